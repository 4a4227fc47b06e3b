/*
 * Models the signed part of a basic OCSP response: version, responder id, production time, the
 * list of single responses and optional extensions. Encoding writes them as a sequence. It leaves
 * out the version when it equals zero and the extensions when they are absent.
 */
package cms.signed;

import cms.asn1.Asn1Integer;
import cms.asn1.Asn1Object;
import cms.asn1.Choice;
import cms.asn1.GeneralizedTime;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;
import cms.x509.cert.X509Extension;

import java.io.IOException;
import java.io.OutputStream;

public final class BasicResponseData implements Asn1Object {
	
	private Asn1Integer version;
	
	private Choice responderId;
	
	private GeneralizedTime producedAt;
	
	private Sequence responses;
	
	private Sequence extensions;
	
	/**
	 * Compared against version in encode; a version equal to 0 is treated as the default and is
	 * not written.
	 */
	private Asn1Integer defaultVersion = new Asn1Integer(0);
	
	private static void checkNotNull(Object object) {
		if (object == null)
			throw new IllegalArgumentException();
	}
	
	public final Sequence getResponses() {
		return responses;
	}

	/**
	 * Scans the extensions for the first whose OID equals OcspResponse.nonceOid and returns its
	 * octets. Resetting nonce to null after each miss makes the result null when nothing matches,
	 * as well as when there are no extensions. For example, with extensions [other, nonce] the
	 * loop breaks at index 1 and returns the nonce's octets.
	 */
	public final byte[] getNonce() {
		if (extensions == null)
			return null;
		int i;
		X509Extension nonce = null;
		for (i = 0; i < extensions.size(); i++) {
			nonce = (X509Extension) extensions.get(i);
			if (nonce.getOid().equals(OcspResponse.nonceOid))
				break;
			nonce = null;
		}
		return (nonce != null) ? nonce.getValue().getOctets() : null;
	}
	
	BasicResponseData(Asn1Integer version, Choice responderId, GeneralizedTime producedAt,
			Sequence responses, Sequence extensions) {
		checkNotNull(version);
		this.version = version;
		checkNotNull(responderId);
		this.responderId = responderId;
		checkNotNull(producedAt);
		this.producedAt = producedAt;
		checkNotNull(responses);
		this.responses = responses;
		this.extensions = extensions;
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
		
		if (!version.equals(defaultVersion)) {
			fields.add(new TaggedObject(new Tag(0L), version));
		}
		fields.add(responderId);
		fields.add(producedAt);
		fields.add(responses);
		if (extensions != null) {
			fields.add(new TaggedObject(new Tag(1L), extensions));
		}
		
		fields.encode(implicitTag, stream);
	}
	
	private static final BasicResponseDataParser parser = new BasicResponseDataParser();
	
	public static BasicResponseDataParser parser() {
	  return parser;
	}

}
