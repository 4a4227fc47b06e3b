/*
 * Supplies digest algorithm OIDs; sha1 builds a new ObjectIdentifier on every call.
 */
package cms.crypto.digest;

import cms.asn1.ObjectIdentifier;

/** OIDs of digest algorithms. */
public final class DigestAlgorithms {

	private DigestAlgorithms() {}

	public static ObjectIdentifier sha1() {
		return new ObjectIdentifier("1.3.14.3.2.26");
	}
}
