package cms.asn1;

import java.io.IOException;
import java.io.OutputStream;

/** The alternative a CHOICE holds: a value under its own tag, or under an implicit one. */
public final class Choice implements Asn1Object {

	private final Tag tag;
	private final Asn1Object value;

	public Choice(Asn1Object value) {
		this(null, value);
	}

	public Choice(Tag tag, Asn1Object value) {
		this.tag = tag;
		this.value = value;
	}

	public Asn1Object getValue() {
		return value;
	}

	@Override
	public Tag getType() {
		return tag != null ? tag : value.getType();
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		if (tag == null) {
			value.encode(out);
		} else {
			value.encode(tag, out);
		}
	}

	@Override
	public void encode(Tag implicitTag, OutputStream out) throws IOException {
		value.encode(implicitTag, out);
	}
}
