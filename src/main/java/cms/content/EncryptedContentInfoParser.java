package cms.content;

import a.a.a.a.J;
import a.a.a.a.K;
import a.a.a.a.L;
import a.a.a.a.M;
import a.a.a.a.Q;
import a.a.a.a.T;
import a.a.a.a.aa;
import a.a.a.a.e;
import a.a.a.e.b.c;
import a.a.a.e.b.d;

import java.io.InputStream;

public final class EncryptedContentInfoParser implements a.a.a.a.d {
  
  public final boolean a(aa typeTag) {
    return typeTag.equals(EncryptedContentInfo.getContentTypeId());
  }

  public final e a(InputStream in) {
    return a(EncryptedContentInfo.getContentTypeId(), in);
  }

  /**
   * tag 0 is registered with M for the optional parameters; index 2 is passed on as is, and a null
   * there makes the constructor leave tag 0 out again
   */
  public final e a(aa implicitTag, InputStream in) {
    T registry =
      new T();
    registry.a(new K());
    registry.a(new d());
    registry.a(new aa(0L), new M());
    Q mySequence = (Q) registry.a(implicitTag, in);
    mySequence.c();
    return new EncryptedContentInfo((J) mySequence.a(0),
                                    (c) mySequence.a(1),
                                    (L) mySequence.a(2));
  }
}
