/*
 * Decodes AuthenticatedData from a stream with one template built in the constructor, made of four
 * entries. They are a defaulted tag-0 version, an optional tag-1 requestor choice, a required
 * sequence of OcspRequest and optional tag-2 extensions. parse unwraps the tagged fields and
 * passes them, with the request list, to the package-private AuthenticatedData constructor, which
 * rejects a null version or request list.
 */
package cms.signed;

import cms.asn1.IA5String;
import cms.asn1.Asn1Integer;
import cms.asn1.ObjectIdentifier;
import cms.asn1.OctetString;
import cms.asn1.Sequence;
import cms.asn1.SequenceOfParser;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;
import cms.asn1.Choice;
import cms.asn1.ChoiceParser;
import cms.asn1.TaggedObject;
import cms.asn1.TaggedParser;
import cms.x509.cert.X509Extension;
import cms.x509.types.Name;
import cms.asn1.Asn1Decoder;

import java.io.InputStream;

public final class AuthenticatedDataParser implements Asn1Decoder {
  
  public final boolean matchesType(Tag typeTag) {
    return AuthenticatedData.contentType.equals(typeTag);
  }

  public final Asn1Object parse(InputStream in) {
    return parse(AuthenticatedData.contentType, in);
  }

  public final Asn1Object parse(Tag implicitTag, InputStream in) {
      
      Sequence fields =
          (Sequence) template.parse(implicitTag, in);
      
      Asn1Object requestorName = null;
      Asn1Object requestExtensions = null;

      // Indices 1 and 3 are null when absent and otherwise unwrapped from their TaggedObject;
      // index 2, the request list, is taken as is.
      if (fields.get(1) != null) {
          requestorName =
              ((TaggedObject) fields.get(1)).getObject();
      }
      if (fields.get(3) != null) {
          requestExtensions =
              ((TaggedObject) fields.get(3)).getObject();
      }
   
      // Index 0 is cast to TaggedObject without a null check. When the stream leaves the version
      // out, this relies on the value registered with tag 0 in the constructor.
      return new AuthenticatedData((Asn1Integer) ((TaggedObject) fields.get(0)).getObject(), 
                        (Choice) requestorName, (Sequence) fields.get(2),
                        (Sequence) requestExtensions);
  }

  private SequenceParser template = new SequenceParser();
  public AuthenticatedDataParser() {
    // the Asn1Integer(0L) given for tag 0 equals DEFAULT_VERSION in AuthenticatedData, the version the
    // writer leaves out
    template.add(TaggedObject.parser(new Tag(0L), Asn1Integer.parser()),
      new TaggedObject(new Tag(0L), new Asn1Integer(0L)));
    // The choice accepts alternatives under tags 1, 2, 4, 6, 7 and 8. Only tag 4 wraps a Name; the
    // others read IA5 strings, an octet string or an OID.
    ChoiceParser requestorName =
      new ChoiceParser();
    requestorName.add(Tag.of(1L),
                              IA5String.parser());

    requestorName.add(Tag.of(2L),
                              IA5String.parser());

    // tag 4 matches the wrap AuthenticatedData puts around the requestor's name
    requestorName.add(TaggedObject.parser(Tag.of(4L),
                              Name.parser()));

    requestorName.add(Tag.of(6L),
                              IA5String.parser());

    requestorName.add(Tag.of(7L),
                              OctetString.parser());

    requestorName.add(Tag.of(8L),
                              ObjectIdentifier.parser());

    template.addOptional(TaggedObject.parser(Tag.of(1L),
                              requestorName));

    // Required and untagged; each element is read by OcspRequest.parser, matching the OcspRequest
    // entries AuthenticatedData puts in its list.
    template.add(new SequenceOfParser(OcspRequest.parser()));

    // tag 2 matches the request extensions AuthenticatedData writes
    template.addOptional(new TaggedParser(new Tag(2L), new SequenceOfParser(X509Extension.parser())));
  }
}
