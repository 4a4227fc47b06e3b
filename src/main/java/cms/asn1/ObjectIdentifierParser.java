/*
 * Reads an OBJECT IDENTIFIER's content under tag 6.
 */
package cms.asn1;

public final class ObjectIdentifierParser extends ValueParser {

	public ObjectIdentifierParser() {
		super(ObjectIdentifier.TAG, ObjectIdentifier::new);
	}
}
