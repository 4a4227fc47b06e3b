package cms.asn1;

import java.io.InputStream;
import java.util.function.Function;

/** Reads a value of one tag and hands its content octets to a factory. */
public class ValueParser implements Asn1Decoder {

	private final Tag type;
	private final Function<byte[], Asn1Object> factory;

	public ValueParser(Tag type, Function<byte[], Asn1Object> factory) {
		this.type = type;
		this.factory = factory;
	}

	@Override
	public final boolean matchesType(Tag tag) {
		return type.equals(tag);
	}

	@Override
	public final Asn1Object parse(InputStream in) {
		return parse(type, in);
	}

	@Override
	public final Asn1Object parse(Tag implicitTag, InputStream in) {
		return factory.apply(Encoder.read(in, implicitTag).content);
	}
}
