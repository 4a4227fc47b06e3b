/*
 * NULL under universal tag 5, with one shared instance whose content is empty.
 */
package cms.asn1;

public final class Asn1Null extends Asn1Value {

	static final Tag TAG = Tag.universal(5);

	private static final Asn1Null INSTANCE = new Asn1Null(new byte[0]);

	private Asn1Null(byte[] content) {
		super(TAG, false, content);
	}

	public static Asn1Null instance() {
		return INSTANCE;
	}

	/**
	 * Parsing builds new objects, and one with empty content equals instance() because equality
	 * compares content.
	 */
	public static ValueParser parser() {
		return new ValueParser(TAG, Asn1Null::new);
	}
}
