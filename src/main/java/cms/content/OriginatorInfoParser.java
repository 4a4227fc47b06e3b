/*
 * Decodes OriginatorInfo with a template built once per parser instance. parse casts index 0 to
 * Name and index 1 to Asn1Integer and passes them to the constructor, which throws
 * IllegalArgumentException if either is null.
 */
package cms.content;

import cms.asn1.Asn1Integer;
import cms.asn1.Sequence;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;
import cms.x509.types.Name;
import cms.asn1.Asn1Decoder;

import java.io.InputStream;

public final class OriginatorInfoParser implements Asn1Decoder {
  
  public final boolean matchesType(Tag typeTag) {
  // Compares against the package-visible tag on OriginatorInfo, which is the plain sequence tag.
  return OriginatorInfo.CONTENT_TYPE_ID.equals(typeTag);
}

  public final Asn1Object parse(InputStream in) {
  return parse(OriginatorInfo.CONTENT_TYPE_ID, in);
}

  public final Asn1Object parse(Tag implicitTag, InputStream in) {
  
  Sequence fields = 
    (Sequence) template.parse(implicitTag, in);
  return new OriginatorInfo(
            (Name) fields.get(0), (Asn1Integer) fields.get(1));
}
  private SequenceParser template;
  /**
   * registration order Name then Asn1Integer matches the field order OriginatorInfo writes
   */
  public OriginatorInfoParser() {
  template = new SequenceParser();
  template.add(Name.parser());
  template.add(Asn1Integer.parser());
}
}
