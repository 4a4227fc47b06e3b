/*
 * Decodes the sequence that AuthenticatedEnvelopeData writes: each parse builds a four-entry
 * template, reads the fields in order, casts them and hands them to the public constructor. Both
 * matchesType and parse(InputStream) use the shared content-type tag.
 */
package cms.content;

import cms.asn1.Asn1Integer;
import cms.asn1.Asn1IntegerParser;
import cms.asn1.OctetString;
import cms.asn1.OctetStringParser;
import cms.asn1.Sequence;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;
import cms.x509.types.AlgorithmIdentifier;
import cms.x509.types.AlgorithmIdentifierParser;
import cms.asn1.Asn1Decoder;

import java.io.InputStream;

public final class AuthenticatedEnvelopeDataParser implements Asn1Decoder {
  
  /**
   * The tag is the plain sequence tag, so this matches any sequence, not only this structure.
   */
  public final boolean matchesType(Tag fullTag) {
    return fullTag.equals(AuthenticatedEnvelopeData.CONTENT_TYPE_ID);
  }

  public final Asn1Object parse(InputStream in) {
    return parse(AuthenticatedEnvelopeData.CONTENT_TYPE_ID, in);
  }

  /**
   * a new template is built per call, in the same order as the constructor arguments: Asn1IntegerParser,
   * OriginatorInfoParser, AlgorithmIdentifierParser and OctetStringParser for indices 0 to 3
   */
  public final Asn1Object parse(Tag implicitTag, InputStream in) {
    
    SequenceParser template =
      new SequenceParser();
    template.add(new Asn1IntegerParser());
    template.add(new OriginatorInfoParser());
    template.add(new AlgorithmIdentifierParser());
    template.add(new OctetStringParser());
    
    // The casts below rely on the template yielding one object per registered parser, in
    // registration order.
    Sequence fields =
      (Sequence) template.parse(implicitTag, in);
    
    return new AuthenticatedEnvelopeData(
                   (Asn1Integer) fields.get(0),
                   (OriginatorInfo) fields.get(1),
                   (AlgorithmIdentifier) fields.get(2),
                   (OctetString) fields.get(3));
  }
}
