package cms.asn1;

/** Reads a SET OF values of one type. */
public final class SetOfParser extends SequenceOfParser {

	public SetOfParser(Asn1Decoder decoder) {
		super(decoder, SetOf.TAG);
	}

	@Override
	Sequence newCollection() {
		return new SetOf();
	}
}
