package cms.asn1;

import java.math.BigInteger;

public final class Enumerated extends Asn1Value {

	static final Tag TAG = Tag.universal(10);

	private Enumerated(byte[] content) {
		super(TAG, false, content);
	}

	/** the value; content left empty (as under an implicit NULL) reads as 0 */
	public long value() {
		byte[] content = content();
		return content.length == 0 ? 0 : new BigInteger(content).longValue();
	}

	public int intValue() {
		return (int) value();
	}

	public static ValueParser parser() {
		return new ValueParser(TAG, Enumerated::new);
	}
}
