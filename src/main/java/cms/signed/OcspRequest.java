/*
 * Holds a single OCSP request entry, a certificate id with optional extensions. It encodes it as a
 * sequence, with the extensions under context tag [0] only when present.
 */
package cms.signed;

import cms.asn1.Asn1Object;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;

import java.io.IOException;
import java.io.OutputStream;

public final class OcspRequest implements Asn1Object {
	
	private CertificateId certId;
	private Sequence extensions;
	
	static final Tag type = Sequence.TAG;
	
	public final Tag getType() {
		return type;
	}
	
	public final void encode(OutputStream stream) throws IOException {
		encode(type, stream);
	}

	public final void encode(Tag implicitTag, OutputStream stream)
			throws IOException {
		Sequence fields = new Sequence();
		
		fields.add(certId);
		
		if (extensions != null) {
			fields.add(new TaggedObject(new Tag(0L), extensions));
		}
		
		fields.encode(implicitTag, stream);
	}
	
	/**
	 * certId is required and null extensions are allowed, in which case encode writes just the
	 * certificate id.
	 */
	public OcspRequest(CertificateId certId, Sequence extensions) {
		if(certId == null)
			throw new IllegalArgumentException();
			
		this.certId = certId;
		this.extensions = extensions;
	}

	private static final OcspRequestParser parser = new OcspRequestParser();
	
	public static OcspRequestParser parser() {
	  return parser;
	}
}
