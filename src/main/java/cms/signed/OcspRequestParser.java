package cms.signed;

import cms.asn1.Asn1Decoder;
import cms.asn1.Asn1Object;
import cms.asn1.Sequence;
import cms.asn1.SequenceOfParser;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;
import cms.asn1.TaggedParser;
import cms.x509.cert.X509Extension;

import java.io.InputStream;

public final class OcspRequestParser implements Asn1Decoder {
	
	private SequenceParser template = new SequenceParser();

	public OcspRequestParser() {
		template.add(CertificateId.parser());
		template.addOptional(new TaggedParser(new Tag((long) 0), new SequenceOfParser(X509Extension.parser())));
	}

	@Override
	public final boolean matchesType(Tag type) {
		return OcspRequest.type.equals(type);
	}

	@Override
	public final Asn1Object parse(InputStream stream) {
		return parse(OcspRequest.type, stream);
	}

	@Override
	public final Asn1Object parse(Tag type, InputStream stream) {
		Sequence dRSeq = (Sequence) template.parse(type, stream);
		dRSeq.size();
		Asn1Object extensions = null;
		if (dRSeq.get(1) != null)
			extensions = ((TaggedObject) dRSeq.get(1)).getObject();
		return new OcspRequest((CertificateId) dRSeq.get(0),
				(Sequence) extensions);
	}
}
