/*
 * Pairs an object identifier with an octet string value and encodes the two as a sequence.
 * OcspResponse uses it for its response bytes, whose octets are then parsed as a basic response.
 */
package cms.signed;

import cms.asn1.Asn1Object;
import cms.asn1.ObjectIdentifier;
import cms.asn1.OctetString;
import cms.asn1.Sequence;
import cms.asn1.Tag;

import java.io.IOException;
import java.io.OutputStream;

public final class Extension implements Asn1Object {

	private ObjectIdentifier oid;
	private OctetString value;
		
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
		
		fields.add(oid);
		fields.add(value);
		
		fields.encode(implicitTag, stream);
	}
	
	private static final ExtensionParser parser = new ExtensionParser();
	
	public static ExtensionParser parser() {
	  return parser;
	}

	private static void checkNotNull(Object object) {
		if (object == null)
			throw new IllegalArgumentException();
	}

	/**
	 * Throws IllegalArgumentException when oid is null.
	 */
	public Extension(ObjectIdentifier oid, OctetString value)
			throws IllegalArgumentException {
		checkNotNull(oid);
		this.oid = oid;
		checkNotNull(oid);
		this.value = value;
	}
	
	/**
	 * OcspResponse.getBasicResponse reads these octets as the encoded basic response.
	 */
	public final OctetString getValue() {
		return value;
	}
}
