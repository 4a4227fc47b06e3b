/*
 * Checks OCSP structures. A request built for the certificate in target/ca/sign.der must parse
 * back to the same bytes and hold the nonce extension exactly once. The basic response type OID
 * must encode as expected, and a response's nonce must be readable. The four certificate status
 * alternatives must report their code, reason and text and re-encode unchanged.
 */
package cms.signed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cms.asn1.Asn1Integer;
import cms.asn1.Choice;
import cms.asn1.Encoder;
import cms.asn1.GeneralizedTime;
import cms.asn1.ObjectIdentifier;
import cms.asn1.OctetString;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;
import cms.x509.cert.Certificate;
import cms.x509.cert.X509Extension;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HexFormat;

import org.junit.Test;

public class OcspStructuresTest {

	static final ObjectIdentifier NONCE = new ObjectIdentifier("1.3.6.1.5.5.7.48.1.2");

	/** the request OCSP.checkStatus builds reads back to the same bytes and nonce */
	@Test
	public void requestForCertificateReadsBack() throws Exception {
		byte[] der = Files.readAllBytes(Paths.get("target/ca/sign.der"));
		// The certificate is parsed straight from a stream through the parser, without going
		// through Encoder.fromBytes.
		Certificate cert = (Certificate) Certificate.parser().parse(new ByteArrayInputStream(der));
		byte[] nonce = new byte[16];
		Arrays.fill(nonce, (byte) 0x5A);
		AuthenticatedData request = new AuthenticatedData(cert.getTbsCertificate().getSubject(), new CertificateId(cert), null);
		request.setMessageDigest(nonce);
		request.setMessageDigest(nonce);
		byte[] encoded = Encoder.toBytes(new ResponseContainer(request, null));

		// The request is parsed again by its own parser, so the byte comparison below also checks
		// that decoding and encoding agree.
		byte[] again = Encoder.toBytes(Encoder.fromBytes(new ResponseContainerParser(), encoded));

		assertArrayEquals(encoded, again);
		byte[] extension = Encoder.toBytes(new X509Extension(NONCE, false, new OctetString(nonce)));
		int at = indexOf(again, extension);
		assertTrue("nonce extension present", at >= 0);
		// The search restarts one octet past the first match, so any second copy of the extension
		// would be found.
		assertTrue("nonce extension only once", indexOf(Arrays.copyOfRange(again, at + 1, again.length), extension) < 0);

		Sequence given = new Sequence();
		given.add(Encoder.fromBytes(X509Extension.parser(), extension));
		// Extensions passed to the constructor must also reach the encoding, not only those set
		// through setMessageDigest.
		byte[] withGiven = Encoder.toBytes(new AuthenticatedData(cert.getTbsCertificate().getSubject(), new CertificateId(cert), given));
		assertTrue("nonce extension given to the constructor", indexOf(withGiven, extension) >= 0);
	}

	/** a response's type is id-pkix-ocsp-basic, and its nonce is read from the nonce extension alone */
	@Test
	public void basicResponseTypeAndNonce() {
		byte[] bytes = Encoder.toBytes(new Extension(OcspResponse.basicResponseOid, new OctetString(new byte[0])));
		// 0x0D = 13 content octets: 11 for the OID (06 09 plus nine arc octets) and 2 for the
		// empty OCTET STRING (04 00).
		assertEquals("300d06092b06010505073001010400", HexFormat.of().formatHex(bytes));

		byte[] nonce = { 1, 2, 3 };
		Sequence extensions = new Sequence();
		extensions.add(new X509Extension(NONCE, false, new OctetString(nonce)));
		BasicResponseData data = new BasicResponseData(new Asn1Integer(0), new Choice(new TaggedObject(new Tag(2), new OctetString(nonce))),
				(GeneralizedTime) Encoder.fromBytes(GeneralizedTime.parser(), HexFormat.of().parseHex("180f32303236313231373030303030305a")),
				new Sequence(), extensions);
		// getNonce must return the octets of the nonce extension in the extension list.
		assertArrayEquals(nonce, data.getNonce());
	}

	/** good, revoked with and without a reason, and unknown (an implicit NULL) read and re-encode */
	@Test
	public void certStatusAlternatives() {
		// The first octet picks the alternative: 0x80 an implicit [0] NULL, 0xA1 a constructed [1]
		// with a time and, in the third vector, an explicit [0] reason, and 0x82 an implicit [2]
		// NULL.
		String[] encodings = { "8000", "a111180f32303236313231373030303030305a",
				"a116180f32303236313231373030303030305aa003" + "0a0101", "8200" };
		// The reason is -1 whenever the status carries none, including good and unknown.
		int[][] codeAndReason = { { 0, -1 }, { 1, -1 }, { 1, 1 }, { 2, -1 } };
		String[] text = { "good", "revoked", "revoked key compromise", "unknown" };
		for (int i = 0; i < encodings.length; i++) {
			byte[] der = HexFormat.of().parseHex(encodings[i]);
			SingleResponse status = (SingleResponse) Encoder.fromBytes(SingleResponse.parser(), der);
			assertEquals(codeAndReason[i][0], status.getCertStatusCode());
			assertEquals(codeAndReason[i][1], status.getRevocationReason());
			assertEquals(text[i], status.toString());
			assertArrayEquals(der, Encoder.toBytes(status));
		}
	}

	static int indexOf(byte[] data, byte[] part) {
		// The bound i + part.length <= data.length stops before reading past the end; -1 means no
		// match, and an empty part matches at 0.
		for (int i = 0; i + part.length <= data.length; i++) {
			if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
				return i;
			}
		}
		return -1;
	}
}
