package cms.content;

import cms.asn1.ObjectIdentifier;
import cms.asn1.ObjectIdentifierParser;
import cms.asn1.Sequence;
import cms.asn1.SequenceParser;
import cms.asn1.SetOf;
import cms.asn1.SetOfParser;
import cms.asn1.Tag;
import cms.asn1.AnyParser;
import cms.asn1.Asn1Object;
import cms.asn1.Asn1Decoder;

import java.io.InputStream;

public final class ContentDataParser implements Asn1Decoder {
  
  public final boolean matchesType(Tag typeTag) {
    return ContentData.contentTypeId.equals(typeTag);
  }

  public final Asn1Object parse(InputStream in) {
    return parse(ContentData.contentTypeId, in);
  }

  /**
   * a new template is built on every call. Index 0 is read as ObjectIdentifier and index 1 as SetOf, the order
   * ContentData writes them in
   */
  public final Asn1Object parse(Tag implicitTag, InputStream in) {
    
    SequenceParser template = 
      new SequenceParser();
    
    template.add(new ObjectIdentifierParser());
    
    template.add(new SetOfParser(new AnyParser()));
    
    Sequence fields = (Sequence) template.parse(implicitTag, in);
    
    return new ContentData((ObjectIdentifier) fields.get(0),
                          (SetOf) fields.get(1));
  }
}
