package cms.signed;

import a.a.a.a.D;
import a.a.a.a.L;
import a.a.a.a.Q;
import a.a.a.a.aa;
import a.a.a.a.e;
import a.a.a.a.m;
import a.a.a.a.v;
import a.a.a.e.a.f;

import java.io.IOException;
import java.io.OutputStream;

public final class AuthenticatedData implements e {
  
  private static final D DEFAULT_VERSION = new D(0L);
  static final aa contentType = Q.a_4;
  private D version;
  private m originator;
  private Q recipientInfos;
  private Q unprotectedAttributes;
  
  private static void requireNonNull(Object o) {
    if (o == null) {
      throw new IllegalArgumentException();
    }
  }

    /**
     * adds a digest attribute, creating the list on first use, so after this call the encoding
     * gains the tag 2 field. Only the first attribute with the same OID is removed, and the new
     * one goes at the end
     */
    public final void setMessageDigest(byte[] md)
    {
    if(unprotectedAttributes == null) {
      unprotectedAttributes =
	new Q();
    }

    // an existing attribute with the same OID is replaced
    for(int i = 0; i < unprotectedAttributes.c(); i++) {
      f nextAttr = 
	(f)unprotectedAttributes.a(i);
      if(nextAttr.b().equals(OcspResponse.basicResponseOid)) {
	unprotectedAttributes.b(i);
	break;
      }
    }

    f mdAttr =
      new f(OcspResponse.basicResponseOid,
			    false, new L(md));

    unprotectedAttributes.a(mdAttr);
}	

  /**
   * originatorInfo may be null, which leaves tag 1 out. request must be non-null; recipientInfos
   * always starts with exactly one OcspRequest for it, and unprotectedAttributes stays null until
   * setMessageDigest is called
   */
  public AuthenticatedData(a.a.a.e.b.g originatorInfo, CertificateId request, Q nonceExtension) {
    version = DEFAULT_VERSION;
    if(originatorInfo != null) {
      originator = new m(new v(aa.a(4L), originatorInfo));
    }

    requireNonNull(request);
    this.recipientInfos = new Q();
    OcspRequest ocspRequest =
      new OcspRequest(request, null);
    if(recipientInfos == null) {
      recipientInfos = new Q();
    }
    recipientInfos.a(ocspRequest);
    this.unprotectedAttributes = null;
}
  /**
   * used by AuthenticatedDataParser; version and recipientInfos are required, the other two may be
   * null
   */
  AuthenticatedData(D version, m originator, Q recipientInfos, Q unprotectedAttributes) {
  requireNonNull(version);
  this.version = version;
  this.originator = originator;
  requireNonNull(recipientInfos);
  this.recipientInfos = recipientInfos;
  this.unprotectedAttributes = unprotectedAttributes;
}
  public final aa a() {
    return contentType;
  }

  public final void a(OutputStream out) throws IOException {
    
    this.a(this.a(), out);
  }

  /**
   * written order is version at tag 0, originator at tag 1, recipientInfos untagged, attributes at
   * tag 2, read back by the parser at indices 0 to 3
   */
  public final void a(aa implicitTag, OutputStream out) throws IOException {
    
    Q mySequence = new Q();
    // the version is only written when it differs from the default
    if(!version.equals(DEFAULT_VERSION)) {
      mySequence.a(new v(new aa(0L), version));
    }

    if(originator != null) {
      mySequence.a(new v(new aa(1L), originator));
    }

    mySequence.a(recipientInfos);

    if(unprotectedAttributes != null) {
      mySequence.a(new v(new aa(2L), unprotectedAttributes));
    }

    mySequence.a(implicitTag, out);
  }

  public static AuthenticatedDataParser getParser() {
    return PARSER;
  }
  
  private static final AuthenticatedDataParser PARSER =
      new AuthenticatedDataParser();
}
