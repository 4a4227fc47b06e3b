/*
 * Drives P11Token as one ordered test, because each step relies on the login state the previous
 * step left. Before login the token reports itself absent and returns no certificate. A wrong PIN
 * fails and TokenTest's PIN succeeds. The test then signs with the signing key and unwraps an AES
 * key wrapped to the encryption certificate, then logs out. Last, it stores a key entry without
 * key usage on the card through the SunPKCS11-hicos keystore and checks that the signing
 * certificate is still the one found.
 */
package tw.com.norvato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

/** The same token through Java's PKCS#11 provider, in one flow. */
public class P11TokenTest {

	@Test
	public void loginSignAndUnwrap() throws Exception {
		P11Token token = new P11Token();
		assertFalse(token.isTokenPresent());
		assertNull(token.getCert(Token.ID_SIGN));
		assertFalse(token.login("654321"));
		assertTrue(token.login(TokenTest.PIN));
		assertTrue(token.isTokenPresent());

		X509Certificate cert = token.getCert(Token.ID_SIGN);
		X509Certificate encrypt = token.getCert(Token.ID_ENCRYPT);
		// Key usage index 0 is digitalSignature and index 2 is keyEncipherment, so the two
		// certificates are told apart by usage alone.
		assertTrue(cert.getKeyUsage()[0] && !cert.getKeyUsage()[2]);
		assertTrue(encrypt.getKeyUsage()[2] && !encrypt.getKeyUsage()[0]);

		byte[] data = TokenTest.DATA;
		assertTrue(CryptoUtil.verifySHA1(cert, data, token.signSHA1(Token.ID_SIGN, data)));
		assertTrue(CryptoUtil.verifyMD5(cert, data, token.signMD5(Token.ID_SIGN, data)));
		assertTrue(CryptoUtil.verify(cert, data, token.sign(Token.ID_SIGN, data, "SHA1withRSA"), "SHA1withRSA"));
		// Raw signing is expected to throw a RuntimeException here, whereas TokenTest shows the
		// JNI token accepting it.
		try {
			token.signRAW(Token.ID_SIGN, data);
			fail();
		} catch (RuntimeException expected) {
		}

		// A 256-bit AES key whose first byte is 1 and whose other bytes are zero.
		byte[] aes = new byte[32];
		aes[0] = 1;
		byte[] wrapped = CryptoUtil.wrap(encrypt, new SecretKeySpec(aes, "AES"));
		Key key = token.unwrap(Token.ID_ENCRYPT, wrapped, "AES");
		assertEquals("AES", key.getAlgorithm());
		assertArrayEquals(aes, key.getEncoded());
		assertTrue(token.logout());
		assertFalse(token.login("654321"));

		// a key entry whose certificate has no key usage is passed over
		File p12 = new File("target/plain.p12");
		// Removed first so that keytool makes a fresh store, because keytool fails when the alias
		// already exists.
		p12.delete();
		char[] secret = "secret".toCharArray();
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-keystore", p12.getPath(), "-storetype", "PKCS12",
				"-storepass", "secret", "-alias", "plain", "-keyalg", "RSA", "-dname", "CN=plain")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
		KeyStore file = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(p12)) {
			file.load(in, secret);
		}
		KeyStore card = KeyStore.getInstance("PKCS11", "SunPKCS11-hicos");
		card.load(null, TokenTest.PIN.toCharArray());
		// The entry is written through the provider onto the card. No key password is given, since
		// access comes from the PIN login above.
		card.setKeyEntry("plain", file.getKey("plain", secret), null, file.getCertificateChain("plain"));
		try {
			assertTrue(token.login(TokenTest.PIN));
			assertEquals(cert, token.getCert(Token.ID_SIGN));
		} finally {
			// Deleted even when an assertion fails, so the card keeps only its own entries for
			// later runs.
			card.deleteEntry("plain");
		}
	}
}
