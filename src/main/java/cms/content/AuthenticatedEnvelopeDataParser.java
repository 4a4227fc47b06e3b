package cms.content;

import a.a.a.a.D;
import a.a.a.a.E;
import a.a.a.a.L;
import a.a.a.a.M;
import a.a.a.a.Q;
import a.a.a.a.T;
import a.a.a.a.aa;
import a.a.a.a.e;
import a.a.a.e.b.c;
import a.a.a.e.b.d;

import java.io.InputStream;

public final class AuthenticatedEnvelopeDataParser implements a.a.a.a.d {
  
  public final boolean a(aa fullTag) {
    return fullTag.equals(AuthenticatedEnvelopeData.CONTENT_TYPE_ID);
  }

  public final e a(InputStream in) {
    return a(AuthenticatedEnvelopeData.CONTENT_TYPE_ID, in);
  }

  /**
   * a new registry is built per call, in the same order as the constructor arguments: E,
   * OriginatorInfoParser, d and M for indices 0 to 3
   */
  public final e a(aa implicitTag, InputStream in) {
    
    T registry =
      new T();
    registry.a(new E());
    registry.a(new OriginatorInfoParser());
    registry.a(new d());
    registry.a(new M());
    
    Q mySequence =
      (Q) registry.a(implicitTag, in);
    mySequence.c();
    
    return new AuthenticatedEnvelopeData(
                   (D) mySequence.a(0),
                   (OriginatorInfo) mySequence.a(1),
                   (c) mySequence.a(2),
                   (L) mySequence.a(3));
  }
}
