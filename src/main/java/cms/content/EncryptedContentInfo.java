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
 * field order type, content, then the optional parameters matches indices 0 to 2 in
 * EncryptedContentInfoParser
 */
public final class EncryptedContentInfo implements Asn1Object {
  
  private ObjectIdentifier contentType;
  private AlgorithmIdentifier content;
  private OctetString parameters;
  private Sequence encodedFields = new Sequence();
  private static final Tag CONTENT_TYPE_ID = Sequence.TAG;
  public final ObjectIdentifier getContentType() {return contentType;}

  public final AlgorithmIdentifier getContent() {return content;}
  public final OctetString getParameters() {return parameters;}
  private static final EncryptedContentInfoParser PARSER =
    new EncryptedContentInfoParser();
  private EncryptedContentInfo() {}
  /**
   * params may be null, in which case only type and content are written. encodedFields is built
   * once here, so the getters and the encoding always agree
   */
  public EncryptedContentInfo(ObjectIdentifier type, AlgorithmIdentifier content, OctetString params) {
    this(type, content, params, false);
  }
  private EncryptedContentInfo(ObjectIdentifier type, AlgorithmIdentifier content, OctetString params,
                                             boolean ignore)
  {
    contentType = type;
    this.content = content;
    parameters = params;
    encodedFields.add(type);
    encodedFields.add(content);
    // the optional parameters are written with implicit tag [0]
    if(params != null) {
      encodedFields.add(new Tag(0L), params);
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
