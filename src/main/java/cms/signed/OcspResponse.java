/*
 * Represents an OCSP response envelope: an enumerated status and, optionally, response bytes
 * carried as an Extension under context tag [0]. The static block derives the basic-response and
 * nonce OIDs as arcs 1 and 2 under the OCSP OID, and BasicResponseData.getNonce compares against
 * nonceOid. getBasicResponse decodes the embedded basic response on demand from the extension's
 * octets.
 */
package cms.signed;

import cms.asn1.Asn1Object;
import cms.asn1.Enumerated;
import cms.asn1.ObjectIdentifier;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class OcspResponse implements Asn1Object {

	private Enumerated status;
	private Extension responseBytes;

	/**
	 * This OID is 1.3.6.1.5.5.7.48.1
	 */
	private static ObjectIdentifier ocspOid;

	/**
	 * Arc 1 under 1.3.6.1.5.5.7.48.1
	 */
	public static final ObjectIdentifier basicResponseOid;

	/**
	 * Arc 2 under 1.3.6.1.5.5.7.48.1, the nonce extension
	 */
	public static final ObjectIdentifier nonceOid;

	static {
		ocspOid = new ObjectIdentifier(new long[] { 1, 3, 6, 1,
				5, 5, 7, 48, 1 });
		basicResponseOid = ocspOid.branch(1);
		nonceOid = ocspOid.branch(2);
	}
	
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
		
		fields.add(status);
		
		if (responseBytes != null) {
			fields.add(new TaggedObject(new Tag(0L), responseBytes));
		}
		
		fields.encode(implicitTag, stream);
	}
	
	private static final OcspResponseParser parser = new OcspResponseParser();
	
	public static OcspResponseParser parser() {
	  return parser;
	}

	public final long getStatus() {
		return status.value();
	}

	public final String toString() {
		// The int cast keeps the low 32 bits of the status. Values 0 to 3, 5 and 6 get names, and
		// every other value, 4 included, reads as Invalid status.
		switch ((int)status.value()) {
		case 0:
			return "successful";
		case 1:
			return "malformed request";
		case 2:
			return "internal error";
		case 3:
			return "try later";
		case 5:
			return "signature required";
		case 6:
			return "unauthorized";
		default:
			return "Invalid status";
		}
	}

	public final BasicOcspResponse getBasicResponse () {
		// Returns null without response bytes. Otherwise it parses the octets anew on each call
		// with no caching, so callers wanting a single instance should keep the result.
		if (responseBytes == null)
			return null;
		return (BasicOcspResponse) BasicOcspResponse.parser().parse(new ByteArrayInputStream(responseBytes.getValue().getOctets()));
	}

	/**
	 * OcspResponse instance constructor
	 * 
	 * @param status
	 *            response status
	 * @param responseBytes
	 *            response bytes
	 */
	OcspResponse(Enumerated status, Extension responseBytes) {
		if (status == null)
			throw new IllegalArgumentException();
		this.status = status;
		this.responseBytes = responseBytes;
	}
}
