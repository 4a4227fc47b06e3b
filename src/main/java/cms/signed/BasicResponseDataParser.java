/*
 * Decodes the response data sequence and hands its five slots to the BasicResponseData
 * constructor. The template fixes the slot order: [0] version, responder id choice, generalized
 * time, the list of responses, and [1] extensions.
 */
package cms.signed;

import cms.asn1.Asn1Decoder;
import cms.asn1.Asn1Integer;
import cms.asn1.Asn1Object;
import cms.asn1.Choice;
import cms.asn1.ChoiceParser;
import cms.asn1.GeneralizedTime;
import cms.asn1.OctetString;
import cms.asn1.Sequence;
import cms.asn1.SequenceOfParser;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;
import cms.asn1.TaggedParser;
import cms.x509.cert.X509Extension;
import cms.x509.types.Name;

import java.io.InputStream;

public final class BasicResponseDataParser implements Asn1Decoder {
	
	private SequenceParser template = new SequenceParser();

	public BasicResponseDataParser() {
		// The second argument is the default for an absent [0] version, a tagged zero, which is
		// why parse unwraps slot 0 without a null check.
		template.add(TaggedObject.parser(new Tag(0L), Asn1Integer.parser()),
				new TaggedObject(new Tag(0L), new Asn1Integer(0)));
		// The responder id is either a [1]-tagged name or a [2]-tagged octet string.
		ChoiceParser responderId = new ChoiceParser();
		responderId.add(new TaggedParser(new Tag(1L), Name.parser()));
		responderId.add(new TaggedParser(new Tag(2L), OctetString.parser()));
		template.add(responderId);
		template.add(GeneralizedTime.parser());
		template.add(new SequenceOfParser(SignedData.getParser()));
		template.addOptional(new TaggedParser(new Tag(1L), new SequenceOfParser(X509Extension.parser())));
	}

	@Override
	public final boolean matchesType(Tag type) {
		return BasicResponseData.type.equals(type);
	}

	@Override
	public final Asn1Object parse(InputStream stream) {
		return parse(BasicResponseData.type, stream);
	}

	@Override
	public final Asn1Object parse(Tag type, InputStream stream) {
		Sequence fields = (Sequence) template.parse(type, stream);
		Asn1Object version = ((TaggedObject) fields.get(0)).getObject();
		Asn1Object extensions = null;
		// Slot 4 is null when no [1] extensions were present; otherwise the tag wrapper is dropped
		// before storing.
		if (fields.get(4) != null)
			extensions = ((TaggedObject) fields.get(4)).getObject();
		return new BasicResponseData((Asn1Integer) version,
				(Choice) fields.get(1),
				(GeneralizedTime) fields.get(2),
				(Sequence) fields.get(3),
				(Sequence) extensions);
	}
}
