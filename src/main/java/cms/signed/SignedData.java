package cms.signed;

import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;
import cms.asn1.GeneralizedTime;
import cms.asn1.Asn1Object;

import java.io.IOException;
import java.io.OutputStream;

/**
 * fields are written in a fixed order that SignedDataParser reads back by index, so the two
 * classes change together
 */
public final class SignedData implements Asn1Object {
  
  static final Tag contentType = Sequence.TAG;
  private CertificateId certId;
  private SingleResponse certStatus;
  private GeneralizedTime thisUpdate;
  private GeneralizedTime nextUpdate;
  private Sequence extensions;
      
  private static void requireNonNull(Object o) {
    if (o == null) {
      throw new IllegalArgumentException();
    }
  }

  public final SingleResponse getSignedContent() {
    return certStatus;
  }
  /**
   * certId, certStatus and thisUpdate must be non-null or IllegalArgumentException is
   * thrown; nextUpdate and extensions may be null and are then left out of the encoding
   */
  public SignedData(CertificateId certId, SingleResponse certStatus, GeneralizedTime thisUpdate, GeneralizedTime nextUpdate, Sequence extensions) {
  requireNonNull(certId);
  this.certId = certId;
  requireNonNull(certStatus);
  this.certStatus = certStatus;
  requireNonNull(thisUpdate);
  this.thisUpdate = thisUpdate;
  this.nextUpdate = nextUpdate;
  this.extensions = extensions;
}
  public final Tag getType() {
    return contentType;
  }

  public final void encode(OutputStream out) throws IOException {
    
    this.encode(this.getType(), out);
  }

  /**
   * order certId, certStatus, thisUpdate, nextUpdate, extensions must stay in step with
   * indices 0 to 4 in SignedDataParser
   */
  public final void encode(Tag implicitTag, OutputStream out) throws IOException {
    
    Sequence fields = new Sequence();
    fields.add(certId);
    fields.add(certStatus);
    fields.add(thisUpdate);
    // optional fields are wrapped in explicit context tags [0] and [1]
    if(nextUpdate != null) {
      fields.add(new TaggedObject(new Tag(0L), nextUpdate));
    }

    if(extensions != null) {
      fields.add(new TaggedObject(new Tag(1L), extensions));
    }

    fields.encode(implicitTag, out);
  }

  public static SignedDataParser getParser() {
    return PARSER;
  }
  
  private static final SignedDataParser PARSER =
      new SignedDataParser();
}
