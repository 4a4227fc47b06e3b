/*
 * A fixed set of ten cipher-and-mode constants, each pairing an OID string with a name in
 * algorithm/mode form; the private constructor allows no others.
 */
package cms.crypto;

/** A block cipher in a mode. */
public final class CipherAlgorithm extends Algorithm {

	/**
	 * Each OID string is parsed during class initialization, so a malformed entry would make the
	 * class fail to load.
	 */
	public static final CipherAlgorithm AES128_ECB = new CipherAlgorithm("2.16.840.1.101.3.4.1.1", "AES128/ECB");
	public static final CipherAlgorithm AES128_CBC = new CipherAlgorithm("2.16.840.1.101.3.4.1.2", "AES128/CBC");
	public static final CipherAlgorithm AES192_ECB = new CipherAlgorithm("2.16.840.1.101.3.4.1.21", "AES192/ECB");
	public static final CipherAlgorithm AES192_CBC = new CipherAlgorithm("2.16.840.1.101.3.4.1.22", "AES192/CBC");
	public static final CipherAlgorithm AES256_ECB = new CipherAlgorithm("2.16.840.1.101.3.4.1.41", "AES256/ECB");
	public static final CipherAlgorithm AES256_CBC = new CipherAlgorithm("2.16.840.1.101.3.4.1.42", "AES256/CBC");
	public static final CipherAlgorithm DES_ECB = new CipherAlgorithm("1.3.14.3.2.6", "DES/ECB");
	public static final CipherAlgorithm DES_CBC = new CipherAlgorithm("1.3.14.3.2.7", "DES/CBC");
	public static final CipherAlgorithm DES3_ECB = new CipherAlgorithm("1.3.14.3.2.17", "DESede/ECB");
	public static final CipherAlgorithm DES3_CBC = new CipherAlgorithm("1.2.840.113549.3.7", "DESede/CBC");

	/**
	 * Because the constructor is private, new values can only be added as constants in this class.
	 */
	private CipherAlgorithm(String oid, String name) {
		super(oid, name);
	}
}
