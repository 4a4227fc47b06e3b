/*
 * A BIT STRING whose first content octet counts the unused bits.
 */
package cms.asn1;

import java.util.Arrays;

public final class BitString extends Asn1Value {

	static final Tag TAG = Tag.universal(3);

	private BitString(byte[] content) {
		super(TAG, false, content);
	}

	/** the bits, without the leading count of unused bits */
	public byte[] getBytes() {
		byte[] content = content();
		// Skips that count, and Math.min keeps empty content from failing: {00, A5} gives {A5},
		// and {} gives {}.
		return Arrays.copyOfRange(content, Math.min(1, content.length), content.length);
	}

	public static ValueParser parser() {
		return new ValueParser(TAG, BitString::new);
	}
}
