package cms.asn1;

import java.io.InputStream;

/** Reads a value of any tag as an Any. */
public final class AnyParser implements Asn1Decoder {

	@Override
	public boolean matchesType(Tag type) {
		return true;
	}

	@Override
	public Asn1Object parse(InputStream in) {
		return new Any(Encoder.read(in));
	}

	@Override
	public Asn1Object parse(Tag implicitTag, InputStream in) {
		return new Any(Encoder.read(in, implicitTag));
	}
}
