/*
 * An IA5String kept as its content octets under universal tag 22.
 */
package cms.asn1;

public final class IA5String extends Asn1Value {

	static final Tag TAG = Tag.universal(22);

	private IA5String(byte[] content) {
		super(TAG, false, content);
	}

	public static ValueParser parser() {
		return new ValueParser(TAG, IA5String::new);
	}
}
