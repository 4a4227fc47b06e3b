package cms.content;

import a.a.a.a.D;
import a.a.a.a.Q;
import a.a.a.a.V;
import a.a.a.a.aa;
import a.a.a.a.e;

import java.io.IOException;
import java.io.OutputStream;

public final class EncryptedData implements e {
  
  public static final aa CONTENT_TYPE_ID = Q.a_4;
  private D version;
  private V content;
  private EncryptedContentInfo encryptedContent;
  private Q encodedFields = new Q();
  public final aa a() {return CONTENT_TYPE_ID;}

  public final D getVersion() {return version;}
  public final V getContent() {return content;}
  public final EncryptedContentInfo getEncryptedContent() {return encryptedContent;}
  private EncryptedData() {}

  /**
   * no argument is checked for null. Fields are written version, content, encryptedContent, the
   * order EncryptedDataParser reads at indices 0 to 2; the getters return the constructor
   * arguments
   */
  public EncryptedData(D version, V content, EncryptedContentInfo encryptedContent) {
  this.version = version;
  this.content = content;
  this.encryptedContent = encryptedContent;
  encodedFields.a(version);
  encodedFields.a(content);
  encodedFields.a(encryptedContent);
}

  public final void a(OutputStream out) throws IOException {
    this.a(CONTENT_TYPE_ID, out);
  }

  public final void a(aa implicitTag, OutputStream out) throws IOException {
    encodedFields.a(implicitTag, out);
  }
}
