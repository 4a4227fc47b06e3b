/*
 * Holds a signed OCSP response body: the response data, the signature algorithm, the signature
 * bits and an optional sequence of certificates. It encodes them back as a sequence in that order.
 * Instances come from the package-private constructor, normally reached through the parser
 * returned by parser(). Verification re-encodes the response data and checks the stored signature
 * against the public key of each carried certificate in turn, stopping at the first that succeeds.
 */
package cms.signed;

import cms.asn1.Asn1Object;
import cms.asn1.BitString;
import cms.asn1.Encoder;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.TaggedObject;
import cms.crypto.SignatureAlgorithm;
import cms.x509.cert.Certificate;
import cms.x509.types.AlgorithmIdentifier;

import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class BasicOcspResponse implements Asn1Object {
	
	private AlgorithmIdentifier signatureAlgorithm;
	private BasicResponseData responseData;
	private BitString signature;
	/**
	 * Bare certificate sequence, without the [0] tag that encode adds; null when the response
	 * carried none.
	 */
	private Sequence certificates;
	
	private static void checkNotNull(Object object) {
		if (object == null)
			throw new IllegalArgumentException();
	}
	
	public final BasicResponseData getResponseData() {
		return responseData;
	}
	
	/**
	 * Returns false when no certificates were carried, so a response without the optional [0]
	 * field cannot verify here; otherwise tries certificates in list order and returns true on the
	 * first match.
	 */
	public final boolean verifyWithAnyCert() {	
		if (certificates == null || certificates.size() == 0) {
			return false;
		}
		for (int i = 0; i < certificates.size(); i++) {
			if (verifyWithCert((Certificate)certificates.get(i))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds a JCA Signature from the algorithm identifier's OID and loads the certificate's
	 * encoded public key as an RSA key. It then feeds in the response data as re-encoded by
	 * Encoder. Any provider, key or signature exception yields false instead of propagating.
	 */
	private boolean verifyWithCert(Certificate cert) {
		try {
			Signature verifier = Signature.getInstance(SignatureAlgorithm.of(signatureAlgorithm.getAlgorithm()).toString());
			byte[] encodedKey = cert.getTbsCertificate().getPublicKey().getEncoded();
			verifier.initVerify(KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(encodedKey)));
			verifier.update(Encoder.toBytes(responseData));
			return verifier.verify(signature.getBytes());
		} catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | InvalidKeySpecException ex) {
			System.out.println("Got exception");
		}
		return false;
	}

	BasicOcspResponse(BasicResponseData responseData, AlgorithmIdentifier signatureAlgorithm, BitString signature, Sequence certificates) {

		checkNotNull(responseData);
		this.responseData = responseData;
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
		
		fields.add(responseData);
		fields.add(signatureAlgorithm);
		fields.add(signature);
		
		// Leaving the [0] field out when certificates is null matches the optional field the
		// parser accepts.
		if (certificates != null) {
			fields.add(new TaggedObject(new Tag(0L), certificates));
		}
		
		fields.encode(implicitTag, stream);
	}
	
	private static final BasicOcspResponseParser parser = new BasicOcspResponseParser();
	
	public static BasicOcspResponseParser parser() {
	  return parser;
	}
}
