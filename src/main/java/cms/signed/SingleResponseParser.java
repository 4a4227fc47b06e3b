/*
 * Decodes a certificate status as a choice among three context-tagged alternatives and wraps the
 * resulting Choice in a SingleResponse.
 */
package cms.signed;

import cms.asn1.Asn1Decoder;
import cms.asn1.Asn1Null;
import cms.asn1.Asn1Object;
import cms.asn1.Choice;
import cms.asn1.ChoiceParser;
import cms.asn1.Enumerated;
import cms.asn1.GeneralizedTime;
import cms.asn1.Sequence;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;
import cms.asn1.TaggedParser;

import java.io.InputStream;

public final class SingleResponseParser implements Asn1Decoder {
	
	private ChoiceParser template = new ChoiceParser();

	public SingleResponseParser() {
		template.add(Tag.of(0), Asn1Null.parser());
		
		// Case 1 is a sequence of a generalized time and an optional [0]-tagged enumerated reason,
		// the layout SingleResponse.getRevocationReason reads.
		SequenceParser revokedInfo = Sequence.parser();
			revokedInfo.add(GeneralizedTime.parser());
			revokedInfo.addOptional(new TaggedParser(Tag.of(0), Enumerated.parser()));
		template.add(Tag.of(1), revokedInfo);
		
		template.add(Tag.of(2), Enumerated.parser());
	}

	@Override
	public final boolean matchesType(Tag type) {
		return template.matchesType(type);
	}

	@Override
	public final Asn1Object parse(InputStream stream) {
		return parse(null, stream);
	}

	@Override
	public final Asn1Object parse(Tag type, InputStream stream) {
		// The type argument is ignored because the choice template reads the tag from the stream
		// itself, which is why parse without a tag can pass null.
		Choice status = (Choice) template.parse(stream);
		return new SingleResponse(status);
	}
}
