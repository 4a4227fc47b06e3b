/*
 * Wraps a value under an explicit tag: the inner value's full encoding becomes the content of an
 * outer constructed value.
 */
package cms.asn1;

import java.io.IOException;
import java.io.OutputStream;

/** A value under an explicit tag. */
public final class TaggedObject implements Asn1Object {

	private final Tag tag;
	private final Asn1Object object;

	public TaggedObject(Tag tag, Asn1Object object) {
		this.tag = tag;
		this.object = object;
	}

	public Asn1Object getObject() {
		return object;
	}

	@Override
	public Tag getType() {
		return tag;
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		encode(tag, out);
	}

	@Override
	public void encode(Tag implicitTag, OutputStream out) throws IOException {
		// For example, [0] around INTEGER 5, which encodes as 02 01 05, gives A0 03 02 01 05.
		Encoder.write(out, implicitTag, true, Encoder.toBytes(object));
	}

	public static TaggedParser parser(Tag tag, Asn1Decoder decoder) {
		return new TaggedParser(tag, decoder);
	}
}
