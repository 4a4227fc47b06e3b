package cms.asn1;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a SEQUENCE's entries in the order they were added, into a Sequence with one place per
 * entry: null where an optional entry is absent, the default where one was given.
 */
public final class SequenceParser implements Asn1Decoder {

	private static final class Entry {
		Asn1Decoder decoder;
		Tag implicitTag;
		boolean optional;
		Asn1Object defaultValue;
	}

	private final List<Entry> entries = new ArrayList<>();

	private void add(Asn1Decoder decoder, Tag implicitTag, boolean optional, Asn1Object defaultValue) {
		Entry entry = new Entry();
		entry.decoder = decoder;
		entry.implicitTag = implicitTag;
		entry.optional = optional;
		entry.defaultValue = defaultValue;
		entries.add(entry);
	}

	public void add(Asn1Decoder decoder) {
		add(decoder, null, false, null);
	}

	/** an entry that, when absent, reads as the given default */
	public void add(Asn1Decoder decoder, Asn1Object defaultValue) {
		add(decoder, null, true, defaultValue);
	}

	public void addOptional(Asn1Decoder decoder) {
		add(decoder, null, true, null);
	}

	/** an optional entry under an implicit tag */
	public void addOptional(Tag implicitTag, Asn1Decoder decoder) {
		add(decoder, implicitTag, true, null);
	}

	@Override
	public boolean matchesType(Tag type) {
		return Sequence.TAG.equals(type);
	}

	@Override
	public Asn1Object parse(InputStream in) {
		return parse(Sequence.TAG, in);
	}

	@Override
	public Asn1Object parse(Tag implicitTag, InputStream in) {
		ByteArrayInputStream content = new ByteArrayInputStream(Encoder.read(in, implicitTag).content);
		Sequence sequence = new Sequence();
		Encoder.Tlv next = nextEntry(content);
		for (Entry entry : entries) {
			boolean present = next != null && (!entry.optional
					|| (entry.implicitTag != null ? entry.implicitTag.equals(next.tag) : entry.decoder.matchesType(next.tag)));
			if (!present) {
				if (!entry.optional) {
					throw new Asn1Exception("a required entry is missing");
				}
				sequence.add(entry.defaultValue);
				continue;
			}
			if (entry.implicitTag == null) {
				sequence.add(entry.decoder.parse(next.stream()));
			} else {
				sequence.add(entry.implicitTag, entry.decoder.parse(entry.implicitTag, next.stream()));
			}
			next = nextEntry(content);
		}
		if (next != null) {
			throw new Asn1Exception("unexpected entry " + next.tag);
		}
		return sequence;
	}

	static Encoder.Tlv nextEntry(ByteArrayInputStream content) {
		return content.available() > 0 ? Encoder.read(content) : null;
	}
}
