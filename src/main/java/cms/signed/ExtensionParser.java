/*
 * Decodes an extension sequence of an object identifier followed by an octet string into an
 * Extension.
 */
package cms.signed;

import cms.asn1.Asn1Decoder;
import cms.asn1.Asn1Object;
import cms.asn1.ObjectIdentifier;
import cms.asn1.OctetString;
import cms.asn1.Sequence;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;

import java.io.InputStream;

public final class ExtensionParser implements Asn1Decoder {
	
	private SequenceParser template = new SequenceParser();

	public ExtensionParser() {
		template.add(ObjectIdentifier.parser());
		template.add(OctetString.parser());
	}

	@Override
	public final boolean matchesType(Tag type) {
		// Matches only the universal sequence tag, the same tag Extension.encode writes by
		// default.
		return Extension.type.equals(type);
	}

	@Override
	public final Asn1Object parse(InputStream stream) {
		// Parsing without a tag expects the plain sequence tag; the other overload lets a caller
		// pass an implicit tag instead.
		return parse(Extension.type, stream);
	}

	@Override
	public final Asn1Object parse(Tag type, InputStream stream) {
		Sequence fields = (Sequence) template.parse(type, stream);
		return new Extension((ObjectIdentifier) fields.get(0),
				(OctetString) fields.get(1));
	}
}
