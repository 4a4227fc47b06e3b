package cms.content;

import cms.asn1.ObjectIdentifier;
import cms.asn1.ObjectIdentifierParser;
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

public final class EncryptedContentInfoParser implements Asn1Decoder {
  
  public final boolean matchesType(Tag typeTag) {
    return typeTag.equals(EncryptedContentInfo.getContentTypeId());
  }

  public final Asn1Object parse(InputStream in) {
    return parse(EncryptedContentInfo.getContentTypeId(), in);
  }

  /**
   * tag 0 is registered with OctetStringParser for the optional encrypted content; index 2 is passed on as is, and a null
   * there makes the constructor leave tag 0 out again
   */
  public final Asn1Object parse(Tag implicitTag, InputStream in) {
    SequenceParser template =
      new SequenceParser();
    template.add(new ObjectIdentifierParser());
    template.add(new AlgorithmIdentifierParser());
    template.addOptional(new Tag(0L), new OctetStringParser());
    Sequence fields = (Sequence) template.parse(implicitTag, in);
    return new EncryptedContentInfo((ObjectIdentifier) fields.get(0),
                                    (AlgorithmIdentifier) fields.get(1),
                                    (OctetString) fields.get(2));
  }
}
