package cms.asn1;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Reads whichever of its alternatives the next tag names, into a Choice. */
public final class ChoiceParser implements Asn1Decoder {

	private final List<Tag> tags = new ArrayList<>();
	private final List<Asn1Decoder> decoders = new ArrayList<>();

	/** an alternative under an implicit tag */
	public void add(Tag implicitTag, Asn1Decoder decoder) {
		tags.add(implicitTag);
		decoders.add(decoder);
	}

	/** an alternative under its own tag */
	public void add(Asn1Decoder decoder) {
		add(null, decoder);
	}

	private int find(Tag type) {
		for (int i = 0; i < decoders.size(); i++) {
			if (tags.get(i) != null ? tags.get(i).equals(type) : decoders.get(i).matchesType(type)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public boolean matchesType(Tag type) {
		return find(type) >= 0;
	}

	@Override
	public Asn1Object parse(InputStream in) {
		Encoder.Tlv tlv = Encoder.read(in);
		int i = find(tlv.tag);
		if (i < 0) {
			throw new Asn1Exception("no alternative for " + tlv.tag);
		}
		if (tags.get(i) == null) {
			return new Choice(decoders.get(i).parse(tlv.stream()));
		}
		return new Choice(tags.get(i), decoders.get(i).parse(tags.get(i), tlv.stream()));
	}

	/** a CHOICE has no tag of its own: the alternative's tag is read */
	@Override
	public Asn1Object parse(Tag implicitTag, InputStream in) {
		return parse(in);
	}
}
