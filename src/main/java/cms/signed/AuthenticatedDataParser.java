package cms.signed;

import a.a.a.a.A;
import a.a.a.a.D;
import a.a.a.a.J;
import a.a.a.a.L;
import a.a.a.a.Q;
import a.a.a.a.S;
import a.a.a.a.T;
import a.a.a.a.aa;
import a.a.a.a.e;
import a.a.a.a.m;
import a.a.a.a.n;
import a.a.a.a.v;
import a.a.a.a.w;
import a.a.a.e.a.f;
import a.a.a.e.b.g;

import java.io.InputStream;

public final class AuthenticatedDataParser implements a.a.a.a.d {
  
  public final boolean a(aa typeTag) {
    return AuthenticatedData.contentType.equals(typeTag);
  }

  public final e a(InputStream in) {
    return a(AuthenticatedData.contentType, in);
  }

  /**
   * index 0 is unwrapped without a null check, so it must be present; indices 1 and 3 are optional
   * and stay null when absent
   */
  public final e a(aa implicitTag, InputStream in) {
      
      Q mySequence =
          (Q) registry.a(implicitTag, in);
      
      mySequence.c();
      
      e originator = null;
      e unprotectedAttributes = null;

      if (mySequence.a(1) != null) {
          originator =
              ((v) mySequence.a(1)).b();
      }
      if (mySequence.a(3) != null) {
          unprotectedAttributes =
              ((v) mySequence.a(3)).b();
      }
   
      return new AuthenticatedData((D) ((v) mySequence.a(0)).b(), 
                        (m) originator, (Q) mySequence.a(2),
                        (Q) unprotectedAttributes);
  }

  private T registry = new T();
  public AuthenticatedDataParser() {
    // the D(0L) given for tag 0 equals DEFAULT_VERSION in AuthenticatedData, the version the
    // writer leaves out
    registry.a(v.a(new aa(0L), D.d()),
      new v(new aa(0L), new D(0L)));
    n defaultDigestAlgorithm =
      new n();
    defaultDigestAlgorithm.a(aa.a(1L),
                              A.c());

    defaultDigestAlgorithm.a(aa.a(2L),
                              A.c());

    // tag 4 matches the wrap AuthenticatedData puts around originatorInfo
    defaultDigestAlgorithm.a(v.a(aa.a(4L),
                              g.c()));

    defaultDigestAlgorithm.a(aa.a(6L),
                              A.c());

    defaultDigestAlgorithm.a(aa.a(7L),
                              L.c());

    defaultDigestAlgorithm.a(aa.a(8L),
                              J.c());

    registry.b(v.a(aa.a(1L),
                              defaultDigestAlgorithm));

    registry.a(new S(OcspRequest.parser()));

    // tag 2 matches the unprotected attributes AuthenticatedData writes
    registry.b(new w(new aa(2L), new S(f.d())));
  }
}
