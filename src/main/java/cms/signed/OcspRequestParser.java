/*
 * Decodes a request sequence of a certificate id and an optional [0]-tagged list of X.509
 * extensions into an OcspRequest.
 */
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
		template.addOptional(new TaggedParser(new Tag(0L), new SequenceOfParser(X509Extension.parser())));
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
		Sequence fields = (Sequence) template.parse(type, stream);
		Asn1Object extensions = null;
		// Slot 1 is null when the [0] field is absent. When present, the tag wrapper is dropped so
		// OcspRequest keeps the bare sequence and re-tags it on encode.
		if (fields.get(1) != null)
			extensions = ((TaggedObject) fields.get(1)).getObject();
		return new OcspRequest((CertificateId) fields.get(0),
				(Sequence) extensions);
	}
}
