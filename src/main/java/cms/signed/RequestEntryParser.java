/*
 * Decodes a sequence of an algorithm identifier, a bit string and an optional [0]-tagged list of
 * certificates into a RequestEntry.
 */
package cms.signed;

import cms.asn1.Asn1Decoder;
import cms.asn1.Asn1Object;
import cms.asn1.BitString;
import cms.asn1.Sequence;
import cms.asn1.SequenceOfParser;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;
import cms.asn1.TaggedParser;
import cms.x509.cert.Certificate;
import cms.x509.types.AlgorithmIdentifier;

import java.io.InputStream;

public final class RequestEntryParser implements Asn1Decoder {
	
	private SequenceParser template = new SequenceParser();

	public RequestEntryParser() {
		template.add(AlgorithmIdentifier.parser());
		template.add(BitString.parser());
		// Each element of the certificate list is decoded with the certificate parser.
		SequenceOfParser certificates = new SequenceOfParser(Certificate.parser());
		template.addOptional(new TaggedParser(new Tag(0L), certificates));
	}

	@Override
	public final boolean matchesType(Tag type) {
		return RequestEntry.type.equals(type);
	}

	@Override
	public final Asn1Object parse(InputStream stream) {
		return parse(RequestEntry.type, stream);
	}

	@Override
	public final Asn1Object parse(Tag type, InputStream stream) {
		Sequence fields = (Sequence) template.parse(type, stream);
		Asn1Object certificates = null;
		// Slot 2 is null when the [0] certificates are absent. Otherwise the wrapper is removed so
		// RequestEntry holds the plain sequence that its encode re-tags.
		if (fields.get(2) != null)
			certificates = ((TaggedObject) fields.get(2)).getObject();
		return new RequestEntry((AlgorithmIdentifier) fields.get(0),
				(BitString) fields.get(1),
				(Sequence) certificates
						);
	}
}
