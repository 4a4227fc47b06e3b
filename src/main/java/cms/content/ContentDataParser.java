package cms.content;

import a.a.a.a.J;
import a.a.a.a.K;
import a.a.a.a.Q;
import a.a.a.a.T;
import a.a.a.a.V;
import a.a.a.a.X;
import a.a.a.a.aa;
import a.a.a.a.b;
import a.a.a.a.e;

import java.io.InputStream;

public final class ContentDataParser implements a.a.a.a.d {
  
  public final boolean a(aa typeTag) {
    return ContentData.contentTypeId.equals(typeTag);
  }

  public final e a(InputStream in) {
    return a(ContentData.contentTypeId, in);
  }

  /**
   * a new registry is built on every call. Index 0 is read as J and index 1 as V, the order
   * ContentData writes them in
   */
  public final e a(aa implicitTag, InputStream in) {
    
    T registry = 
      new T();
    
    registry.a(new K());
    
    registry.a(new X(new b()));
    
    Q mySequence = (Q) registry.a(implicitTag, in);
    
    mySequence.c();
    
    return new ContentData((J) mySequence.a(0),
                          (V) mySequence.a(1));
  }
}
