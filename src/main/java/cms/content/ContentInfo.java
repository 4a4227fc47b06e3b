package cms.content;

import a.a.a.a.F;
import a.a.a.a.J;
import a.a.a.a.M;
import a.a.a.a.Q;
import a.a.a.a.a_2;
import a.a.a.a.aa;
import a.a.a.a.e;
import a.a.a.a.v;

import java.io.IOException;
import java.io.OutputStream;

public final class ContentInfo implements e {
  
  public static final aa contentTypeId = Q.a_4;
  /**
   * the six OIDs share the prefix 1.2.840.113549.1.7 and differ only in the last arc, 1 to 6;
   * getTypedContent compares the whole OID to pick a parser
   */
  public static J DATA_OID = new J(new long[] { 1, 2, 840, 113549, 1, 7, 1 } );
  public static J SIGNED_DATA_OID = new J(new long[] { 1, 2, 840, 113549, 1, 7, 2 } );
  public static J ENVELOPED_DATA_OID = new J(new long[] { 1, 2, 840, 113549, 1, 7, 3 } );
  public static J SIGNED_AND_ENVELOPED_DATA_OID = new J(new long[] { 1, 2, 840, 113549, 1, 7, 4 } );
  private static J DIGESTED_DATA_OID = new J(new long[] { 1, 2, 840, 113549, 1, 7, 5 } );
  private static J ENCRYPTED_DATA_OID = new J(new long[] { 1, 2, 840, 113549, 1, 7, 6 } );
  private J contentType;
  private a_2 content;
  private Q encodedFields;

  private ContentInfo() {
    encodedFields = new Q();
  }
  /**
   * encodedFields is filled here and never changed afterwards, so the encoding reflects the
   * constructor arguments. A null content writes only contentType and leaves hasContent false
   */
  public ContentInfo(J contentType, e content) {

     encodedFields = new Q();

     this.contentType = contentType;
     encodedFields.a(contentType);
     
     if(content != null) {
         
         if(content instanceof a_2) {
             this.content = (a_2)content;
         }
         else {
             // re-decode the encoded content; on failure the content stays unset
             try {
                 this.content = (a_2)a.a.a.a.b.a(a_2.d(),
                                            a.a.a.a.b.a(content));
	  
             }
             catch(F fe) {
                 
             }  
         }
       // the argument is added as given, so it is written even when the re-decode above left
       // this.content null
       encodedFields.a(new v(new aa(0L), content));
         
     }
  }
  public ContentInfo(SignedDataContent signedData) {
    this(SIGNED_DATA_OID, signedData);
  }
  /**
   * uses ENVELOPED_DATA_OID, which getTypedContent decodes with EncryptedDataParser
   */
  public ContentInfo(EncryptedData encryptedData) {
    this(ENVELOPED_DATA_OID, encryptedData);
  }

  public ContentInfo(SignedAndEnvelopedData envelopedData) {
    this(SIGNED_AND_ENVELOPED_DATA_OID, envelopedData);
  }
  public final J getContentType() {
    return contentType;
  }

  public final boolean hasContent() {return content != null;}

  /**
   * check hasContent first: with a null content the six known types throw NullPointerException and
   * any other type returns null
   */
  public final e getTypedContent() {
    if (contentType.equals(DATA_OID)) {
      a.a.a.a.d data = new M();
      return content.a(data);
    } else if (contentType.equals(SIGNED_DATA_OID)) {
      a.a.a.a.d signedData = new SignedDataContentParser();
      return content.a(signedData);
    } else if (contentType.equals(ENVELOPED_DATA_OID)) {
      a.a.a.a.d envelopedData = new EncryptedDataParser();
      return content.a(envelopedData);
    } else if (contentType.equals(SIGNED_AND_ENVELOPED_DATA_OID)) {
      a.a.a.a.d signedAndEnvelopedData =
        new SignedAndEnvelopedDataParser();
      return content.a(signedAndEnvelopedData);
    } else if (contentType.equals(DIGESTED_DATA_OID)) {
      a.a.a.a.d digestedData = new DigestedDataParser();
      return content.a(digestedData);
    } else if (contentType.equals(ENCRYPTED_DATA_OID)) {
      a.a.a.a.d encryptedData =
        new VersionedEncryptedContentParser();
      return content.a(encryptedData);
    } else {
      return content;
    }
  }

  public final a_2 getContentData() {
    return content;
  }

  public final void a(OutputStream out) throws IOException {
    this.a(contentTypeId, out);}

  public final void a(aa implicitTag, OutputStream out) throws IOException {
    encodedFields.a(implicitTag, out);}

  public final aa a() {
    return contentTypeId;
  }

  public static ContentInfoParser getParser() {
    return PARSER;
  }
  
  private static ContentInfoParser PARSER =
      new ContentInfoParser();
}
