/*
 * Stores a tag, a constructed flag and content octets, and writes them as one tag-length-value
 * through Encoder.write; subclasses choose the tag and supply the content.
 */
package cms.asn1;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/** A value kept as the content octets it was read from or built into; equal when those are. */
public abstract class Asn1Value implements Asn1Object {

	private final Tag type;
	private final boolean constructed;
	private final byte[] content;

	protected Asn1Value(Tag type, boolean constructed, byte[] content) {
		this.type = type;
		this.constructed = constructed;
		// The content is copied here and again in content(), so a caller cannot change a value
		// after it is built.
		this.content = content.clone();
	}

	protected final byte[] content() {
		return content.clone();
	}

	@Override
	public final Tag getType() {
		return type;
	}

	@Override
	public final void encode(OutputStream out) throws IOException {
		encode(type, out);
	}

	@Override
	public final void encode(Tag implicitTag, OutputStream out) throws IOException {
		Encoder.write(out, implicitTag, constructed, content);
	}

	@Override
	public boolean equals(Object o) {
		// The tag and the constructed flag are not compared: the same class and the same content
		// are enough.
		return o != null && o.getClass() == getClass() && Arrays.equals(((Asn1Value) o).content, content);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(content);
	}
}
