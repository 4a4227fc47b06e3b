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
  private Choice originator;
  private Sequence recipientInfos;
  private Sequence unprotectedAttributes;
  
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
    if(unprotectedAttributes == null) {
      unprotectedAttributes =
	new Sequence();
    }

    // an existing attribute with the same OID is replaced
    for(int i = 0; i < unprotectedAttributes.size(); i++) {
      X509Extension nextAttr = 
	(X509Extension)unprotectedAttributes.get(i);
      if(nextAttr.getOid().equals(OcspResponse.nonceOid)) {
	unprotectedAttributes.remove(i);
	break;
      }
    }

    X509Extension nonceAttr =
      new X509Extension(OcspResponse.nonceOid,
			    false, new OctetString(nonce));

    unprotectedAttributes.add(nonceAttr);
}	

  /**
   * originatorInfo may be null, which leaves tag 1 out. request must be non-null; recipientInfos
   * always starts with exactly one OcspRequest for it, and unprotectedAttributes starts as
   * nonceExtension, which may be null until setMessageDigest is called
   */
  public AuthenticatedData(Name originatorInfo, CertificateId request, Sequence nonceExtension) {
    version = DEFAULT_VERSION;
    if(originatorInfo != null) {
      originator = new Choice(new TaggedObject(Tag.of(4L), originatorInfo));
    }

    requireNonNull(request);
    this.recipientInfos = new Sequence();
    OcspRequest ocspRequest =
      new OcspRequest(request, null);
    if(recipientInfos == null) {
      recipientInfos = new Sequence();
    }
    recipientInfos.add(ocspRequest);
    this.unprotectedAttributes = nonceExtension;
}
  /**
   * used by AuthenticatedDataParser; version and recipientInfos are required, the other two may be
   * null
   */
  AuthenticatedData(Asn1Integer version, Choice originator, Sequence recipientInfos, Sequence unprotectedAttributes) {
  requireNonNull(version);
  this.version = version;
  this.originator = originator;
  requireNonNull(recipientInfos);
  this.recipientInfos = recipientInfos;
  this.unprotectedAttributes = unprotectedAttributes;
}
  public final Tag getType() {
    return contentType;
  }

  public final void encode(OutputStream out) throws IOException {
    
    this.encode(this.getType(), out);
  }

  /**
   * written order is version at tag 0, originator at tag 1, recipientInfos untagged, attributes at
   * tag 2, read back by the parser at indices 0 to 3
   */
  public final void encode(Tag implicitTag, OutputStream out) throws IOException {
    
    Sequence fields = new Sequence();
    // the version is only written when it differs from the default
    if(!version.equals(DEFAULT_VERSION)) {
      fields.add(new TaggedObject(new Tag(0L), version));
    }

    if(originator != null) {
      fields.add(new TaggedObject(new Tag(1L), originator));
    }

    fields.add(recipientInfos);

    if(unprotectedAttributes != null) {
      fields.add(new TaggedObject(new Tag(2L), unprotectedAttributes));
    }

    fields.encode(implicitTag, out);
  }

  public static AuthenticatedDataParser getParser() {
    return PARSER;
  }
  
  private static final AuthenticatedDataParser PARSER =
      new AuthenticatedDataParser();
}
