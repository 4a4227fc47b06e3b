package cms.content;

import a.a.a.a.D;
import a.a.a.a.L;
import a.a.a.a.Q;
import a.a.a.a.T;
import a.a.a.a.aa;
import a.a.a.a.e;
import a.a.a.e.b.c;

import java.io.InputStream;

public final class DigestedDataParser implements a.a.a.a.d {
  
  public final boolean a(aa typeTag) {
    return DigestedData.getContentTypeId().equals(typeTag);
  }

  public final e a(InputStream in) {
    return a(DigestedData.getContentTypeId(), in);
  }

  public final e a(aa implicitTag, InputStream in) {
          
      Q mySequence =
          (Q) registry.a(implicitTag, in);
          
      return new DigestedData((D)
              mySequence.a(0), (c) mySequence.a(1),
              (ContentInfo) mySequence.a(2),
              (L) mySequence.a(3));
  }
  private T registry;
  /**
   * registration order D, c, ContentInfo, L mirrors the constructor arguments; any null field read
   * back makes the constructor throw IllegalArgumentException
   */
  public DigestedDataParser() {
    registry = new T();
    registry.a(D.d());
    registry.a(c.d());
    registry.a(ContentInfo.getParser());
    registry.a(L.c());}
}
