/*
 * Wraps a version and an EncryptedContentInfo into a two-field sequence that the constructor
 * null-checks and builds once. VersionedEncryptedContentParser reads it back, and ContentInfo
 * selects that parser for ENCRYPTED_DATA_OID.
 */
package cms.content;

import cms.asn1.Asn1Integer;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;

import java.io.IOException;
import java.io.OutputStream;

public final class VersionedEncryptedContent implements Asn1Object {
  
  private Sequence encodedFields;
  private static final Tag CONTENT_TYPE_ID = Sequence.TAG;

  private static final Asn1Integer DEFAULT_VERSION =
    new Asn1Integer(0L);

  /**
   * An instance made through the private constructor has a null encodedFields.
   */
  private VersionedEncryptedContent() {} 
  public VersionedEncryptedContent(Asn1Integer version, EncryptedContentInfo encryptedContentInfo) {
    if ((version == null) || (encryptedContentInfo == null)) {
      throw new IllegalArgumentException("null parameter");
    }
    encodedFields = new Sequence();
    encodedFields.add(version);
    encodedFields.add(encryptedContentInfo);
  }
  public final Tag getType(){ return CONTENT_TYPE_ID;}

  public final void encode(OutputStream out) throws IOException {
    // Leaves the tag to the sequence's one-argument encode, whereas the tagged overload passes its
    // argument on.
    encodedFields.encode(out);
  }

  public final void encode(Tag implicitTag, OutputStream out) throws IOException {
    encodedFields.encode(implicitTag, out);
  }

  static Tag getContentTypeId() {return CONTENT_TYPE_ID;}

  private static final VersionedEncryptedContentParser PARSER =
    new VersionedEncryptedContentParser();
}
