/*
 * An INTEGER kept as its two's-complement content octets under universal tag 2.
 */
package cms.asn1;

import java.math.BigInteger;

public final class Asn1Integer extends Asn1Value {

	static final Tag TAG = Tag.universal(2);

	public Asn1Integer(long value) {
		// toByteArray gives the shortest two's-complement bytes, so 128 becomes 00 80 and -1
		// becomes FF.
		this(BigInteger.valueOf(value).toByteArray());
	}

	Asn1Integer(byte[] content) {
		super(TAG, false, content);
	}

	public static Asn1IntegerParser parser() {
		return new Asn1IntegerParser();
	}
}
