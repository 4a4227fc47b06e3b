/*
 * Decodes VersionedEncryptedContent with a template filled once in the constructor: an integer,
 * then an EncryptedContentInfo read by that class's shared parser. parse casts the two fields into
 * the null-checking constructor.
 */
package cms.content;

import cms.asn1.Asn1Integer;
import cms.asn1.Sequence;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;
import cms.asn1.Asn1Decoder;

import java.io.InputStream;

public final class VersionedEncryptedContentParser implements Asn1Decoder {
  
  public final boolean matchesType(Tag typeTag) {
    return VersionedEncryptedContent.getContentTypeId().equals(typeTag);
  }

  public final Asn1Object parse(InputStream in) {
    return parse(VersionedEncryptedContent.getContentTypeId(), in);
  }

  /**
   * index 0 is read as Asn1Integer and index 1 as EncryptedContentInfo; a null at either makes the
   * constructor throw IllegalArgumentException
   */
  public final Asn1Object parse(Tag implicitTag, InputStream in) {
    
    Sequence fields =
      (Sequence) template.parse(implicitTag, in);

    return new VersionedEncryptedContent((Asn1Integer) fields.get(0),
                (EncryptedContentInfo) fields.get(1));
  }

  /**
   * The field initialiser runs before the constructor body, so the add calls below always find the
   * template non-null.
   */
  private SequenceParser template = new SequenceParser();
  public VersionedEncryptedContentParser() {
    template.add(Asn1Integer.parser());
    // Uses the static parser that EncryptedContentInfo.getParser returns, shared across instances.
    template.add(EncryptedContentInfo.getParser());
  }
}
