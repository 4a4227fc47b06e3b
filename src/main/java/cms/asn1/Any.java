package cms.asn1;

import java.io.IOException;
import java.io.OutputStream;

/** One encoded value of any type, kept as its bytes. */
public final class Any implements Asn1Object {

	private final Encoder.Tlv tlv;

	Any(Encoder.Tlv tlv) {
		this.tlv = tlv;
	}

	@Override
	public Tag getType() {
		return tlv.tag;
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		out.write(tlv.encoded);
	}

	@Override
	public void encode(Tag implicitTag, OutputStream out) throws IOException {
		Encoder.write(out, implicitTag, tlv.constructed, tlv.content);
	}

	/** the value read as a given type */
	public Asn1Object decode(Asn1Decoder decoder) {
		return Encoder.fromBytes(decoder, tlv.encoded);
	}

	public byte[] getEncoded() {
		return tlv.encoded.clone();
	}

	public static AnyParser parser() {
		return new AnyParser();
	}
}
