/*
 * An OCTET STRING under universal tag 4; getOctets returns a copy.
 */
package cms.asn1;

public final class OctetString extends Asn1Value {

	static final Tag TAG = Tag.universal(4);

	public OctetString(byte[] octets) {
		super(TAG, false, octets);
	}

	public byte[] getOctets() {
		return content();
	}

	public static OctetStringParser parser() {
		return new OctetStringParser();
	}
}
