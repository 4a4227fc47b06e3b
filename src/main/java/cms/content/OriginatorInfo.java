/*
 * Holds a two-field sequence of an issuer name and a serial number, which the constructor
 * validates and builds once and OriginatorInfoParser reads back. AuthenticatedEnvelopeData places
 * it at index 1 of its own fields.
 */
package cms.content;

import cms.asn1.Asn1Integer;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;
import cms.x509.types.Name;

import java.io.IOException;
import java.io.OutputStream;

public final class OriginatorInfo implements Asn1Object {
  
  private Name issuer;
  private Asn1Integer serialNumber;
  private Sequence encodedFields;

  /**
   * This is also the tag OriginatorInfoParser matches and defaults to. It is not final, so
   * reassigning it changes both of those and the default tag used by encode.
   */
  static Tag CONTENT_TYPE_ID = Sequence.TAG;
  private OriginatorInfo() {}
  /**
   * both arguments are required. The issuer is written before the serial number;
   * OriginatorInfoParser reads Name at index 0 and Asn1Integer at index 1, so this order must stay
   */
  public OriginatorInfo(Name issuer, Asn1Integer serialNumber) {
  if ((issuer == null) || (serialNumber == null)) {
    throw new IllegalArgumentException();
  }
  encodedFields = new Sequence();
  this.issuer = issuer;
  encodedFields.add(issuer);
  this.serialNumber = serialNumber;
  encodedFields.add(serialNumber);
}

  public final Name getOriginator() {
  return issuer;
}

  /**
   * getVersion returns the serial number; getOriginator returns the issuer.
   */
  public final Asn1Integer getVersion() {
  return serialNumber;
}

  public final Tag getType() {
  return CONTENT_TYPE_ID;
}

  public final void encode(OutputStream out) throws IOException {
  this.encode(CONTENT_TYPE_ID, out);
}

  public final void encode(Tag implicitTag, OutputStream out) throws IOException {
  encodedFields.encode(implicitTag, out);
}
  /**
   * Created when the class loads and shared by every caller of getParser.
   */
  private static OriginatorInfoParser PARSER =
    new OriginatorInfoParser();
  public static OriginatorInfoParser getParser() {return PARSER;}
}
