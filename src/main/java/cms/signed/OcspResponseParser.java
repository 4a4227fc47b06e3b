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
		template.addOptional(new TaggedParser(new Tag((long) 0), Extension.parser()));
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
		Sequence orSeq = (Sequence) template.parse(type, stream);
		orSeq.size();
		Asn1Object responseBytes = null;
		if (orSeq.get(1) != null)
			responseBytes = ((TaggedObject) orSeq.get(1)).getObject();
		return new OcspResponse((Enumerated) orSeq.get(0),
				(Extension) responseBytes);
	}
}
