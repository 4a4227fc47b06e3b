package cms.signed;

import cms.asn1.Sequence;
import cms.asn1.SequenceOfParser;
import cms.asn1.SequenceParser;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;
import cms.asn1.TaggedObject;
import cms.asn1.TaggedParser;
import cms.asn1.GeneralizedTime;
import cms.x509.cert.X509Extension;
import cms.asn1.Asn1Decoder;

import java.io.InputStream;

public final class SignedDataParser implements Asn1Decoder {
  
  public final boolean matchesType(Tag typeTag) {
    return SignedData.contentType.equals(typeTag);
  }

  public final Asn1Object parse(InputStream in) {
    return parse(SignedData.contentType, in);
  }

  /**
   * indices 0 to 2 are cast to the required types; 3 and 4 are null when absent and otherwise
   * unwrapped through TaggedObject, then passed as the nextUpdate and extensions arguments
   */
  public final Asn1Object parse(Tag implicitTag, InputStream in) {
      
      Sequence fields =
          (Sequence) template.parse(implicitTag, in);
      
      Asn1Object nextUpdate = null;
      Asn1Object extensions = null;
      if (fields.get(3) != null) {
          nextUpdate = ((TaggedObject) fields.get(3)).getObject();
      }
      if (fields.get(4) != null) {
          extensions = ((TaggedObject) fields.get(4)).getObject();
      }
       
      return new SignedData((CertificateId)fields.get(0), (SingleResponse)fields.get(1),
                      (GeneralizedTime)fields.get(2), (GeneralizedTime)nextUpdate, (Sequence)extensions);
      
  }

  private SequenceParser template = new SequenceParser();
  /**
   * tags 0 and 1 registered here are the ones SignedData writes nextUpdate and extensions under
   */
  public SignedDataParser() {
      template.add(CertificateId.parser());
      template.add(SingleResponse.parser());
      template.add(GeneralizedTime.parser());
      template.addOptional(new TaggedParser(new Tag(0L), GeneralizedTime.parser()));
      template.addOptional(new TaggedParser(new Tag(1L), new SequenceOfParser(X509Extension.parser())));
  }
}
