/*
 * Holds a signature algorithm, signature bits and an optional certificate sequence. It encodes
 * them as a sequence, with the certificates under context tag [0] only when present.
 */
package cms.signed;

import cms.asn1.Asn1Object;
import cms.asn1.BitString;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;
import cms.x509.types.AlgorithmIdentifier;

import java.io.IOException;
import java.io.OutputStream;

public final class RequestEntry implements Asn1Object {
	
	private AlgorithmIdentifier signatureAlgorithm;
	private BitString signature;
	/**
	 * Bare certificate sequence, without the [0] tag that encode adds.
	 */
	private Sequence certificates;
	
	private static void checkNotNull(Object object) {
		if (object == null)
			throw new IllegalArgumentException();
	}

	/**
	 * Package-private. The algorithm and signature must be non-null, while a null certificate
	 * sequence means the [0] field is left out on encode.
	 */
	RequestEntry(AlgorithmIdentifier signatureAlgorithm, BitString signature, Sequence certificates
			) {
		checkNotNull(signatureAlgorithm);
		this.signatureAlgorithm = signatureAlgorithm;
		checkNotNull(signature);
		this.signature = signature;
		this.certificates = certificates;
	}
	
	static final Tag type = Sequence.TAG;
	
	public final Tag getType() {
		return type;
	}
	
	public final void encode(OutputStream stream) throws IOException {
		encode(type, stream);
	}

	public final void encode(Tag implicitTag, OutputStream stream)
			throws IOException {
		Sequence fields = new Sequence();
		
		fields.add(signatureAlgorithm);
		fields.add(signature);
		if (certificates != null) {
			fields.add(new TaggedObject(new Tag(0L), certificates));
		}
		
		fields.encode(implicitTag, stream);
	}
	
	private static final RequestEntryParser parser = new RequestEntryParser();
	
	public static RequestEntryParser parser() {
	  return parser;
	}

}
