package cms.content;

import a.a.a.a.J;
import a.a.a.a.L;
import a.a.a.a.Q;
import a.a.a.a.aa;
import a.a.a.a.e;
import a.a.a.e.b.c;

import java.io.IOException;
import java.io.OutputStream;

/**
 * field order type, content, then the optional parameters matches indices 0 to 2 in
 * EncryptedContentInfoParser
 */
public final class EncryptedContentInfo implements e {
  
  private J contentType;
  private c content;
  private L parameters;
  private Q encodedFields = new Q();
  private static final aa CONTENT_TYPE_ID = Q.a_4;
  public final J getContentType() {return contentType;}

  public final c getContent() {return content;}
  public final L getParameters() {return parameters;}
  private static final EncryptedContentInfoParser PARSER =
    new EncryptedContentInfoParser();
  private EncryptedContentInfo() {}
  /**
   * params may be null, in which case only type and content are written. encodedFields is built
   * once here, so the getters and the encoding always agree
   */
  public EncryptedContentInfo(J type, c content, L params) {
    this(type, content, params, false);
  }
  private EncryptedContentInfo(J type, c content, L params,
                                             boolean ignore)
  {
    contentType = type;
    this.content = content;
    parameters = params;
    encodedFields.a(type);
    encodedFields.a(content);
    // the optional parameters are written with implicit tag [0]
    if(params != null) {
      encodedFields.a(new aa(0L), params);
    }
  }

  public final aa a() {return CONTENT_TYPE_ID;}

  public final void a(OutputStream out) throws IOException {
    this.a(CONTENT_TYPE_ID, out);}

  public final void a(aa implicitTag, OutputStream out) throws IOException {
    encodedFields.a(implicitTag, out);}
  public static EncryptedContentInfoParser getParser() {return PARSER;}

  static aa getContentTypeId() {return CONTENT_TYPE_ID;} 
}
