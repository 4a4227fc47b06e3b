/*
 * Wraps an X.509 certificate read from DER so that it re-encodes as exactly the bytes it was read
 * from, while its TBS part is parsed once, at construction, into a TbsCertificate. The parser
 * returned by `parser()` is the only way in, because the constructor is private.
 */
package cms.x509.cert;

import cms.asn1.Any;
import cms.asn1.Asn1Decoder;
import cms.asn1.Asn1Object;
import cms.asn1.Sequence;
import cms.asn1.SequenceOfParser;
import cms.asn1.Tag;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** An X.509 certificate, kept as the bytes it was read from, with its parsed to-be-signed part. */
public final class Certificate implements Asn1Object {

	private final Any encoded;
	private final TbsCertificate tbsCertificate;

	/**
	 * The outer SEQUENCE is split into Any entries, and entry 0 is the TBS part, so a malformed
	 * TBS fails here at parse time rather than on first access.
	 */
	private Certificate(Any encoded) {
		this.encoded = encoded;
		Sequence parts = (Sequence) encoded.decode(new SequenceOfParser(Any.parser()));
		this.tbsCertificate = new TbsCertificate((Any) parts.get(0));
	}

	public TbsCertificate getTbsCertificate() {
		return tbsCertificate;
	}

	@Override
	public Tag getType() {
		return Sequence.TAG;
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		// Writes the kept bytes rather than rebuilding them from the parsed fields, so signatures
		// over the encoding stay valid.
		encoded.encode(out);
	}

	@Override
	public void encode(Tag implicitTag, OutputStream out) throws IOException {
		encoded.encode(implicitTag, out);
	}

	public static Asn1Decoder parser() {
		return new Asn1Decoder() {
			public boolean matchesType(Tag type) {
				return Sequence.TAG.equals(type);
			}

			// A certificate without a tag of its own is read as a universal SEQUENCE.
			public Asn1Object parse(InputStream in) {
				return parse(Sequence.TAG, in);
			}

			public Asn1Object parse(Tag implicitTag, InputStream in) {
				return new Certificate((Any) Any.parser().parse(implicitTag, in));
			}
		};
	}
}
