/*
 * Checks Algorithms: how a cipher name and key size map to an OID, whether an IV appears in the
 * encoded AlgorithmIdentifier, and lookup of signature and key wrap algorithms by name.
 */
package tw.com.norvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import cms.asn1.Any;
import cms.asn1.Encoder;
import cms.asn1.OctetString;
import cms.asn1.Sequence;
import cms.asn1.SequenceOfParser;
import cms.crypto.KeyWrapAlgorithm;
import cms.crypto.SignatureAlgorithm;

import java.security.NoSuchAlgorithmException;

import org.junit.Test;

public class AlgorithmsTest {

	@Test
	public void oidsOfCiphers() throws Exception {
		// The AES OIDs share this prefix, and the last arc comes from mode and size: 1 and 2 for
		// 128 bits, 21 and 22 for 192, and 41 and 42 for 256, with ECB first and CBC second. The
		// padding part does not change the result.
		String aes = "2.16.840.1.101.3.4.1.";
		assertEquals(aes + "1", Algorithms.getOID("AES/ECB/PKCS5Padding", 128).toString());
		assertEquals(aes + "21", Algorithms.getOID("AES/ECB", 192).toString());
		assertEquals(aes + "41", Algorithms.getOID("AES/ECB", 256).toString());
		assertEquals(aes + "2", Algorithms.getOID("AES/CBC/PKCS5Padding", 128).toString());
		assertEquals(aes + "22", Algorithms.getOID("AES/CBC", 192).toString());
		// A bare "AES" yields the CBC arc, 42 for 256 bits.
		assertEquals(aes + "42", Algorithms.getOID("AES", 256).toString());
		assertEquals("1.2.840.113549.3.7", Algorithms.getOID("DESede/CBC", 168).toString());
		// DES3/ECB maps to its own OID, separate from the DESede/CBC one above.
		assertEquals("1.3.14.3.2.17", Algorithms.getOID("DES3/ECB", 168).toString());
		assertEquals("1.3.14.3.2.7", Algorithms.getOID("DES/CBC", 56).toString());
		assertEquals("1.3.14.3.2.6", Algorithms.getOID("DES/ECB", 56).toString());
		// An unknown cipher and key sizes that no AES OID covers must each throw
		// NoSuchAlgorithmException.
		for (Object[] bad : new Object[][] { { "RC4", 128 }, { "AES/ECB", 100 }, { "AES/CBC", 512 } }) {
			try {
				Algorithms.getOID((String) bad[0], (Integer) bad[1]);
				fail(bad[0] + "," + bad[1]);
			} catch (NoSuchAlgorithmException expected) {
			}
		}
	}

	/** the IV: one 16-byte block for every AES CBC, 8 bytes for DES, none for ECB */
	@Test
	public void ivOfAlgorithmIdentifier() throws Exception {
		assertEquals(16, iv("AES/CBC/PKCS5Padding", 128));
		assertEquals(16, iv("AES/CBC/PKCS5Padding", 192));
		assertEquals(16, iv("AES/CBC/PKCS5Padding", 256));
		assertEquals(8, iv("DESede/CBC/PKCS5Padding", 168));
		assertEquals(8, iv("DES/CBC/PKCS5Padding", 56));
		// ECB takes no IV, so the identifier holds only its OID.
		assertEquals(1, parts("AES/ECB/PKCS5Padding", 256).size());
	}

	private static Sequence parts(String algorithm, int size) throws Exception {
		// The identifier is encoded and read back as Any entries; index 1, when present, is the
		// parameters.
		byte[] der = Encoder.toBytes(Algorithms.getAlgorithmIdentifier(algorithm, size));
		return (Sequence) Encoder.fromBytes(new SequenceOfParser(Any.parser()), der);
	}

	private static int iv(String algorithm, int size) throws Exception {
		Any iv = (Any) parts(algorithm, size).get(1);
		// The parameters decode as an OCTET STRING whose length is the IV length.
		return ((OctetString) iv.decode(OctetString.parser())).getOctets().length;
	}

	@Test
	public void namedAlgorithms() throws Exception {
		// The name lookup ignores case, and assertSame requires the shared constant instance
		// rather than an equal copy.
		assertSame(SignatureAlgorithm.SHA1_WITH_RSA, new Algorithms("sha1withrsa").getSigAlgorithm());
		assertSame(SignatureAlgorithm.MD5_WITH_RSA, Algorithms.MD5withRSA.getSigAlgorithm());
		assertSame(KeyWrapAlgorithm.RSA, Algorithms.RSA.getKeyWrapAlgorithm());
		try {
			// A name with no known mapping must be refused by the constructor itself.
			new Algorithms("SHA1withDSA");
			fail();
		} catch (NoSuchAlgorithmException expected) {
		}
	}
}
