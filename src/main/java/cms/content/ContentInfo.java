/*
 * Pairs a content-type OID with optional content held as an Any, building the encoded sequence
 * once in the constructor. The convenience constructors fix the OID for three content classes.
 * getTypedContent maps the stored OID to a parser in this package and decodes the held Any with
 * it. ContentInfoParser reads the same layout back through the general constructor.
 */
package cms.content;

import cms.asn1.Asn1Exception;
import cms.asn1.ObjectIdentifier;
import cms.asn1.OctetStringParser;
import cms.asn1.Sequence;
import cms.asn1.Any;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;
import cms.asn1.TaggedObject;
import cms.asn1.Asn1Decoder;
import cms.asn1.Encoder;

import java.io.IOException;
import java.io.OutputStream;

public final class ContentInfo implements Asn1Object {
  
  public static final Tag contentTypeId = Sequence.TAG;
  /**
   * The first four are public and none of the six is final, so reassigning one changes which OID
   * the convenience constructors write and which parser getTypedContent picks.
   */
  public static ObjectIdentifier DATA_OID = new ObjectIdentifier(new long[] { 1, 2, 840, 113549, 1, 7, 1 } );
  public static ObjectIdentifier SIGNED_DATA_OID = new ObjectIdentifier(new long[] { 1, 2, 840, 113549, 1, 7, 2 } );
  public static ObjectIdentifier ENVELOPED_DATA_OID = new ObjectIdentifier(new long[] { 1, 2, 840, 113549, 1, 7, 3 } );
  public static ObjectIdentifier SIGNED_AND_ENVELOPED_DATA_OID = new ObjectIdentifier(new long[] { 1, 2, 840, 113549, 1, 7, 4 } );
  private static ObjectIdentifier DIGESTED_DATA_OID = new ObjectIdentifier(new long[] { 1, 2, 840, 113549, 1, 7, 5 } );
  private static ObjectIdentifier ENCRYPTED_DATA_OID = new ObjectIdentifier(new long[] { 1, 2, 840, 113549, 1, 7, 6 } );
  private ObjectIdentifier contentType;
  private Any content;
  /**
   * encode writes only this sequence, which is filled in the constructor, so the getters and the
   * output both come from construction-time values.
   */
  private Sequence encodedFields;

  private ContentInfo() {
    encodedFields = new Sequence();
  }
  /**
   * contentType is stored and encoded without a null check. A null content adds only the OID and
   * leaves hasContent false.
   */
  public ContentInfo(ObjectIdentifier contentType, Asn1Object content) {

     encodedFields = new Sequence();

     this.contentType = contentType;
     encodedFields.add(contentType);
     
     if(content != null) {
         
         if(content instanceof Any) {
             this.content = (Any)content;
         }
         else {
             // re-decode the encoded content; on failure the content stays unset
             try {
                 this.content = (Any)Encoder.fromBytes(Any.parser(),
                                            Encoder.toBytes(content));
	  
             }
             catch(Asn1Exception fe) {
                 
             }  
         }
       // The tag-0 wrapper holds the original argument, not the Any copy, so the content is still
       // encoded when the re-decode above failed and the content field stayed null.
       encodedFields.add(new TaggedObject(new Tag(0L), content));
         
     }
  }
  public ContentInfo(SignedDataContent signedData) {
    this(SIGNED_DATA_OID, signedData);
  }
  public ContentInfo(EncryptedData encryptedData) {
    this(ENVELOPED_DATA_OID, encryptedData);
  }

  public ContentInfo(SignedAndEnvelopedData envelopedData) {
    this(SIGNED_AND_ENVELOPED_DATA_OID, envelopedData);
  }
  public final ObjectIdentifier getContentType() {
    return contentType;
  }

  public final boolean hasContent() {return content != null;}

  /**
   * Compares the OID against the six known ones in turn and decodes the held Any with a fresh
   * parser for the first match. An unknown OID gets the Any itself back. Example: DATA_OID yields
   * the result of applying OctetStringParser to the content.
   */
  public final Asn1Object getTypedContent() {
    if (contentType.equals(DATA_OID)) {
      Asn1Decoder data = new OctetStringParser();
      return content.decode(data);
    } else if (contentType.equals(SIGNED_DATA_OID)) {
      Asn1Decoder signedData = new SignedDataContentParser();
      return content.decode(signedData);
    } else if (contentType.equals(ENVELOPED_DATA_OID)) {
      Asn1Decoder envelopedData = new EncryptedDataParser();
      return content.decode(envelopedData);
    } else if (contentType.equals(SIGNED_AND_ENVELOPED_DATA_OID)) {
      Asn1Decoder signedAndEnvelopedData =
        new SignedAndEnvelopedDataParser();
      return content.decode(signedAndEnvelopedData);
    } else if (contentType.equals(DIGESTED_DATA_OID)) {
      Asn1Decoder digestedData = new DigestedDataParser();
      return content.decode(digestedData);
    } else if (contentType.equals(ENCRYPTED_DATA_OID)) {
      Asn1Decoder encryptedData =
        new VersionedEncryptedContentParser();
      return content.decode(encryptedData);
    } else {
      return content;
    }
  }

  public final Any getContentData() {
    return content;
  }

  public final void encode(OutputStream out) throws IOException {
    this.encode(contentTypeId, out);}

  /**
   * Writes the construction-time sequence under the given tag; encode(out) passes contentTypeId,
   * the plain sequence tag.
   */
  public final void encode(Tag implicitTag, OutputStream out) throws IOException {
    encodedFields.encode(implicitTag, out);}

  public final Tag getType() {
    return contentTypeId;
  }

  public static ContentInfoParser getParser() {
    return PARSER;
  }
  
  private static ContentInfoParser PARSER =
      new ContentInfoParser();
}
