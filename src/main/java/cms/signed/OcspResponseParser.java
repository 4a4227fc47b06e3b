/*
 * Decodes the top-level response sequence of an enumerated status and an optional [0]-tagged
 * extension into an OcspResponse.
 */
package cms.signed;

import cms.asn1.Asn1Decoder;
import cms.asn1.Asn1Object;
import cms.asn1.Enumerated;
import cms.asn1.Sequence;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;
import cms.asn1.TaggedParser;

import java.io.InputStream;

public final class OcspResponseParser implements Asn1Decoder {
	
	private SequenceParser template = new SequenceParser();

	public OcspResponseParser() {
		template.add(Enumerated.parser());
		template.addOptional(new TaggedParser(new Tag(0L), Extension.parser()));
	}

	@Override
	public final boolean matchesType(Tag type) {
		return OcspResponse.type.equals(type);
	}

	@Override
	public final Asn1Object parse(InputStream stream) {
		return parse(OcspResponse.type, stream);
	}

	@Override
	public final Asn1Object parse(Tag type, InputStream stream) {
		Sequence fields = (Sequence) template.parse(type, stream);
		Asn1Object responseBytes = null;
		if (fields.get(1) != null)
			responseBytes = ((TaggedObject) fields.get(1)).getObject();
		return new OcspResponse((Enumerated) fields.get(0),
				(Extension) responseBytes);
	}
}
