/*
 * Groups a version, a set of recipient entries and an EncryptedContentInfo into a sequence fixed
 * at construction, with getters for the three parts. EncryptedDataParser decodes the same layout
 * and reads the recipient entries as AuthenticatedEnvelopeData. ContentInfo wraps instances under
 * ENVELOPED_DATA_OID and decodes them back with that parser.
 */
package cms.content;

import cms.asn1.Asn1Integer;
import cms.asn1.Sequence;
import cms.asn1.SetOf;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;

import java.io.IOException;
import java.io.OutputStream;

public final class EncryptedData implements Asn1Object {
  
  public static final Tag CONTENT_TYPE_ID = Sequence.TAG;
  private Asn1Integer version;
  private SetOf recipientInfos;
  private EncryptedContentInfo encryptedContent;
  private Sequence encodedFields = new Sequence();
  public final Tag getType() {return CONTENT_TYPE_ID;}

  public final Asn1Integer getVersion() {return version;}
  /**
   * getContent returns the recipient set; the encrypted content comes from getEncryptedContent.
   */
  public final SetOf getContent() {return recipientInfos;}
  public final EncryptedContentInfo getEncryptedContent() {return encryptedContent;}
  /**
   * The private constructor leaves all three fields null and encodedFields empty.
   */
  private EncryptedData() {}

  /**
   * no argument is checked for null. Fields are written version, recipientInfos, encryptedContent, the
   * order EncryptedDataParser reads at indices 0 to 2; the getters return the constructor
   * arguments
   */
  public EncryptedData(Asn1Integer version, SetOf recipientInfos, EncryptedContentInfo encryptedContent) {
  this.version = version;
  this.recipientInfos = recipientInfos;
  this.encryptedContent = encryptedContent;
  encodedFields.add(version);
  encodedFields.add(recipientInfos);
  encodedFields.add(encryptedContent);
}

  public final void encode(OutputStream out) throws IOException {
    this.encode(CONTENT_TYPE_ID, out);
  }

  public final void encode(Tag implicitTag, OutputStream out) throws IOException {
    encodedFields.encode(implicitTag, out);
  }
}
