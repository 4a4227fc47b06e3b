package cms.content;

import a.a.a.a.D;
import a.a.a.a.Q;
import a.a.a.a.aa;
import a.a.a.a.e;

import java.io.IOException;
import java.io.OutputStream;

public final class VersionedEncryptedContent implements e {
  
  private Q encodedFields;
  private static final aa CONTENT_TYPE_ID = Q.a_4;

  private static final D DEFAULT_VERSION =
    new D(0L);

  private VersionedEncryptedContent() {} 
  /**
   * both arguments are required; version is written first, then encryptedContentInfo, the order
   * VersionedEncryptedContentParser reads at indices 0 and 1
   */
  public VersionedEncryptedContent(D version, EncryptedContentInfo encryptedContentInfo) {
    if ((version == null) || (encryptedContentInfo == null)) {
      throw new IllegalArgumentException("null parameter");
    }
    encodedFields = new Q();
    encodedFields.a(version);
    encodedFields.a(encryptedContentInfo);
  }
  public final aa a(){ return CONTENT_TYPE_ID;}

  public final void a(OutputStream out) throws IOException {
    encodedFields.a(out);
  }

  public final void a(aa implicitTag, OutputStream out) throws IOException {
    encodedFields.a(implicitTag, out);
  }

  static aa getContentTypeId() {return CONTENT_TYPE_ID;}

  private static final VersionedEncryptedContentParser PARSER =
    new VersionedEncryptedContentParser();
}
