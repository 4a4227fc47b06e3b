package cms.content;

import a.a.a.a.D;
import a.a.a.a.Q;
import a.a.a.a.aa;
import a.a.a.a.e;
import a.a.a.e.b.g;

import java.io.IOException;
import java.io.OutputStream;

public final class OriginatorInfo implements e {
  
  private g originator;
  private D version;
  private Q encodedFields;

  static aa CONTENT_TYPE_ID = Q.a_4;
  private OriginatorInfo() {}
  /**
   * both arguments are required. Unlike the other types here, the originator is written before the
   * version; OriginatorInfoParser reads g at index 0 and D at index 1, so this order must stay
   */
  public OriginatorInfo(g originator, D version) {
  if ((originator == null) || (version == null)) {
    throw new IllegalArgumentException();
  }
  encodedFields = new Q();
  this.originator = originator;
  encodedFields.a((g) originator);
  this.version = version;
  encodedFields.a(version);
}

  public final g getOriginator() {
  return originator;
}

  public final D getVersion() {
  return version;
}

  public final aa a() {
  return CONTENT_TYPE_ID;
}

  public final void a(OutputStream out) throws IOException {
  this.a(CONTENT_TYPE_ID, out);
}

  public final void a(aa implicitTag, OutputStream out) throws IOException {
  encodedFields.a(implicitTag, out);
}
  private static OriginatorInfoParser PARSER =
    new OriginatorInfoParser();
  public static OriginatorInfoParser getParser() {return PARSER;}
}
