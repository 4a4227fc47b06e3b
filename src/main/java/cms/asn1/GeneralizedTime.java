package cms.asn1;

/** A time kept as the string it was read from, e.g. 20261217120000Z. */
public final class GeneralizedTime extends Asn1Value {

	static final Tag TAG = Tag.universal(24);

	private GeneralizedTime(byte[] content) {
		super(TAG, false, content);
	}

	public static ValueParser parser() {
		return new ValueParser(TAG, GeneralizedTime::new);
	}
}
