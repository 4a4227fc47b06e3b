/*
 * Decodes the TBS part of a certificate with a fixed SequenceParser template and exposes the
 * serial number, issuer, subject, public key and extensions by fixed index into the decoded
 * sequence. Absent optional entries stay in the sequence as null, so the indexes do not move.
 */
package cms.x509.cert;

import cms.asn1.Any;
import cms.asn1.Asn1Integer;
import cms.asn1.ObjectIdentifier;
import cms.asn1.Sequence;
import cms.asn1.SequenceOfParser;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;
import cms.asn1.TaggedParser;
import cms.x509.types.Name;

/** The to-be-signed part of a certificate: the fields the OCSP code reads. */
public final class TbsCertificate {

	/**
	 * The template is shared and static, so all instances decode with the same entry list; the
	 * getters' indexes depend on this exact order.
	 */
	private static final SequenceParser TEMPLATE = new SequenceParser();

	static {
		// Explicitly tagged [0] version, which is optional, so a certificate without it still puts
		// the serial number at index 1.
		TEMPLATE.addOptional(new TaggedParser(new Tag(0), Any.parser()));
		TEMPLATE.add(Asn1Integer.parser());
		TEMPLATE.add(Any.parser());
		TEMPLATE.add(Name.parser());
		TEMPLATE.add(Any.parser());
		TEMPLATE.add(Name.parser());
		TEMPLATE.add(Any.parser());
		// The [1] and [2] entries use the tag-and-parser form, which reads an implicitly tagged
		// value, unlike the TaggedParser wrappers at indexes 0 and 9.
		TEMPLATE.addOptional(new Tag(1), Any.parser());
		TEMPLATE.addOptional(new Tag(2), Any.parser());
		// Index 9 holds the explicit [3] wrapper around a SEQUENCE OF extensions, each decoded
		// into an X509Extension.
		TEMPLATE.addOptional(new TaggedParser(new Tag(3), new SequenceOfParser(X509Extension.parser())));
	}

	private final Sequence fields;

	TbsCertificate(Any encoded) {
		// The Any is decoded against the template, so entries of the wrong type fail here.
		fields = (Sequence) encoded.decode(TEMPLATE);
	}

	public Asn1Integer getSerialNumber() {
		return (Asn1Integer) fields.get(1);
	}

	public Name getIssuer() {
		return (Name) fields.get(3);
	}

	public Name getSubject() {
		return (Name) fields.get(5);
	}

	/** the encoded SubjectPublicKeyInfo */
	public Any getPublicKey() {
		return (Any) fields.get(6);
	}

	/** the extension with that OID, or null */
	public X509Extension getExtension(ObjectIdentifier oid) {
		// A certificate without the [3] field has null at index 9, and every lookup returns null.
		if (fields.get(9) == null) {
			return null;
		}
		Sequence extensions = (Sequence) ((TaggedObject) fields.get(9)).getObject();
		// The scan returns the first extension with a matching OID, so a repeated OID yields only
		// its first occurrence.
		for (int i = 0; i < extensions.size(); i++) {
			X509Extension extension = (X509Extension) extensions.get(i);
			if (extension.getOid().equals(oid)) {
				return extension;
			}
		}
		return null;
	}
}
