package cms.signed;

import cms.asn1.Asn1Object;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;

import java.io.IOException;
import java.io.OutputStream;

public final class ResponseContainer implements Asn1Object {
	
	private RequestEntry response;
	private AuthenticatedData responderId;
	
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
		
		fields.add(responderId);
		if (response != null) {
			fields.add(new TaggedObject(new Tag(0L), response));
		}
		
		fields.encode(implicitTag, stream);
	}
	
	public ResponseContainer(AuthenticatedData responderId, RequestEntry entry) {
		if(responderId == null)
			throw new IllegalArgumentException();
			
		this.responderId = responderId;
		this.response = entry;
	}

	static {
		new ResponseContainerParser();
	}
}
