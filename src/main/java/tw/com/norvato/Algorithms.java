/*
 * Translates algorithm names into objects and identifiers of the cms crypto library. An instance
 * holds one Algorithm picked by a case-insensitive name, which is read back through a getter that
 * casts it to the expected kind. The static methods map a cipher name plus key size to an OID and
 * wrap it in an AlgorithmIdentifier, adding a fresh random IV for CBC names.
 */
package tw.com.norvato;

import cms.asn1.ObjectIdentifier;
import cms.asn1.OctetString;
import cms.crypto.Algorithm;
import cms.crypto.CipherAlgorithm;
import cms.crypto.KeyWrapAlgorithm;
import cms.crypto.SignatureAlgorithm;
import cms.x509.types.AlgorithmIdentifier;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class Algorithms {
	public static Algorithms SHA1withRSA;
	public static Algorithms MD5withRSA;
	public static Algorithms RSA;

	static {
		try {
			SHA1withRSA=new Algorithms("SHA1withRSA");
			MD5withRSA=new Algorithms("MD5withRSA");
			RSA=new Algorithms("RSA");
		} catch (Exception e) {
			// If any constructor throws, all three shared instances end up null together.
			SHA1withRSA = null;
			MD5withRSA = null;
			RSA=null;
		} 
	}
	
	private Algorithm algorithm=null;

	public Algorithms(String alg) throws NoSuchAlgorithmException {
		// Only these three names are accepted, in any letter case; anything else reaches the
		// exception below.
		if(alg.compareToIgnoreCase("SHA1withRSA")==0) {
			algorithm = SignatureAlgorithm.SHA1_WITH_RSA;
			return;
		} else if(alg.compareToIgnoreCase("MD5withRSA")==0) {
			algorithm = SignatureAlgorithm.MD5_WITH_RSA;
			return;
		} else if(alg.compareToIgnoreCase("RSA")==0) {
			algorithm = KeyWrapAlgorithm.RSA;
			return;
		}
		throw new NoSuchAlgorithmException("No such algorithm "+alg);
	}

	/**
	 * The field is cast without a check, so callers must use the getter that matches the name
	 * given to the constructor.
	 */
	protected SignatureAlgorithm getSigAlgorithm() {
		return (SignatureAlgorithm) algorithm;
	}	
	
	protected KeyWrapAlgorithm getKeyWrapAlgorithm() {
		return (KeyWrapAlgorithm) algorithm;
	}	

	public static ObjectIdentifier getOID(String algorithm, int keySize) throws NoSuchAlgorithmException {
		
		// Names are matched by prefix and by the substring "ECB". For example, "AES/ECB/NoPadding"
		// with 192 gives AES192_ECB and "AES" with 256 gives AES256_CBC. An AES size other than
		// 128, 192 or 256 falls through both switches to the exception.
		if(algorithm.startsWith("AES")) {
			if(algorithm.indexOf("ECB")!=-1)
				switch (keySize) {
				case 128:
					return CipherAlgorithm.AES128_ECB.getOid();
				case 192:
					return CipherAlgorithm.AES192_ECB.getOid();
				case 256:
					return CipherAlgorithm.AES256_ECB.getOid();
				default:
					break;
				}
			
			switch (keySize) {
			case 128:
				return CipherAlgorithm.AES128_CBC.getOid();
			case 192:
				return CipherAlgorithm.AES192_CBC.getOid();
			case 256:
				return CipherAlgorithm.AES256_CBC.getOid();
			default:
				break;
			}
		} else if(algorithm.startsWith("DES3") || algorithm.startsWith("DESede")) { 
			if(algorithm.indexOf("ECB")!=-1)
				return CipherAlgorithm.DES3_ECB.getOid();
			return CipherAlgorithm.DES3_CBC.getOid();
		} else if(algorithm.startsWith("DES")) {
			if(algorithm.indexOf("ECB")!=-1)
				return CipherAlgorithm.DES_ECB.getOid();
			return CipherAlgorithm.DES_CBC.getOid();
		}
			throw new NoSuchAlgorithmException("No OID mapping to "+algorithm+","+keySize);
	}  

	// CBC modes (except RC2) carry a random IV as parameter
	public static AlgorithmIdentifier getAlgorithmIdentifier(String algorithm, int size) throws NoSuchAlgorithmException {
		if(algorithm.indexOf("CBC")!=-1 && !algorithm.startsWith("RC2")) {
			SecureRandom rand=new SecureRandom();
			byte[] iv;
			// Names starting with DES, including DES3 and DESede, get an 8-byte IV; all others get
			// 16 bytes.
			if(algorithm.startsWith("DES")) 
				iv = new byte[8]; 
			else
				iv = new byte[16];
			rand.nextBytes(iv);
			return new AlgorithmIdentifier(getOID(algorithm, size),new OctetString(iv));
		} 
			return new AlgorithmIdentifier(getOID(algorithm, size));
	} 
}
