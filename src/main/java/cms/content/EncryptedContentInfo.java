package cms.content;

import cms.asn1.ObjectIdentifier;
import cms.asn1.OctetString;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;
import cms.x509.types.AlgorithmIdentifier;

import java.io.IOException;
import java.io.OutputStream;

/**
 * field order type, contentEncryptionAlgorithm, then the optional encryptedContent matches
 * indices 0 to 2 in EncryptedContentInfoParser
 */
public final class EncryptedContentInfo implements Asn1Object {
  
  private ObjectIdentifier contentType;
  private AlgorithmIdentifier contentEncryptionAlgorithm;
  private OctetString encryptedContent;
  private Sequence encodedFields = new Sequence();
  private static final Tag CONTENT_TYPE_ID = Sequence.TAG;
  public final ObjectIdentifier getContentType() {return contentType;}

  public final AlgorithmIdentifier getContent() {return contentEncryptionAlgorithm;}
  public final OctetString getParameters() {return encryptedContent;}
  private static final EncryptedContentInfoParser PARSER =
    new EncryptedContentInfoParser();
  private EncryptedContentInfo() {}
  /**
   * encryptedContent may be null, in which case only type and contentEncryptionAlgorithm are
   * written. encodedFields is built once here, so the getters and the encoding always agree
   */
  public EncryptedContentInfo(ObjectIdentifier type, AlgorithmIdentifier contentEncryptionAlgorithm, OctetString encryptedContent) {
    this(type, contentEncryptionAlgorithm, encryptedContent, false);
  }
  private EncryptedContentInfo(ObjectIdentifier type, AlgorithmIdentifier contentEncryptionAlgorithm, OctetString encryptedContent,
                                             boolean ignore)
  {
    contentType = type;
    this.contentEncryptionAlgorithm = contentEncryptionAlgorithm;
    this.encryptedContent = encryptedContent;
    encodedFields.add(type);
    encodedFields.add(contentEncryptionAlgorithm);
    // the optional encryptedContent is written with implicit tag [0]
    if(encryptedContent != null) {
      encodedFields.add(new Tag(0L), encryptedContent);
    }
  }

  public final Tag getType() {return CONTENT_TYPE_ID;}

  public final void encode(OutputStream out) throws IOException {
    this.encode(CONTENT_TYPE_ID, out);}

  public final void encode(Tag implicitTag, OutputStream out) throws IOException {
    encodedFields.encode(implicitTag, out);}
  public static EncryptedContentInfoParser getParser() {return PARSER;}

  static Tag getContentTypeId() {return CONTENT_TYPE_ID;} 
}
