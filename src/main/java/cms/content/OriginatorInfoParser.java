package cms.content;

import a.a.a.a.D;
import a.a.a.a.Q;
import a.a.a.a.T;
import a.a.a.a.aa;
import a.a.a.a.e;
import a.a.a.e.b.g;

import java.io.InputStream;

public final class OriginatorInfoParser implements a.a.a.a.d {
  
  public final boolean a(aa typeTag) {
  return OriginatorInfo.CONTENT_TYPE_ID.equals(typeTag);
}

  public final e a(InputStream in) {
  return a(OriginatorInfo.CONTENT_TYPE_ID, in);
}

  public final e a(aa implicitTag, InputStream in) {
  
  Q mySequence = 
    (Q) registry.a(implicitTag, in);
  mySequence.c();
  return new OriginatorInfo(
            (g) mySequence.a(0), (D) mySequence.a(1));
}
  private T registry;
  /**
   * registration order g then D matches the field order OriginatorInfo writes
   */
  public OriginatorInfoParser() {
  registry = new T();
  registry.a(g.c());
  registry.a(D.d());
}
}
