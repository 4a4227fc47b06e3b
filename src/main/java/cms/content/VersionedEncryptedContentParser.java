package cms.content;

import a.a.a.a.D;
import a.a.a.a.Q;
import a.a.a.a.T;
import a.a.a.a.aa;
import a.a.a.a.e;

import java.io.InputStream;

public final class VersionedEncryptedContentParser implements a.a.a.a.d {
  
  public final boolean a(aa typeTag) {
    return VersionedEncryptedContent.getContentTypeId().equals(typeTag);
  }

  public final e a(InputStream in) {
    return a(VersionedEncryptedContent.getContentTypeId(), in);
  }

  /**
   * index 0 is read as D and index 1 as EncryptedContentInfo; a null at either makes the
   * constructor throw IllegalArgumentException
   */
  public final e a(aa implicitTag, InputStream in) {
    
    Q mySequence =
      (Q) registry.a(implicitTag, in);

    return new VersionedEncryptedContent((D) mySequence.a(0),
                (EncryptedContentInfo) mySequence.a(1));
  }

  private T registry = new T();
  public VersionedEncryptedContentParser() {
    registry.a(D.d());
    registry.a(EncryptedContentInfo.getParser());
  }
}
