/*
 * Parses the six fields with a SequenceParser template built on each call and passes them by
 * position to SignedDataContent. A missing required field ends in an Asn1Exception from
 * SequenceParser.
 */
package cms.content;

import cms.asn1.AnyParser;
import cms.asn1.Asn1Decoder;
import cms.asn1.Asn1Integer;
import cms.asn1.Asn1IntegerParser;
import cms.asn1.Asn1Object;
import cms.asn1.Sequence;
import cms.asn1.SequenceParser;
import cms.asn1.SetOf;
import cms.asn1.SetOfParser;
import cms.asn1.Tag;
import cms.x509.cert.Certificate;
import cms.x509.types.AlgorithmIdentifierParser;

import java.io.InputStream;

public final class SignedDataContentParser implements Asn1Decoder {
  
  public final boolean matchesType(Tag typeTag) {
    return typeTag.equals(SignedDataContent.CONTENT_TYPE_ID);
  }

  public final Asn1Object parse(InputStream in) {
    return parse(SignedDataContent.CONTENT_TYPE_ID, in);
  }

  /**
   * a new template is built per call; certificates are read as Certificate, CRLs and signer infos
   * stay encoded values
   */
  public final Asn1Object parse(Tag implicitTag, InputStream in) {
  
    SequenceParser template =
      new SequenceParser();
    template.add(new Asn1IntegerParser());
    template.add(new SetOfParser(new AlgorithmIdentifierParser()));
    template.add(ContentInfo.getParser());
    // The optional sets under [0] and [1] are matched by their implicit tag, and an absent one
    // leaves null at its index so the later indices stay fixed.
    template.addOptional(new Tag(0L), new SetOfParser(Certificate.parser()));
    template.addOptional(new Tag(1L), new SetOfParser(new AnyParser()));
    template.add(new SetOfParser(new AnyParser()));
  
    Sequence fields =
      (Sequence) template.parse(implicitTag, in);
    // Indices 3 and 4 may be null, while index 5 is required.
    return new SignedDataContent((Asn1Integer) fields.get(0),
           (SetOf) fields.get(1),
           (ContentInfo) fields.get(2),
           (SetOf) fields.get(3),
           (SetOf) fields.get(4),
           (SetOf) fields.get(5));
  }
}
