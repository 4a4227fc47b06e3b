/*
 * Wraps a certificate status choice whose tag number selects the case: 0 with a null value, 1 with
 * a revocation-info sequence, 2 with an enumerated value. The status code and revocation reason
 * are read from that tag and value, and toString turns them into text.
 */
package cms.signed;

import cms.asn1.Asn1Null;
import cms.asn1.Asn1Object;
import cms.asn1.Choice;
import cms.asn1.Enumerated;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;

import java.io.IOException;
import java.io.OutputStream;

public final class SingleResponse implements Asn1Object {
	
	public final int getCertStatusCode() {
		return (int) response.getType().number();
	}

	/**
	 * Returns -1 for tags 0 and 2, and when the revocation info has no reason. For tag 1, slot 1
	 * of the sequence holds the optional [0]-tagged enumerated reason, returned as an int.
	 */
	public final int getRevocationReason() {
		if (response.getType().number() == 0) {
			return -1;
		} else if (response.getType().number() == 2){
			return -1;
		} else {
			Sequence revokedInfo = (Sequence) response.getValue();
			if (revokedInfo.get(1) != null) {
				TaggedObject reason = (TaggedObject)revokedInfo.get(1);
				Enumerated enumerated = (Enumerated) reason.getObject(); 
				return enumerated.intValue();
			} else {
				return -1;
			}
		}
	}
	
	public final String toString() {
		
		if (getCertStatusCode() == 0) {
			return "good";
		} else if (getCertStatusCode() == 2) {
			return "unknown";
		} else {
			// With tag 1 and reason 1 this gives revoked key compromise. A reason of -1, 7 or
			// above 8 falls through to plain revoked.
			switch(getRevocationReason()) {
				case 0: return "revoked unspecified";
				case 1: return "revoked key compromise";
				case 2: return "revoked ca compromise";
				case 3: return "revoked affiliation changed";
				case 4: return "revoked superseded";
				case 5: return "revoked cessation of operation";
				case 6: return "revoked certificate hold";
				case 8: return "revoked remove from crl";
				default: return "revoked";
			}
		}
	
	}
	
	@Override
	public final Tag getType() {
		return response.getType();
	}
	
	private Choice response;
	
	@Override
	public final void encode(OutputStream stream) throws IOException {
		encode(response.getType(), stream);
	}

	@Override
	public final void encode(Tag implicitTag, OutputStream stream) throws IOException {
		response.encode(implicitTag, stream);
	}
	
	private static final SingleResponseParser parser = new SingleResponseParser();
	
	public static SingleResponseParser parser() {
	  return parser;
	}

	SingleResponse(Choice response) {
		if (response == null)
			throw new IllegalArgumentException();
		this.response = response;
	}
	
	/**
	 * The no-argument form starts as status 0 with an ASN.1 NULL, which toString reports as good.
	 */
	public SingleResponse()	{
		response = new Choice(Tag.of(0), Asn1Null.instance());
	}
}
