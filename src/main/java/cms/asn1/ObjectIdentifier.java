/*
 * An OBJECT IDENTIFIER kept as its DER content. The constructors encode arcs through encodeArcs,
 * and arcs() decodes the content back whenever branch or toString needs the arcs.
 */
package cms.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

public final class ObjectIdentifier extends Asn1Value {

	static final Tag TAG = Tag.universal(6);

	public ObjectIdentifier(long[] arcs) {
		this(encodeArcs(arcs));
	}

	/** from the dotted form, e.g. "1.2.840.113549" */
	public ObjectIdentifier(String dotted) {
		// Long.parseLong throws NumberFormatException on any part that is not a number.
		this(Arrays.stream(dotted.split("\\.")).mapToLong(Long::parseLong).toArray());
	}

	ObjectIdentifier(byte[] content) {
		super(TAG, false, content);
	}

	/** this identifier with one more arc */
	public ObjectIdentifier branch(long arc) {
		// Decodes the arcs, appends one and encodes again, so 1.2 with branch 840 gives 1.2.840.
		long[] arcs = arcs();
		long[] longer = Arrays.copyOf(arcs, arcs.length + 1);
		longer[arcs.length] = arc;
		return new ObjectIdentifier(longer);
	}

	private static byte[] encodeArcs(long[] arcs) {
		if (arcs.length < 2) {
			throw new IllegalArgumentException("an object identifier has at least two arcs");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The first two arcs share one subidentifier, arc0 * 40 + arc1, so 1.2 gives 42.
			Encoder.writeBase128(out, arcs[0] * 40 + arcs[1]);
			for (int i = 2; i < arcs.length; i++) {
				Encoder.writeBase128(out, arcs[i]);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}

	private long[] arcs() {
		byte[] content = content();
		// Each content byte ends at most one subidentifier, and only the first subidentifier
		// splits in two, so length + 1 slots are enough.
		long[] arcs = new long[content.length + 1];
		int n = 0;
		long value = 0;
		for (byte b : content) {
			value = (value << 7) | (b & 0x7F);
			if ((b & 0x80) == 0) {
				if (n == 0) {
					// Splits the first subidentifier: 42 gives 1 and 2, while 180 gives min(4, 2)
					// = 2 and then 100.
					arcs[n++] = Math.min(value / 40, 2);
					value -= arcs[0] * 40;
				}
				arcs[n++] = value;
				value = 0;
			}
		}
		return Arrays.copyOf(arcs, n);
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		for (long arc : arcs()) {
			s.append(s.length() == 0 ? "" : ".").append(arc);
		}
		return s.toString();
	}

	public static ObjectIdentifierParser parser() {
		return new ObjectIdentifierParser();
	}
}
