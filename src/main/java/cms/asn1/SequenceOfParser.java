/*
 * Reads one outer value under the given tag, then parses each entry in its content with the single
 * element decoder. The entries are collected in order into whatever newCollection makes.
 */
package cms.asn1;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/** Reads a SEQUENCE OF values of one type. */
public class SequenceOfParser implements Asn1Decoder {

	private final Asn1Decoder decoder;
	private final Tag type;

	public SequenceOfParser(Asn1Decoder decoder) {
		this(decoder, Sequence.TAG);
	}

	SequenceOfParser(Asn1Decoder decoder, Tag type) {
		this.decoder = decoder;
		this.type = type;
	}

	/**
	 * SetOfParser overrides this to collect into a SetOf.
	 */
	Sequence newCollection() {
		return new Sequence();
	}

	@Override
	public final boolean matchesType(Tag type) {
		return this.type.equals(type);
	}

	@Override
	public final Asn1Object parse(InputStream in) {
		return parse(type, in);
	}

	@Override
	public final Asn1Object parse(Tag implicitTag, InputStream in) {
		ByteArrayInputStream content = new ByteArrayInputStream(Encoder.read(in, implicitTag).content);
		Sequence collection = newCollection();
		for (Encoder.Tlv next = SequenceParser.nextEntry(content); next != null; next = SequenceParser.nextEntry(content)) {
			// Empty content gives an empty collection, and each entry stream holds exactly that
			// entry's encoding.
			collection.add(decoder.parse(next.stream()));
		}
		return collection;
	}
}
