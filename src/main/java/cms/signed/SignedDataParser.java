package cms.signed;

import a.a.a.a.Q;
import a.a.a.a.S;
import a.a.a.a.T;
import a.a.a.a.aa;
import a.a.a.a.e;
import a.a.a.a.v;
import a.a.a.a.w;
import a.a.a.a.y;
import a.a.a.e.a.f;

import java.io.InputStream;

public final class SignedDataParser implements a.a.a.a.d {
  
  public final boolean a(aa typeTag) {
    return SignedData.contentType.equals(typeTag);
  }

  public final e a(InputStream in) {
    return a(SignedData.contentType, in);
  }

  /**
   * indices 0 to 2 are cast to the required types; 3 and 4 are null when absent and otherwise
   * unwrapped through v, then passed as the crls and signerInfos arguments
   */
  public final e a(aa implicitTag, InputStream in) {
      
      Q mySequence =
          (Q) registry.a(implicitTag, in);
      
      mySequence.c();
      
      e version = null;
      e signerInfos = null;
      if (mySequence.a(3) != null) {
          version = ((v) mySequence.a(3)).b();
      }
      if (mySequence.a(4) != null) {
          signerInfos = ((v) mySequence.a(4)).b();
      }
       
      return new SignedData((CertificateId)mySequence.a(0), (SingleResponse)mySequence.a(1),
                      (y)mySequence.a(2), (y)version, (Q)signerInfos);
      
  }

  private T registry = new T();
  /**
   * tags 0 and 1 registered here are the ones SignedData writes crls and signerInfos under
   */
  public SignedDataParser() {
      registry.a(CertificateId.parser());
      registry.a(SingleResponse.parser());
      registry.a(y.c());
      registry.b(new w(new aa(0L), y.c()));
      registry.b(new w(new aa(1L), new S(f.d())));
  }
}
