/*
 * Builds a SEQUENCE from entries in the order they were added and writes it as one constructed
 * value whose content is the entries' encodings joined together. SetOf overrides encodedEntries to
 * sort the entries and getType to change the tag.
 */
package cms.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** A SEQUENCE; an entry may carry an implicit tag, and a null entry is left out. */
public class Sequence implements Asn1Object {

	public static final Tag TAG = Tag.universal(16);

	/**
	 * These are parallel lists: index i of implicitTags holds the tag for entry i, or null when
	 * the entry uses its own tag.
	 */
	private final List<Asn1Object> entries = new ArrayList<>();
	private final List<Tag> implicitTags = new ArrayList<>();

	public void add(Asn1Object entry) {
		add(null, entry);
	}

	/** adds an entry written under an implicit tag */
	public void add(Tag implicitTag, Asn1Object entry) {
		implicitTags.add(implicitTag);
		entries.add(entry);
	}

	public Asn1Object get(int index) {
		return entries.get(index);
	}

	public void remove(int index) {
		// Both lists drop the same index so they stay aligned.
		implicitTags.remove(index);
		entries.remove(index);
	}

	public int size() {
		return entries.size();
	}

	@Override
	public Tag getType() {
		return TAG;
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		// Calls getType rather than TAG so that a SetOf writes under its SET tag.
		encode(getType(), out);
	}

	@Override
	public void encode(Tag implicitTag, OutputStream out) throws IOException {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		for (byte[] entry : encodedEntries()) {
			content.write(entry);
		}
		Encoder.write(out, implicitTag, true, content.toByteArray());
	}

	List<byte[]> encodedEntries() throws IOException {
		List<byte[]> encoded = new ArrayList<>();
		for (int i = 0; i < entries.size(); i++) {
			// A null entry, such as an absent optional field, writes nothing, and the later
			// entries keep their order.
			if (entries.get(i) == null) {
				continue;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (implicitTags.get(i) == null) {
				entries.get(i).encode(out);
			} else {
				entries.get(i).encode(implicitTags.get(i), out);
			}
			encoded.add(out.toByteArray());
		}
		return encoded;
	}

	public static SequenceParser parser() {
		return new SequenceParser();
	}
}
