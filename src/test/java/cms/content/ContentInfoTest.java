/*
 * Builds each CMS content type, wraps it in a ContentInfo, encodes it, parses it back with
 * ContentInfo.getParser and checks the content type, the class of the typed content and
 * byte-identical re-encoding of both content and wrapper. Certificates and a CRL are read from
 * files under target/ca, so those files must exist before the tests run. Further assertions then
 * read individual fields back from the parsed objects.
 */
package cms.content;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cms.asn1.Any;
import cms.asn1.Asn1Integer;
import cms.asn1.Asn1Object;
import cms.asn1.Encoder;
import cms.asn1.ObjectIdentifier;
import cms.asn1.OctetString;
import cms.asn1.SetOf;
import cms.crypto.CipherAlgorithm;
import cms.crypto.digest.DigestAlgorithms;
import cms.x509.cert.Certificate;
import cms.x509.types.AlgorithmIdentifier;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class ContentInfoTest {

	private static final byte[] HELLO = "hello".getBytes();

	/**
	 * Encodes and decodes in one step, so every check runs on freshly parsed objects rather than
	 * on the ones that were built.
	 */
	private static ContentInfo readBack(ContentInfo info) {
		return (ContentInfo) Encoder.fromBytes(ContentInfo.getParser(), Encoder.toBytes(info));
	}

	/** wraps content in a ContentInfo, reads it back and checks type and re-encoding */
	private static Asn1Object roundTrip(ObjectIdentifier type, ContentInfo info, Asn1Object content) {
		// The content class must match as well as the bytes, so the parser's choice of content
		// type by OID is checked, and the whole ContentInfo must re-encode identically. The typed
		// content is returned for field checks.
		ContentInfo back = readBack(info);
		assertEquals(type, back.getContentType());
		assertTrue(back.hasContent());
		Asn1Object typed = back.getTypedContent();
		assertEquals(content.getClass(), typed.getClass());
		assertArrayEquals(Encoder.toBytes(content), Encoder.toBytes(typed));
		assertArrayEquals(Encoder.toBytes(info), Encoder.toBytes(back));
		return typed;
	}

	private static ContentInfo hello() {
		return new ContentInfo(ContentInfo.DATA_OID, new OctetString(HELLO));
	}

	private static SetOf setOf(Asn1Object... values) {
		SetOf set = new SetOf();
		for (Asn1Object value : values) {
			set.add(value);
		}
		return set;
	}

	/**
	 * AES-128-CBC with 16 zero octets as parameters, and content {1, 2, 3}, which the tests read
	 * back through getParameters.
	 */
	private static EncryptedContentInfo encryptedContent() {
		return new EncryptedContentInfo(ContentInfo.DATA_OID,
				new AlgorithmIdentifier(CipherAlgorithm.AES128_CBC.getOid(), new OctetString(new byte[16])),
				new OctetString(new byte[] { 1, 2, 3 }));
	}

	/**
	 * The single recipient carries the issuer name of target/ca/encrypt.der, the integer 0x1002,
	 * the RSA OID and a one-octet value {9}, which envelopedData checks after parsing.
	 */
	private static SetOf recipients() throws Exception {
		Certificate cert = (Certificate) Encoder.fromBytes(Certificate.parser(), Files.readAllBytes(Paths.get("target/ca/encrypt.der")));
		OriginatorInfo originator = new OriginatorInfo(cert.getTbsCertificate().getIssuer(), new Asn1Integer(0x1002));
		return setOf(new AuthenticatedEnvelopeData(new Asn1Integer(0), originator,
				new AlgorithmIdentifier(new ObjectIdentifier("1.2.840.113549.1.1.1")), new OctetString(new byte[] { 9 })));
	}

	/**
	 * The file is parsed as a Certificate, so it re-encodes from its kept bytes.
	 */
	private static SetOf certificates() throws Exception {
		return setOf(Encoder.fromBytes(Certificate.parser(), Files.readAllBytes(Paths.get("target/ca/sign.der"))));
	}

	private static SetOf encoded(String path) throws Exception {
		// Any DER file goes in as an Any inside a one-element SET OF, so its content is never
		// interpreted.
		return setOf(Encoder.fromBytes(Any.parser(), Files.readAllBytes(Paths.get(path))));
	}

	@Test
	public void data() {
		OctetString typed = (OctetString) roundTrip(ContentInfo.DATA_OID, hello(), new OctetString(HELLO));
		assertArrayEquals(HELLO, typed.getOctets());
	}

	@Test
	public void signedData() throws Exception {
		// Covers version 1, one SHA-1 digest algorithm, hello content, a certificate set, a CRL
		// set and a signer set.
		SignedDataContent signed = new SignedDataContent(new Asn1Integer(1), setOf(new AlgorithmIdentifier(DigestAlgorithms.sha1())),
				hello(), certificates(), encoded("target/ca/crl.der"), setOf(new Asn1Integer(7)));
		SignedDataContent typed = (SignedDataContent) roundTrip(ContentInfo.SIGNED_DATA_OID, new ContentInfo(signed), signed);
		assertEquals(new Asn1Integer(1), typed.getVersion());
		// The inner ContentInfo must itself parse down to the original octets.
		assertArrayEquals(HELLO, ((OctetString) typed.getContentInfo().getTypedContent()).getOctets());

		// without the optional certificates and CRLs
		signed = new SignedDataContent(new Asn1Integer(1), new SetOf(), new ContentInfo(ContentInfo.DATA_OID, null), null, null, new SetOf());
		assertFalse(((SignedDataContent) roundTrip(ContentInfo.SIGNED_DATA_OID, new ContentInfo(signed), signed)).getContentInfo().hasContent());
	}

	@Test
	public void envelopedData() throws Exception {
		EncryptedData enveloped = new EncryptedData(new Asn1Integer(0), recipients(), encryptedContent());
		// Read under ENVELOPED_DATA_OID, the content must come back as EncryptedData.
		EncryptedData typed = (EncryptedData) roundTrip(ContentInfo.ENVELOPED_DATA_OID, new ContentInfo(enveloped), enveloped);
		assertEquals(ContentInfo.DATA_OID, typed.getEncryptedContent().getContentType());
		// getParameters yields the third argument given to EncryptedContentInfo, the {1, 2, 3}
		// octets.
		assertArrayEquals(new byte[] { 1, 2, 3 }, typed.getEncryptedContent().getParameters().getOctets());
		AuthenticatedEnvelopeData recipient = (AuthenticatedEnvelopeData) typed.getContent().get(0);
		assertArrayEquals(new byte[] { 9 }, recipient.getParameters().getOctets());
		// The 0x1002 set in recipients comes back through getVersion of the originator.
		assertEquals(new Asn1Integer(0x1002), recipient.getOriginator().getVersion());
	}

	@Test
	public void signedAndEnvelopedData() throws Exception {
		// The CRL set is null here, so the optional field is left out while the certificates stay.
		SignedAndEnvelopedData data = new SignedAndEnvelopedData(new Asn1Integer(1), recipients(),
				setOf(new AlgorithmIdentifier(DigestAlgorithms.sha1())), encryptedContent(), certificates(), null, setOf(new Asn1Integer(7)));
		SignedAndEnvelopedData typed = (SignedAndEnvelopedData) roundTrip(ContentInfo.SIGNED_AND_ENVELOPED_DATA_OID, new ContentInfo(data), data);
		assertEquals(new Asn1Integer(1), typed.getVersion());
		assertArrayEquals(new byte[] { 1, 2, 3 }, typed.getEncryptedContent().getParameters().getOctets());
	}

	@Test
	public void digestedAndEncryptedData() {
		ObjectIdentifier digestedType = new ObjectIdentifier("1.2.840.113549.1.7.5");
		// The 20 zero octets match the length of a SHA-1 digest.
		DigestedData digested = new DigestedData(new Asn1Integer(0), new AlgorithmIdentifier(DigestAlgorithms.sha1()), hello(), new OctetString(new byte[20]));
		roundTrip(digestedType, new ContentInfo(digestedType, digested), digested);

		ObjectIdentifier encryptedType = new ObjectIdentifier("1.2.840.113549.1.7.6");
		VersionedEncryptedContent encrypted = new VersionedEncryptedContent(new Asn1Integer(0), encryptedContent());
		roundTrip(encryptedType, new ContentInfo(encryptedType, encrypted), encrypted);
	}

	@Test
	public void withoutContent() {
		ContentInfo back = readBack(new ContentInfo(ContentInfo.DATA_OID, null));
		assertEquals(ContentInfo.DATA_OID, back.getContentType());
		assertFalse(back.hasContent());
		// 13 octets is the outer SEQUENCE holding only the type OID, with nothing for the absent
		// content.
		assertEquals(13, Encoder.toBytes(back).length);
	}

	@Test
	public void contentDataHoldsAttributeValues() {
		ObjectIdentifier type = new ObjectIdentifier("1.2.840.113549.1.9.3");
		ContentData attribute = new ContentData(type, ContentInfo.DATA_OID);
		// After one add the size is 2, so the DATA_OID given to the constructor is already the
		// first element of the content.
		attribute.getContent().add(new OctetString(HELLO));
		ContentData back = (ContentData) Encoder.fromBytes(ContentData.getParser(), Encoder.toBytes(attribute));
		assertEquals(type, back.getContentType());
		assertEquals(2, back.getContent().size());
		assertArrayEquals(Encoder.toBytes(attribute), Encoder.toBytes(back));
	}
}
