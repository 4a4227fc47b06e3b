/*
 * Exercises the DER encoder and decoder. The tests cover round trips through Encoder.fromBytes and
 * toBytes, where optional and defaulted sequence entries are placed, refusal of malformed input,
 * long length and tag forms, SET OF ordering and OID arc encoding. Test vectors are given as hex
 * and converted by HexFormat.
 */
package cms.asn1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import cms.x509.cert.X509Extension;
import cms.x509.types.AlgorithmIdentifier;

import java.util.Arrays;
import java.util.HexFormat;

import org.junit.Test;

public class DerTest {

	static byte[] hex(String s) {
		return HexFormat.of().parseHex(s);
	}

	/**
	 * Decodes the vector, re-encodes it and requires identical bytes. The hex string doubles as
	 * the failure message, so a failure names its vector.
	 */
	private static void roundTrips(Asn1Decoder decoder, String der) {
		assertArrayEquals(der, hex(der), Encoder.toBytes(Encoder.fromBytes(decoder, hex(der))));
	}

	/** what a signed OCSP response holds re-encodes to the bytes it was read from */
	@Test
	public void parsedValuesReencodeByteForByte() {
		// Both the NULL and the absent parameter forms must survive a round trip, since the Any
		// keeps whatever was read.
		roundTrips(AlgorithmIdentifier.parser(), "300d06092a864886f70d01010b0500"); // NULL parameters
		roundTrips(AlgorithmIdentifier.parser(), "300706052b0e03021a"); // none
		roundTrips(X509Extension.parser(), "300c0603551d130101ff04023000"); // critical
		roundTrips(X509Extension.parser(), "301306092b0601050507300102040611223344aabb"); // not critical
		roundTrips(GeneralizedTime.parser(), "180f32303236313231373132333435375a");
		roundTrips(Any.parser(), "a003020101");
		// implicitly tagged optional entry, kept under its tag
		SequenceParser implicit = new SequenceParser();
		implicit.add(Asn1Integer.parser());
		implicit.addOptional(new Tag(0), OctetString.parser());
		// The optional implicit [0] OCTET STRING must come back under its own tag, not as a
		// universal OCTET STRING.
		roundTrips(implicit, "3007020101800201ff");
	}

	/** an absent optional entry is null, an absent defaulted one the default; present ones read */
	@Test
	public void sequenceParserPlacesEntries() {
		// Entries in order: a defaulted explicit [0] INTEGER, an optional OCTET STRING and a
		// required INTEGER.
		SequenceParser parser = new SequenceParser();
		TaggedObject zero = new TaggedObject(new Tag(0), new Asn1Integer(0));
		parser.add(TaggedObject.parser(new Tag(0), Asn1Integer.parser()), zero);
		parser.addOptional(OctetString.parser());
		parser.add(Asn1Integer.parser());
		// The input holds only INTEGER 5, yet the size is still 3: entry 0 takes the default
		// object, entry 1 is null, and 5 lands at index 2.
		Sequence read = (Sequence) Encoder.fromBytes(parser, hex("3003020105"));
		assertEquals(3, read.size());
		assertEquals(zero, read.get(0));
		assertNull(read.get(1));
		assertEquals(new Asn1Integer(5), read.get(2));

		// With all three entries present, the defaulted entry is read as a TaggedObject and the
		// optional one is filled in.
		read = (Sequence) Encoder.fromBytes(parser, hex("300ca0030201020402abcd020105"));
		assertEquals(new Asn1Integer(2), ((TaggedObject) read.get(0)).getObject());
		assertArrayEquals(hex("abcd"), ((OctetString) read.get(1)).getOctets());

		// An alternative added with a tag is read implicitly, and one added as a TaggedParser
		// explicitly; getType reports the tag of the alternative that matched.
		ChoiceParser choice = new ChoiceParser();
		choice.add(new Tag(1), IA5String.parser());
		choice.add(new TaggedParser(new Tag(4), OctetString.parser()));
		assertEquals(new Tag(1), ((Choice) Encoder.fromBytes(choice, hex("810161"))).getType());
		assertEquals(new Tag(4), ((Choice) Encoder.fromBytes(choice, hex("a4030401ff"))).getType());
	}

	@Test
	public void malformedInputIsRefused() {
		SequenceParser two = new SequenceParser();
		two.add(Asn1Integer.parser());
		two.add(Asn1Integer.parser());
		String[] bad = { "3006020101", // cut short
				"3003020101", // a required entry missing
				"3009020101020102020103", // an entry too many
				"30800201010000", // indefinite length
				"3106020101020102", // wrong tag
		};
		for (String der : bad) {
			try {
				Encoder.fromBytes(two, hex(der));
				// fail throws AssertionError, which the catch below does not take, so any input
				// that decodes makes the test fail.
				fail(der);
			} catch (Asn1Exception expected) {
			}
		}
		try {
			// Trailing bytes after one complete value must be refused by fromBytes.
			Encoder.fromBytes(Asn1Integer.parser(), hex("02010100"));
			fail("bytes after the value");
		} catch (Asn1Exception expected) {
		}
	}

	@Test
	public void longLengthsAndTagNumbers() {
		byte[] octets = new byte[300];
		Arrays.fill(octets, (byte) 7);
		byte[] der = Encoder.toBytes(new OctetString(octets));
		// 300 exceeds 127, so the length uses long form: 0x82 says two length octets follow, and
		// 0x01 0x2C is 300.
		assertArrayEquals(hex("0482012c"), Arrays.copyOf(der, 4));
		assertArrayEquals(octets, ((OctetString) Encoder.fromBytes(OctetString.parser(), der)).getOctets());

		der = Encoder.toBytes(new TaggedObject(new Tag(200), Asn1Null.instance()));
		// Tag 200 exceeds 30, so 0xBF marks context-specific constructed with 31 in the low bits,
		// and 200 follows in base 128 as 0x81 0x48 (1×128+72). The 05 00 is the NULL inside the
		// explicit wrapper.
		assertArrayEquals(hex("bf8148020500"), der);
		assertEquals(Asn1Null.instance(), ((TaggedObject) Encoder.fromBytes(new TaggedParser(new Tag(200), Asn1Null.parser()), der)).getObject());
	}

	@Test
	public void setOfWritesInDerOrder() {
		SetOf set = new SetOf();
		set.add(new OctetString(hex("02")));
		set.add(new Asn1Integer(300));
		set.add(new OctetString(hex("01")));
		// SET OF sorts its elements by their encodings, whatever the add order: INTEGER 300 (02 02
		// 01 2C) comes before 04 01 01 and 04 01 02, giving 4+3+3 = 10 = 0x0A content octets.
		assertArrayEquals(hex("310a0202012c040101040102"), Encoder.toBytes(set));
	}

	@Test
	public void objectIdentifierArcs() {
		ObjectIdentifier oid = new ObjectIdentifier("2.999.3");
		// The first two arcs combine as 2×40+999 = 1079, which is written in base 128 as 0x88 0x37
		// (8×128+55), followed by 0x03 for arc 3.
		assertArrayEquals(hex("0603883703"), Encoder.toBytes(oid));
		assertEquals("2.999.3", Encoder.fromBytes(ObjectIdentifier.parser(), hex("0603883703")).toString());
		// branch appends one arc to the existing ones.
		assertEquals(new ObjectIdentifier("1.3.6.1.5.5.7.48.1.2"), new ObjectIdentifier(new long[] { 1, 3, 6, 1, 5, 5, 7, 48, 1 }).branch(2));
		assertEquals("1.2.840.113549", new ObjectIdentifier(new long[] { 1, 2, 840, 113549 }).toString());
	}
}
