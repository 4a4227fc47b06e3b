package cms.content;

import cms.asn1.ObjectIdentifier;
import cms.asn1.Sequence;
import cms.asn1.SetOf;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;

import java.io.IOException;
import java.io.OutputStream;

/**
 * contentTypeId is the same Sequence.TAG every class in these packages returns, so every parser here
 * accepts the same tag and the tag alone does not tell them apart
 */
public final class ContentData implements Asn1Object {
  
  public static final Tag contentTypeId = Sequence.TAG;
  private ObjectIdentifier contentType;
  private SetOf content; 

  public final Tag getType() {
    return contentTypeId;
  }
  private ContentData() {} 

  public ContentData(ObjectIdentifier contentType, SetOf content) {
    this.contentType = contentType;
    this.content = content;}
  /**
   * wraps a single element in a new SetOf; neither constructor checks for null
   */
  public ContentData(ObjectIdentifier contentType, Asn1Object content) {
    this.contentType = contentType;
    this.content =
      new SetOf();
    this.content.add(content);}
  public final ObjectIdentifier getContentType() {
    return contentType;
  }

  public final SetOf getContent() {
    return content;
  }

  public final void encode(OutputStream out) throws IOException {
    this.encode(contentTypeId, out);}

  public final void encode(Tag implicitTag, OutputStream out) throws IOException {
    
    Sequence fields = new Sequence();
    fields.add(contentType);
    fields.add(content);
    fields.encode(implicitTag, out);
  }

  public static ContentDataParser getParser() {
    return PARSER;
  }

  private static ContentDataParser PARSER =
    new ContentDataParser();
}
