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
  private CertificateId contentInfo;
  private SingleResponse signedContent;
  private GeneralizedTime certificates;
  private GeneralizedTime crls;
  private Sequence signerInfos;
      
  private static void requireNonNull(Object o) {
    if (o == null) {
      throw new IllegalArgumentException();
    }
  }

  public final SingleResponse getSignedContent() {
    return signedContent;
  }
  /**
   * contentInfo, signedContent and certificates must be non-null or IllegalArgumentException is
   * thrown; crls and signerInfos may be null and are then left out of the encoding
   */
  public SignedData(CertificateId contentInfo, SingleResponse signedContent, GeneralizedTime certificates, GeneralizedTime crls, Sequence signerInfos) {
  requireNonNull(contentInfo);
  this.contentInfo = contentInfo;
  requireNonNull(signedContent);
  this.signedContent = signedContent;
  requireNonNull(certificates);
  this.certificates = certificates;
  this.crls = crls;
  this.signerInfos = signerInfos;
}
  public final Tag getType() {
    return contentType;
  }

  public final void encode(OutputStream out) throws IOException {
    
    this.encode(this.getType(), out);
  }

  /**
   * order contentInfo, signedContent, certificates, crls, signerInfos must stay in step with
   * indices 0 to 4 in SignedDataParser
   */
  public final void encode(Tag implicitTag, OutputStream out) throws IOException {
    
    Sequence fields = new Sequence();
    fields.add(contentInfo);
    fields.add(signedContent);
    fields.add(certificates);
    // optional fields are wrapped in explicit context tags [0] and [1]
    if(crls != null) {
      fields.add(new TaggedObject(new Tag(0L), crls));
    }

    if(signerInfos != null) {
      fields.add(new TaggedObject(new Tag(1L), signerInfos));
    }

    fields.encode(implicitTag, out);
  }

  public static SignedDataParser getParser() {
    return PARSER;
  }
  
  private static final SignedDataParser PARSER =
      new SignedDataParser();
}
