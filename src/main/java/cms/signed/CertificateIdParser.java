/*
 * Decodes a certificate id sequence of an algorithm identifier, two octet strings and an integer,
 * and builds a CertificateId from them.
 */
package cms.signed;

import cms.asn1.Asn1Decoder;
import cms.asn1.Asn1Integer;
import cms.asn1.Asn1Object;
import cms.asn1.OctetString;
import cms.asn1.Sequence;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;
import cms.x509.types.AlgorithmIdentifier;

import java.io.InputStream;

public final class CertificateIdParser implements Asn1Decoder {
	
	private SequenceParser template = new SequenceParser();

	public CertificateIdParser() {
		template.add(AlgorithmIdentifier.parser());
		template.add(OctetString.parser());
		template.add(OctetString.parser());
		template.add(Asn1Integer.parser());
	}

	@Override
	public final boolean matchesType(Tag type) {
		return CertificateId.type.equals(type);
	}

	@Override
	public final Asn1Object parse(InputStream stream) {
		return parse(CertificateId.type, stream);
	}

	@Override
	public final Asn1Object parse(Tag type, InputStream stream) {
		Sequence fields = (Sequence) template.parse(type, stream);
		// Slot 1 is the issuer name hash and slot 2 the issuer key hash, the same order
		// CertificateId.encode writes them, so a decoded id re-encodes field for field.
		return new CertificateId((AlgorithmIdentifier) fields.get(0),
				(OctetString) fields.get(1),
				(OctetString) fields.get(2),
				(Asn1Integer) fields.get(3));
	}
}
