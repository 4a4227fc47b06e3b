/*
 * Represents a certificate or OCSP extension as an OID, a critical flag and an OCTET STRING value.
 * Encoding builds a SEQUENCE that includes the BOOLEAN only when critical is true. Parsing reads
 * the SEQUENCE entries as Any so that it can compare the middle entry's raw bytes.
 */
package cms.x509.cert;

import cms.asn1.Any;
import cms.asn1.Asn1Decoder;
import cms.asn1.Asn1Object;
import cms.asn1.Encoder;
import cms.asn1.ObjectIdentifier;
import cms.asn1.OctetString;
import cms.asn1.Sequence;
import cms.asn1.SequenceOfParser;
import cms.asn1.Tag;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/** An extension: its OID, the critical flag (left out when false) and the encoded value. */
public final class X509Extension implements Asn1Object {

	/**
	 * The DER encoding of BOOLEAN TRUE: tag 1, length 1, value FF. Comparing raw bytes against it
	 * decides the critical flag.
	 */
	private static final byte[] TRUE = { 0x01, 0x01, (byte) 0xFF };

	private final ObjectIdentifier oid;
	private final boolean critical;
	private final OctetString value;

	public X509Extension(ObjectIdentifier oid, boolean critical, OctetString value) {
		this.oid = oid;
		this.critical = critical;
		this.value = value;
	}

	public ObjectIdentifier getOid() {
		return oid;
	}

	public OctetString getValue() {
		return value;
	}

	@Override
	public Tag getType() {
		return Sequence.TAG;
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		encode(Sequence.TAG, out);
	}

	@Override
	public void encode(Tag implicitTag, OutputStream out) throws IOException {
		Sequence fields = new Sequence();
		fields.add(oid);
		// DER leaves out a BOOLEAN equal to its default of false, so only a critical extension
		// writes the flag.
		if (critical) {
			fields.add(Encoder.fromBytes(Any.parser(), TRUE));
		}
		fields.add(value);
		fields.encode(implicitTag, out);
	}

	public static Asn1Decoder parser() {
		return new Asn1Decoder() {
			// Created once for each decoder returned by `parser()`, and then reused by every parse
			// made through that decoder.
			private final SequenceOfParser fields = new SequenceOfParser(Any.parser());

			public boolean matchesType(Tag type) {
				return Sequence.TAG.equals(type);
			}

			public Asn1Object parse(InputStream in) {
				return parse(Sequence.TAG, in);
			}

			public Asn1Object parse(Tag implicitTag, InputStream in) {
				Sequence read = (Sequence) fields.parse(implicitTag, in);
				// The value is always the last entry: index 1 for two entries, or index 2 when the
				// flag is present.
				int last = read.size() - 1;
				// The extension is critical only with exactly three entries and a middle entry
				// whose bytes equal TRUE. Any other middle entry reads as not critical, and
				// re-encoding then leaves that entry out.
				boolean critical = last == 2 && Arrays.equals(Encoder.toBytes(read.get(1)), TRUE);
				return new X509Extension((ObjectIdentifier) ((Any) read.get(0)).decode(ObjectIdentifier.parser()),
						critical, (OctetString) ((Any) read.get(last)).decode(OctetString.parser()));
			}
		};
	}
}
