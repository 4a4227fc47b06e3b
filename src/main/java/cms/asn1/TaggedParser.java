/*
 * Reads the outer value under the expected tag and decodes its content as exactly one inner value.
 */
package cms.asn1;

import java.io.InputStream;

/** Reads a value under an explicit tag into a TaggedObject. */
public final class TaggedParser implements Asn1Decoder {

	private final Tag tag;
	private final Asn1Decoder decoder;

	public TaggedParser(Tag tag, Asn1Decoder decoder) {
		this.tag = tag;
		this.decoder = decoder;
	}

	@Override
	public boolean matchesType(Tag type) {
		return tag.equals(type);
	}

	@Override
	public Asn1Object parse(InputStream in) {
		return parse(tag, in);
	}

	@Override
	public Asn1Object parse(Tag implicitTag, InputStream in) {
		// fromBytes rejects bytes left after the inner value, and the result keeps the tag that
		// was read so it writes back the same way.
		return new TaggedObject(implicitTag, Encoder.fromBytes(decoder, Encoder.read(in, implicitTag).content));
	}
}
