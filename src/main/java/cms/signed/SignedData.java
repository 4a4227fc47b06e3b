package cms.signed;

import a.a.a.a.Q;
import a.a.a.a.aa;
import a.a.a.a.v;
import a.a.a.a.y;

import java.io.IOException;
import java.io.OutputStream;

/**
 * fields are written in a fixed order that SignedDataParser reads back by index, so the two
 * classes change together
 */
public final class SignedData implements a.a.a.a.e {
  
  static final aa contentType = Q.a_4;
  private CertificateId contentInfo;
  private SingleResponse signedContent;
  private y certificates;
  private y crls;
  private Q signerInfos;
      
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
  public SignedData(CertificateId contentInfo, SingleResponse signedContent, y certificates, y crls, Q signerInfos) {
  requireNonNull(contentInfo);
  this.contentInfo = contentInfo;
  requireNonNull(signedContent);
  this.signedContent = signedContent;
  requireNonNull(certificates);
  this.certificates = certificates;
  this.crls = crls;
  this.signerInfos = signerInfos;
}
  public final aa a() {
    return contentType;
  }

  public final void a(OutputStream out) throws IOException {
    
    this.a(this.a(), out);
  }

  /**
   * order contentInfo, signedContent, certificates, crls, signerInfos must stay in step with
   * indices 0 to 4 in SignedDataParser
   */
  public final void a(aa implicitTag, OutputStream out) throws IOException {
    
    Q mySequence = new Q();
    mySequence.a(contentInfo);
    mySequence.a(signedContent);
    mySequence.a(certificates);
    // optional fields are wrapped in explicit context tags [0] and [1]
    if(crls != null) {
      mySequence.a(new v(new aa(0L), crls));
    }

    if(signerInfos != null) {
      mySequence.a(new v(new aa(1L), signerInfos));
    }

    mySequence.a(implicitTag, out);
  }

  public static SignedDataParser getParser() {
    return PARSER;
  }
  
  private static final SignedDataParser PARSER =
      new SignedDataParser();
}
