package cms.content;

import a.a.a.a.J;
import a.a.a.a.Q;
import a.a.a.a.V;
import a.a.a.a.aa;

import java.io.IOException;
import java.io.OutputStream;

/**
 * contentTypeId is the same Q.a_4 every class in these packages returns, so every parser here
 * accepts the same tag and the tag alone does not tell them apart
 */
public final class ContentData implements a.a.a.a.e {
  
  public static final aa contentTypeId = Q.a_4;
  private J contentType;
  private V content; 

  public final aa a() {
    return contentTypeId;
  }
  private ContentData() {} 

  public ContentData(J contentType, V content) {
    this.contentType = contentType;
    this.content = content;}
  /**
   * wraps a single element in a new V; neither constructor checks for null
   */
  public ContentData(J contentType, a.a.a.a.e content) {
    this.contentType = contentType;
    this.content =
      new V();
    this.content.a(content);}
  public final J getContentType() {
    return contentType;
  }

  public final V getContent() {
    return content;
  }

  public final void a(OutputStream out) throws IOException {
    this.a(contentTypeId, out);}

  public final void a(aa implicitTag, OutputStream out) throws IOException {
    
    Q mySequence = new Q();
    mySequence.a(contentType);
    mySequence.a(content);
    mySequence.a(implicitTag, out);
  }

  public static ContentDataParser getParser() {
    return PARSER;
  }

  private static ContentDataParser PARSER =
    new ContentDataParser();
}
