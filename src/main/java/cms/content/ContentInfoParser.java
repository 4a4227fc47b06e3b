package cms.content;

import a.a.a.a.J;
import a.a.a.a.K;
import a.a.a.a.Q;
import a.a.a.a.T;
import a.a.a.a.aa;
import a.a.a.a.b;
import a.a.a.a.e;
import a.a.a.a.v;
import a.a.a.a.w;

import java.io.InputStream;

public final class ContentInfoParser implements a.a.a.a.d {
  
  public final boolean a(aa typeTag) {
    return typeTag.equals(ContentInfo.contentTypeId);
  }

  public final e a(InputStream in) {
    return a(ContentInfo.contentTypeId, in);
  }

  /**
   * index 1 is optional; its inner value is passed on unwrapped and ContentInfo re-decodes it
   * unless it is already an a_2. The tag 0 registered below is the one ContentInfo writes content
   * under
   */
  public final e a(aa implicitTag, InputStream in) {
      
      Q mySequence =
          (Q) registry.a(implicitTag, in);
      mySequence.c();
      e content = null;
      if (mySequence.a(1) != null) {
          content =
              ((v) mySequence.a(1)).b();
      }
      
      return new ContentInfo((J)
                      mySequence.a(0), content);
      
  }
  private T registry = new T();
  public ContentInfoParser() {
    registry.a(new K());
    registry.b(new w(new aa(0L), new b()));}
}
