/*
 * Reads an AlgorithmIdentifier SEQUENCE into the OID and an optional Any, then builds an
 * AlgorithmIdentifier from them, so any parameter type is kept as read and re-encodes byte for
 * byte.
 */
package cms.x509.types;

import cms.asn1.Any;
import cms.asn1.Asn1Decoder;
import cms.asn1.Asn1Object;
import cms.asn1.ObjectIdentifier;
import cms.asn1.Sequence;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;

import java.io.InputStream;

/** Reads an AlgorithmIdentifier; its parameters stay an Any. */
public final class AlgorithmIdentifierParser implements Asn1Decoder {

	/**
	 * Each parser instance builds its own template in the constructor.
	 */
	private final SequenceParser template = new SequenceParser();

	public AlgorithmIdentifierParser() {
		template.add(ObjectIdentifier.parser());
		template.addOptional(Any.parser());
	}

	@Override
	public boolean matchesType(Tag type) {
		return Sequence.TAG.equals(type);
	}

	@Override
	public Asn1Object parse(InputStream in) {
		return parse(Sequence.TAG, in);
	}

	@Override
	public Asn1Object parse(Tag implicitTag, InputStream in) {
		Sequence fields = (Sequence) template.parse(implicitTag, in);
		// Absent parameters read as null at index 1, which the constructor treats as leaving them
		// out.
		return new AlgorithmIdentifier((ObjectIdentifier) fields.get(0), fields.get(1));
	}
}
