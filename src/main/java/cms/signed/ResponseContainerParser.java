/*
 * Decodes a sequence of an AuthenticatedData value and an optional [0]-tagged RequestEntry into a
 * ResponseContainer.
 */
package cms.signed;

import cms.asn1.Asn1Decoder;
import cms.asn1.Asn1Object;
import cms.asn1.Sequence;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;
import cms.asn1.TaggedParser;

import java.io.InputStream;

public final class ResponseContainerParser implements Asn1Decoder {
	
	private SequenceParser template = new SequenceParser();

	public ResponseContainerParser() {
		template.add(AuthenticatedData.getParser());
		template.addOptional(new TaggedParser(new Tag(0L), RequestEntry.parser()));
	}

	@Override
	public final boolean matchesType(Tag type) {
		return ResponseContainer.type.equals(type);
	}

	@Override
	public final Asn1Object parse(InputStream stream) {
		return parse(ResponseContainer.type, stream);
	}

	@Override
	public final Asn1Object parse(Tag type, InputStream stream) {
		Sequence fields = (Sequence) template.parse(type, stream);
		Asn1Object signature = null;
		// Slot 1 is null when the [0] field is absent. Otherwise the tag wrapper is removed so
		// ResponseContainer stores the RequestEntry itself and re-tags it when encoding.
		if (fields.get(1) != null)
			signature = ((TaggedObject) fields.get(1)).getObject();
		return new ResponseContainer((AuthenticatedData) fields.get(0),
				(RequestEntry) signature);
	}
}
