package cms.signed;

import cms.asn1.Asn1Integer;
import cms.asn1.OctetString;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;
import cms.asn1.Choice;
import cms.asn1.TaggedObject;
import cms.x509.cert.X509Extension;
import cms.x509.types.Name;

import java.io.IOException;
import java.io.OutputStream;

public final class AuthenticatedData implements Asn1Object {
  
  private static final Asn1Integer DEFAULT_VERSION = new Asn1Integer(0L);
  static final Tag contentType = Sequence.TAG;
  private Asn1Integer version;
  private Choice requestorName;
  private Sequence requestList;
  private Sequence requestExtensions;
  
  private static void requireNonNull(Object o) {
    if (o == null) {
      throw new IllegalArgumentException();
    }
  }

    /**
     * adds a nonce attribute, creating the list on first use, so after this call the encoding
     * gains the tag 2 field. Only the first attribute with the same OID is removed, and the new
     * one goes at the end
     */
    public final void setMessageDigest(byte[] nonce)
    {
    if(requestExtensions == null) {
      requestExtensions =
	new Sequence();
    }

    // an existing attribute with the same OID is replaced
    for(int i = 0; i < requestExtensions.size(); i++) {
      X509Extension nextAttr = 
	(X509Extension)requestExtensions.get(i);
      if(nextAttr.getOid().equals(OcspResponse.nonceOid)) {
	requestExtensions.remove(i);
	break;
      }
    }

    X509Extension nonceAttr =
      new X509Extension(OcspResponse.nonceOid,
			    false, new OctetString(nonce));

    requestExtensions.add(nonceAttr);
}	

  /**
   * requestor may be null, which leaves tag 1 out. certId must be non-null; requestList
   * always starts with exactly one OcspRequest for it, and requestExtensions starts as
   * nonceExtension, which may be null until setMessageDigest is called
   */
  public AuthenticatedData(Name requestor, CertificateId certId, Sequence nonceExtension) {
    version = DEFAULT_VERSION;
    if(requestor != null) {
      requestorName = new Choice(new TaggedObject(Tag.of(4L), requestor));
    }

    requireNonNull(certId);
    this.requestList = new Sequence();
    OcspRequest ocspRequest =
      new OcspRequest(certId, null);
    if(requestList == null) {
      requestList = new Sequence();
    }
    requestList.add(ocspRequest);
    this.requestExtensions = nonceExtension;
}
  /**
   * used by AuthenticatedDataParser; version and requestList are required, the other two may be
   * null
   */
  AuthenticatedData(Asn1Integer version, Choice requestorName, Sequence requestList, Sequence requestExtensions) {
  requireNonNull(version);
  this.version = version;
  this.requestorName = requestorName;
  requireNonNull(requestList);
  this.requestList = requestList;
  this.requestExtensions = requestExtensions;
}
  public final Tag getType() {
    return contentType;
  }

  public final void encode(OutputStream out) throws IOException {
    
    this.encode(this.getType(), out);
  }

  /**
   * written order is version at tag 0, requestorName at tag 1, requestList untagged, extensions at
   * tag 2, read back by the parser at indices 0 to 3
   */
  public final void encode(Tag implicitTag, OutputStream out) throws IOException {
    
    Sequence fields = new Sequence();
    // the version is only written when it differs from the default
    if(!version.equals(DEFAULT_VERSION)) {
      fields.add(new TaggedObject(new Tag(0L), version));
    }

    if(requestorName != null) {
      fields.add(new TaggedObject(new Tag(1L), requestorName));
    }

    fields.add(requestList);

    if(requestExtensions != null) {
      fields.add(new TaggedObject(new Tag(2L), requestExtensions));
    }

    fields.encode(implicitTag, out);
  }

  public static AuthenticatedDataParser getParser() {
    return PARSER;
  }
  
  private static final AuthenticatedDataParser PARSER =
      new AuthenticatedDataParser();
}
