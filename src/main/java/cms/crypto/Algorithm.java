/*
 * Pairs an OID with a display name; only classes in this package can create one.
 */
package cms.crypto;

import cms.asn1.ObjectIdentifier;

/** An algorithm: its OID and its name. */
public class Algorithm {

	private final ObjectIdentifier oid;
	private final String name;

	Algorithm(String oid, String name) {
		// The string is parsed at construction, so a malformed one fails here.
		this.oid = new ObjectIdentifier(oid);
		this.name = name;
	}

	public final ObjectIdentifier getOid() {
		return oid;
	}

	@Override
	public final String toString() {
		return name;
	}
}
