/*
 * Holds the seven fields in one Sequence built in the constructor and writes by delegating to it,
 * so the output follows insertion order and leaves out null entries. Only version and
 * encryptedContent are also kept in their own fields, for the getters.
 */
package cms.content;

import cms.asn1.Asn1Integer;
import cms.asn1.Asn1Object;
import cms.asn1.Sequence;
import cms.asn1.SetOf;
import cms.asn1.Tag;

import java.io.IOException;
import java.io.OutputStream;

/**
 * PKCS#7 SignedAndEnvelopedData. Fields are written version, recipientInfos, digestAlgorithms,
 * encryptedContentInfo, certificates (implicit tag [0], left out when null), crls ([1], left out
 * when null), signerInfos, the order SignedAndEnvelopedDataParser reads at indices 0 to 6
 */
public final class SignedAndEnvelopedData implements Asn1Object {
  
  /**
   * This is the universal SEQUENCE tag, used as the default outer tag and matched by the parser.
   */
  public static final Tag CONTENT_TYPE_ID = Sequence.TAG;
  private Asn1Integer version;
  private EncryptedContentInfo encryptedContent;
  private Sequence encodedFields = new Sequence();
  public final Tag getType() {return CONTENT_TYPE_ID;}

  public final Asn1Integer getVersion() {return version;}
  public final EncryptedContentInfo getEncryptedContent() {return encryptedContent;}

  public SignedAndEnvelopedData(Asn1Integer version, SetOf recipientInfos, SetOf digestAlgorithms,
                                EncryptedContentInfo encryptedContent, SetOf certificates,
                                SetOf crls, SetOf signerInfos) {
  this.version = version;
  this.encryptedContent = encryptedContent;
  encodedFields.add(version);
  encodedFields.add(recipientInfos);
  encodedFields.add(digestAlgorithms);
  encodedFields.add(encryptedContent);
  // A null certificates or crls is still added so the later positions stay the same, and it is
  // skipped when written.
  encodedFields.add(new Tag(0L), certificates);
  encodedFields.add(new Tag(1L), crls);
  encodedFields.add(signerInfos);
}

  public final void encode(OutputStream out) throws IOException {
    this.encode(CONTENT_TYPE_ID, out);
  }

  public final void encode(Tag implicitTag, OutputStream out) throws IOException {
    // An implicit tag replaces only the outer SEQUENCE tag; the fields inside are written
    // unchanged.
    encodedFields.encode(implicitTag, out);
  }
}
