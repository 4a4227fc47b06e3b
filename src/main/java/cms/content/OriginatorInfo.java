package cms.content;

import cms.asn1.Asn1Integer;
import cms.asn1.Sequence;
import cms.asn1.Tag;
import cms.asn1.Asn1Object;
import cms.x509.types.Name;

import java.io.IOException;
import java.io.OutputStream;

public final class OriginatorInfo implements Asn1Object {
  
  private Name originator;
  private Asn1Integer version;
  private Sequence encodedFields;

  static Tag CONTENT_TYPE_ID = Sequence.TAG;
  private OriginatorInfo() {}
  /**
   * both arguments are required. Unlike the other types here, the originator is written before the
   * version; OriginatorInfoParser reads Name at index 0 and Asn1Integer at index 1, so this order must stay
   */
  public OriginatorInfo(Name originator, Asn1Integer version) {
  if ((originator == null) || (version == null)) {
    throw new IllegalArgumentException();
  }
  encodedFields = new Sequence();
  this.originator = originator;
  encodedFields.add(originator);
  this.version = version;
  encodedFields.add(version);
}

  public final Name getOriginator() {
  return originator;
}

  public final Asn1Integer getVersion() {
  return version;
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
  private static OriginatorInfoParser PARSER =
    new OriginatorInfoParser();
  public static OriginatorInfoParser getParser() {return PARSER;}
}
