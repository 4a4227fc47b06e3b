package cms.x509.types;

import cms.asn1.Asn1Value;
import cms.asn1.Sequence;
import cms.asn1.ValueParser;

/** An X.500 name, kept as the octets it was read from. */
public final class Name extends Asn1Value {

	private Name(byte[] content) {
		super(Sequence.TAG, true, content);
	}

	public static ValueParser parser() {
		return new ValueParser(Sequence.TAG, Name::new);
	}
}
