/*
 * Identifies a certificate for an OCSP request by hash algorithm, issuer name hash, issuer key
 * hash and serial number, encoded as a sequence in that order. The public constructor derives all
 * four from a certificate. It SHA-1 hashes the issuer name's encoding and copies the key
 * identifier out of the Authority Key Identifier extension. The package-private constructor serves
 * the parser and rejects any null part.
 */
package cms.signed;

import cms.asn1.Asn1Integer;
import cms.asn1.Asn1Object;
import cms.asn1.ObjectIdentifier;
import cms.asn1.OctetString;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.crypto.digest.DigestAlgorithms;
import cms.x509.cert.Certificate;
import cms.x509.cert.X509Extension;
import cms.x509.types.AlgorithmIdentifier;
import cms.x509.types.Name;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateEncodingException;

public final class CertificateId implements Asn1Object {

	private AlgorithmIdentifier hashAlgorithm;
	
	/**
	 * serialNumber hold the serial number of the certficate
	 */
	private Asn1Integer serialNumber;
	
	/**
	 * issuerNameHash hold the sha1 digest of the issuer's name
	 */
	private OctetString issuerNameHash;

	/**
	 * issuerKeyHash hold the key identifier taken from the Authority Key Identifier extension
	 */
	private OctetString issuerKeyHash;
	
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
		
		fields.add(hashAlgorithm);
		fields.add(issuerNameHash);
		fields.add(issuerKeyHash);
		fields.add(serialNumber);
		
		fields.encode(implicitTag, stream);
	}
	
	private static final CertificateIdParser parser = new CertificateIdParser();
	
	public static CertificateIdParser parser() {
	  return parser;
	}
	
	private static void checkNotNull(Object object) {
		if (object == null)
			throw new IllegalArgumentException();
	}

	public CertificateId(Certificate certificate) throws CertificateEncodingException {
		byte[] value;
		byte[] keyIdentifier;
		
		Name issuer = certificate.getTbsCertificate().getIssuer();
		X509Extension authorityKeyId = certificate
				.getTbsCertificate().getExtension(new ObjectIdentifier("2.5.29.35"));
		
		try {
			// The identifier names SHA-1 with null parameters, matching the digest computed below.
			hashAlgorithm = new AlgorithmIdentifier(DigestAlgorithms.sha1(), null);
		
			MessageDigest sha1;
			sha1 = MessageDigest.getInstance("SHA1");
			byte[] bytes; 
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The name hash is taken over the issuer name's encoding as written by Name.encode.
			issuer.encode(baos);
			bytes = baos.toByteArray();
			
			value = sha1.digest(bytes);
			issuerNameHash = new OctetString(value);
			
			if (authorityKeyId == null) {
				throw new CertificateEncodingException(
						"Can't get Authority Key Indentifier in certificate");
			}
			value = authorityKeyId.getValue().getOctets();
			
			// the key identifier follows the first 4 bytes of the extension value
			keyIdentifier = new byte[value.length - 4];
			// For a 24-byte extension value this copies bytes 4 to 23, a 20-byte identifier. A
			// value shorter than 4 bytes makes the array size negative, and that exception is
			// caught below like the others.
			System.arraycopy(value, 4, keyIdentifier, 0, keyIdentifier.length);
			issuerKeyHash = new OctetString(keyIdentifier);

		} catch (Exception ex) {
			// Every failure inside the block, including the missing extension, is rethrown as
			// CertificateEncodingException with the cause kept.
			throw new CertificateEncodingException(ex.getMessage(), ex);
		}
		
		serialNumber = certificate.getTbsCertificate().getSerialNumber();
	}
	
	CertificateId(AlgorithmIdentifier hashAlgorithm, OctetString issuerNameHash,
			OctetString issuerKeyHash, Asn1Integer serialNumber) {
		checkNotNull(hashAlgorithm);
		this.hashAlgorithm = hashAlgorithm;
		checkNotNull(issuerNameHash);
		this.issuerNameHash = issuerNameHash;
		checkNotNull(issuerKeyHash);
		this.issuerKeyHash = issuerKeyHash;
		checkNotNull(serialNumber);
		this.serialNumber = serialNumber;
	}
}
