package cms.content;

import a.a.a.a.D;
import a.a.a.a.E;
import a.a.a.a.Q;
import a.a.a.a.T;
import a.a.a.a.V;
import a.a.a.a.X;
import a.a.a.a.aa;
import a.a.a.a.e;

import java.io.InputStream;

public final class EncryptedDataParser implements a.a.a.a.d {
  
  public final boolean a(aa typeTag) {
    return typeTag.equals(EncryptedData.CONTENT_TYPE_ID);
  }

  public final e a(InputStream in) {
    return a(EncryptedData.CONTENT_TYPE_ID, in);
  }

  /**
   * a new registry is built per call. Index 1 is decoded through X with
   * AuthenticatedEnvelopeDataParser and then cast to V
   */
  public final e a(aa implicitTag, InputStream in) {
  
    T registry =
      new T();
    registry.a(new E());
    registry.a(new X(
      new AuthenticatedEnvelopeDataParser()));
    registry.a(new EncryptedContentInfoParser());
  
    Q mySequence =
      (Q) registry.a(implicitTag, in);
    mySequence.c();
    return new EncryptedData((D) mySequence.a(0),
           (V) mySequence.a(1),
           (EncryptedContentInfo) mySequence.a(2));
  }
}
