/*
 * Holds an algorithm OID with optional parameters and encodes the pair as a SEQUENCE. Reading goes
 * through AlgorithmIdentifierParser, which keeps the parameters as an Any.
 */
package cms.x509.types;

import cms.asn1.Asn1Object;
import cms.asn1.ObjectIdentifier;
import cms.asn1.Sequence;
import cms.asn1.Tag;

import java.io.IOException;
import java.io.OutputStream;

public final class AlgorithmIdentifier implements Asn1Object {

	private final ObjectIdentifier algorithm;
	private final Asn1Object parameters;

	public AlgorithmIdentifier(ObjectIdentifier algorithm) {
		this(algorithm, null);
	}

	/** parameters may be null, which leaves them out */
	public AlgorithmIdentifier(ObjectIdentifier algorithm, Asn1Object parameters) {
		// The OID is the one required field, so a null OID is refused when the object is built
		// rather than when it is encoded.
		if (algorithm == null) {
			throw new IllegalArgumentException();
		}
		this.algorithm = algorithm;
		this.parameters = parameters;
	}

	public ObjectIdentifier getAlgorithm() {
		return algorithm;
	}

	@Override
	public Tag getType() {
		return Sequence.TAG;
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		encode(Sequence.TAG, out);
	}

	@Override
	public void encode(Tag implicitTag, OutputStream out) throws IOException {
		Sequence fields = new Sequence();
		fields.add(algorithm);
		// Per the constructor's rule, null parameters are left out, while a NULL object is
		// written, so absent parameters and NULL parameters encode to different bytes.
		fields.add(parameters);
		fields.encode(implicitTag, out);
	}

	public static AlgorithmIdentifierParser parser() {
		return new AlgorithmIdentifierParser();
	}
}
