/*
 * Decodes DigestedData from a stream with one template that is built in the constructor and kept
 * for the life of the parser. parse casts the four fields in order and hands them to the
 * null-checking constructor.
 */
package cms.content;

import cms.asn1.Asn1Integer;
import cms.asn1.OctetString;
import cms.asn1.Sequence;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;
import cms.x509.types.AlgorithmIdentifier;
import cms.asn1.Asn1Decoder;

import java.io.InputStream;

public final class DigestedDataParser implements Asn1Decoder {
  
  public final boolean matchesType(Tag typeTag) {
    return DigestedData.getContentTypeId().equals(typeTag);
  }

  public final Asn1Object parse(InputStream in) {
    return parse(DigestedData.getContentTypeId(), in);
  }

  public final Asn1Object parse(Tag implicitTag, InputStream in) {
          
      Sequence fields =
          (Sequence) template.parse(implicitTag, in);
          
      return new DigestedData((Asn1Integer)
              fields.get(0), (AlgorithmIdentifier) fields.get(1),
              (ContentInfo) fields.get(2),
              (OctetString) fields.get(3));
  }
  private SequenceParser template;
  /**
   * registration order Asn1Integer, AlgorithmIdentifier, ContentInfo, OctetString mirrors the constructor arguments; any null field read
   * back makes the constructor throw IllegalArgumentException
   */
  public DigestedDataParser() {
    template = new SequenceParser();
    template.add(Asn1Integer.parser());
    template.add(AlgorithmIdentifier.parser());
    // ContentInfo.getParser returns a single static instance, so every DigestedDataParser shares
    // it for index 2.
    template.add(ContentInfo.getParser());
    template.add(OctetString.parser());}
}
