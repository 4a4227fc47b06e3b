package cms.content;

import cms.asn1.ObjectIdentifier;
import cms.asn1.ObjectIdentifierParser;
import cms.asn1.Sequence;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;
import cms.asn1.AnyParser;
import cms.asn1.Asn1Object;
import cms.asn1.TaggedObject;
import cms.asn1.TaggedParser;
import cms.asn1.Asn1Decoder;

import java.io.InputStream;

public final class ContentInfoParser implements Asn1Decoder {
  
  public final boolean matchesType(Tag typeTag) {
    return typeTag.equals(ContentInfo.contentTypeId);
  }

  public final Asn1Object parse(InputStream in) {
    return parse(ContentInfo.contentTypeId, in);
  }

  /**
   * index 1 is optional; its inner value is passed on unwrapped and ContentInfo re-decodes it
   * unless it is already an Any. The tag 0 registered below is the one ContentInfo writes content
   * under
   */
  public final Asn1Object parse(Tag implicitTag, InputStream in) {
      
      Sequence fields =
          (Sequence) template.parse(implicitTag, in);
      Asn1Object content = null;
      if (fields.get(1) != null) {
          content =
              ((TaggedObject) fields.get(1)).getObject();
      }
      
      return new ContentInfo((ObjectIdentifier)
                      fields.get(0), content);
      
  }
  private SequenceParser template = new SequenceParser();
  public ContentInfoParser() {
    template.add(new ObjectIdentifierParser());
    template.addOptional(new TaggedParser(new Tag(0L), new AnyParser()));}
}
