/*
 * Wraps an AuthenticatedData value with an optional RequestEntry and encodes them as a sequence:
 * the AuthenticatedData first, then the RequestEntry under context tag [0].
 */
package cms.signed;

import cms.asn1.Asn1Object;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;

import java.io.IOException;
import java.io.OutputStream;

public final class ResponseContainer implements Asn1Object {
	
	private RequestEntry signature;
	private AuthenticatedData request;
	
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
		
		fields.add(request);
		if (signature != null) {
			fields.add(new TaggedObject(new Tag(0L), signature));
		}
		
		fields.encode(implicitTag, stream);
	}
	
	/**
	 * The AuthenticatedData is required; a null RequestEntry just leaves the [0] field out of the
	 * encoding.
	 */
	public ResponseContainer(AuthenticatedData request, RequestEntry signature) {
		if(request == null)
			throw new IllegalArgumentException();
			
		this.request = request;
		this.signature = signature;
	}
}
