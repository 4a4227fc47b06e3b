/*
 * Reads an OCTET STRING's content under tag 4.
 */
package cms.asn1;

public final class OctetStringParser extends ValueParser {

	public OctetStringParser() {
		super(OctetString.TAG, OctetString::new);
	}
}
