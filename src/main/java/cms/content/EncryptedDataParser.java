/*
 * Reads EncryptedData from a stream. Each parse builds a three-entry template, parses the sequence
 * under the given tag and casts the fields into the EncryptedData constructor. The no-tag parse
 * uses EncryptedData.CONTENT_TYPE_ID, the plain sequence tag, which matchesType also checks.
 */
package cms.content;

import cms.asn1.Asn1Integer;
import cms.asn1.Asn1IntegerParser;
import cms.asn1.Sequence;
import cms.asn1.SequenceParser;
import cms.asn1.SetOf;
import cms.asn1.SetOfParser;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;
import cms.asn1.Asn1Decoder;

import java.io.InputStream;

public final class EncryptedDataParser implements Asn1Decoder {
  
  public final boolean matchesType(Tag typeTag) {
    return typeTag.equals(EncryptedData.CONTENT_TYPE_ID);
  }

  public final Asn1Object parse(InputStream in) {
    return parse(EncryptedData.CONTENT_TYPE_ID, in);
  }

  /**
   * a new template is built per call. Index 1 is decoded through SetOfParser with
   * AuthenticatedEnvelopeDataParser and then cast to SetOf
   */
  public final Asn1Object parse(Tag implicitTag, InputStream in) {
  
    SequenceParser template =
      new SequenceParser();
    template.add(new Asn1IntegerParser());
    template.add(new SetOfParser(
      new AuthenticatedEnvelopeDataParser()));
    // EncryptedContentInfoParser treats the tag-0 encrypted content as optional, so index 2 may
    // carry no ciphertext.
    template.add(new EncryptedContentInfoParser());
  
    Sequence fields =
      (Sequence) template.parse(implicitTag, in);
    return new EncryptedData((Asn1Integer) fields.get(0),
           (SetOf) fields.get(1),
           (EncryptedContentInfo) fields.get(2));
  }
}
