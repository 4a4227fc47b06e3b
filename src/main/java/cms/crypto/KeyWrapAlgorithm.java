/*
 * Defines the RSA key transport algorithm as a fixed constant pairing its OID with a name, and the
 * private constructor allows no other instances.
 */
package cms.crypto;

/** A key transport algorithm. */
public final class KeyWrapAlgorithm extends Algorithm {

	public static final KeyWrapAlgorithm RSA = new KeyWrapAlgorithm("1.2.840.113549.1.1.1", "RSA");

	private KeyWrapAlgorithm(String oid, String name) {
		super(oid, name);
	}
}
