/*
 * Defines a fixed set of RSA signature algorithms, each pairing an OID with its JCA name, and maps
 * a parsed OID back to one of them with a linear search of the KNOWN table.
 */
package cms.crypto;

import cms.asn1.ObjectIdentifier;

/** A signature algorithm; its name is the JCA one. */
public final class SignatureAlgorithm extends Algorithm {

	public static final SignatureAlgorithm MD5_WITH_RSA = new SignatureAlgorithm("1.2.840.113549.1.1.4", "MD5withRSA");
	public static final SignatureAlgorithm SHA1_WITH_RSA = new SignatureAlgorithm("1.2.840.113549.1.1.5", "SHA1withRSA");
	public static final SignatureAlgorithm SHA256_WITH_RSA = new SignatureAlgorithm("1.2.840.113549.1.1.11", "SHA256withRSA");

	/**
	 * Static fields initialise in text order, so this table must stay below the constants or it
	 * would hold nulls, and a new constant is found by `of` only once it is listed here.
	 */
	private static final SignatureAlgorithm[] KNOWN = { MD5_WITH_RSA, SHA1_WITH_RSA, SHA256_WITH_RSA };

	private SignatureAlgorithm(String oid, String name) {
		super(oid, name);
	}

	/** the algorithm with that OID, or null */
	public static SignatureAlgorithm of(ObjectIdentifier oid) {
		// With three entries, a plain scan is enough; an OID not in the table falls through to
		// null rather than an exception.
		for (SignatureAlgorithm algorithm : KNOWN) {
			if (algorithm.getOid().equals(oid)) {
				return algorithm;
			}
		}
		return null;
	}
}
