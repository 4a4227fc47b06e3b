/*
 * Holds a four-field ASN.1 sequence of version, originator, key-encryption algorithm and encrypted
 * key, and fixes its encoding at construction so encode only writes it out.
 * AuthenticatedEnvelopeDataParser builds instances from a stream, and getParser hands out one
 * shared parser instance.
 */
package cms.content;

import cms.asn1.Asn1Integer;
import cms.asn1.OctetString;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;
import cms.x509.types.AlgorithmIdentifier;

import java.io.IOException;
import java.io.OutputStream;

public final class AuthenticatedEnvelopeData implements Asn1Object {
  
  public static final Tag CONTENT_TYPE_ID = Sequence.TAG;
  private OriginatorInfo originator;
  private OctetString encryptedKey;
  /**
   * Only the public constructor fills this, so an instance made through the private constructor
   * encodes a sequence with no fields.
   */
  private Sequence encodedFields = new Sequence();
  public final Tag getType() {return CONTENT_TYPE_ID;}

  public final OriginatorInfo getOriginator() {return originator;}

  /**
   * Returns the encrypted key given to the constructor, the same object placed at index 3 of the
   * encoding.
   */
  public final OctetString getParameters() {return encryptedKey;}

  public static AuthenticatedEnvelopeDataParser getParser() {return PARSER;}
  private static final AuthenticatedEnvelopeDataParser PARSER =
    new AuthenticatedEnvelopeDataParser();
  private AuthenticatedEnvelopeData() {}
  /**
   * no argument is checked for null, and encryptedKey is added unconditionally, unlike in
   * EncryptedContentInfo. Fields go out as version, originator, keyEncryptionAlgorithm,
   * encryptedKey, read back at indices 0 to 3
   */
  public AuthenticatedEnvelopeData(Asn1Integer version, OriginatorInfo originator, AlgorithmIdentifier keyEncryptionAlgorithm, OctetString encryptedKey) {
  this.originator = originator;
  this.encryptedKey = encryptedKey;
  encodedFields.add(version);
  encodedFields.add(originator);
  encodedFields.add(keyEncryptionAlgorithm);
  encodedFields.add(encryptedKey);
}

  public final void encode(OutputStream out) throws IOException {
  this.encode(CONTENT_TYPE_ID, out);
}

  public final void encode(Tag implicitTag, OutputStream out) throws IOException {
  encodedFields.encode(implicitTag, out);
}
}
