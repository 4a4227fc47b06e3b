/*
 * Exercises a Token taken from Module over the single SoftHSM2 slot: listing, login and logout,
 * certificate lookup, signing with several algorithms and unwrapping. Module is initialised once
 * per class, and all tests share the first token, so login state carries over from one test to the
 * next. The tests that sign or unwrap therefore log in first, and certificatesBeforeLogin logs out
 * first. Failures show up as returned values: a wrong PIN gives false, and signing without a
 * session or unwrapping altered data gives null. An unknown algorithm throws
 * NoSuchAlgorithmException instead. PIN and DATA are reused by P11TokenTest.
 */
package tw.com.norvato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/** Token on the SoftHSM2 card through the JNI stand-in, joined as samples.Tests joins them. */
public class TokenTest {

	static final String PIN = "123456";
	static final byte[] DATA = "data to sign".getBytes();

	private static int[] tokens;
	private static Token token;

	@BeforeClass
	public static void openToken() {
		assertTrue(Module.initialize());
		tokens = Module.getInstance().getTokens();
		token = Module.getInstance().getToken(tokens[0]);
	}

	@Test
	public void listsAndOpensTheToken() {
		assertEquals(1, tokens.length);
		assertEquals("Test Card", token.getLabel());
		assertEquals("SoftHSM project", token.getManufacturer());
		assertTrue(token.getReaderName().startsWith("SoftHSM slot"));
		assertEquals(16, token.getSerialNumber().length());
		assertTrue(token.isTokenPresent());
	}

	@Test
	public void loginWithThePinOnly() {
		// A wrong PIN leaves no session, so signing returns null rather than throwing.
		assertFalse(token.login("654321"));
		assertNull(token.signSHA1(Token.ID_SIGN, DATA));
		assertTrue(token.login(PIN));
		assertTrue(token.logout());
		assertNull(token.signSHA1(Token.ID_SIGN, DATA));
	}

	@Test
	public void certificatesBeforeLogin() throws Exception {
		token.logout();
		X509Certificate sign = token.getCert(Token.ID_SIGN);
		X509Certificate encrypt = token.getCert(Token.ID_ENCRYPT);
		assertTrue(sign.getKeyUsage()[0] && !sign.getKeyUsage()[2]);
		assertTrue(encrypt.getKeyUsage()[2] && !encrypt.getKeyUsage()[0]);
	}

	@Test
	public void signsAndVerifies() throws Exception {
		assertTrue(token.login(PIN));
		X509Certificate cert = token.getCert(Token.ID_SIGN);
		for (String algorithm : new String[] { "SHA1withRSA", "MD5withRSA", "SHA256withRSA" }) {
			assertTrue(algorithm, CryptoUtil.verify(cert, DATA, token.sign(Token.ID_SIGN, DATA, algorithm), algorithm));
		}
		byte[] sha1 = token.signSHA1(Token.ID_SIGN, DATA);
		assertTrue(CryptoUtil.verifySHA1(cert, DATA, sha1));
		assertTrue(CryptoUtil.verifyMD5(cert, DATA, token.signMD5(Token.ID_SIGN, DATA)));
		// SHA1_HEADER followed by the SHA-1 hash forms the DigestInfo that SHA1withRSA signs. A
		// raw signature over it must therefore equal signSHA1's output byte for byte, since PKCS#1
		// v1.5 signatures are deterministic.
		byte[] digestInfo = concat(GeneralToken.SHA1_HEADER, MessageDigest.getInstance("SHA1").digest(DATA));
		assertArrayEquals(sha1, token.signRAW(Token.ID_SIGN, digestInfo));
		try {
			token.sign(Token.ID_SIGN, DATA, "SHA3withRSA");
			fail();
		} catch (NoSuchAlgorithmException expected) {
		}
	}

	@Test
	public void unwrapsWhatCryptoUtilWraps() throws Exception {
		assertTrue(token.login(PIN));
		byte[] aes = new byte[16];
		Arrays.fill(aes, (byte) 0x21);
		byte[] wrapped = CryptoUtil.wrap(token.getCert(Token.ID_ENCRYPT), aes);
		Key key = token.unwrap(Token.ID_ENCRYPT, wrapped, "AES");
		assertNotNull(key);
		assertEquals("AES", key.getAlgorithm());
		assertArrayEquals(aes, key.getEncoded());
		// Flipping bits in one byte of the wrapped key makes the RSA unwrap fail, and unwrap
		// reports that failure as null.
		wrapped[10] ^= 0x55;
		assertNull(token.unwrap(Token.ID_ENCRYPT, wrapped, "AES"));
	}

	/**
	 * Returns a new array holding a followed by b; for example, arrays of lengths 3 and 2 give one
	 * of length 5.
	 */
	static byte[] concat(byte[] a, byte[] b) {
		byte[] ab = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, ab, a.length, b.length);
		return ab;
	}
}
