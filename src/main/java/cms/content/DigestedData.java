/*
 * Holds an immutable four-field sequence of version, digest algorithm, wrapped content and digest,
 * which the constructor null-checks and builds once. DigestedDataParser reads it back and finds
 * the tag through getContentTypeId.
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

public final class DigestedData implements Asn1Object {
  
  private Sequence encodedFields;
  private static final Tag CONTENT_TYPE_ID = Sequence.TAG;

  private DigestedData() {}

  public DigestedData(Asn1Integer version, AlgorithmIdentifier digestAlgorithm, ContentInfo contentInfo, OctetString digest) {
    if ((version == null) || (digestAlgorithm == null)
     || (contentInfo == null) || (digest == null)) {
      throw new IllegalArgumentException("DigestedData constructor "
   + "parameter is null");
    }
    encodedFields = new Sequence();
    encodedFields.add(version);
    encodedFields.add(digestAlgorithm);
    encodedFields.add(contentInfo);
    encodedFields.add(digest);
  }
  public final Tag getType() {return CONTENT_TYPE_ID;}

  /**
   * Unlike the tagged overload, this leaves the tag to the sequence's own encode(out) instead of
   * passing CONTENT_TYPE_ID.
   */
  public final void encode(OutputStream out) throws IOException {
    encodedFields.encode(out);}

  public final void encode(Tag implicitTag, OutputStream out) throws IOException {
    encodedFields.encode(implicitTag, out);}
  /**
   * Package-private so that the parser can match on the same tag and use it as its default.
   */
  static Tag getContentTypeId() {return CONTENT_TYPE_ID;}
}
