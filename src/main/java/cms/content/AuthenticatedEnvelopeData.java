package cms.content;

import a.a.a.a.D;
import a.a.a.a.L;
import a.a.a.a.Q;
import a.a.a.a.aa;
import a.a.a.a.e;
import a.a.a.e.b.c;

import java.io.IOException;
import java.io.OutputStream;

public final class AuthenticatedEnvelopeData implements e {
  
  public static final aa CONTENT_TYPE_ID = Q.a_4;
  private OriginatorInfo originator;
  private L parameters;
  private Q encodedFields = new Q();
  public final aa a() {return CONTENT_TYPE_ID;}

  public final OriginatorInfo getOriginator() {return originator;}

  public final L getParameters() {return parameters;}

  public static AuthenticatedEnvelopeDataParser getParser() {return PARSER;}
  private static final AuthenticatedEnvelopeDataParser PARSER =
    new AuthenticatedEnvelopeDataParser();
  private AuthenticatedEnvelopeData() {}
  /**
   * no argument is checked for null, and params is added unconditionally, unlike in
   * EncryptedContentInfo. Fields go out as version, originator, digestAlgorithms, params, read
   * back at indices 0 to 3
   */
  public AuthenticatedEnvelopeData(D version, OriginatorInfo originator, c digestAlgorithms, L params) {
  this.originator = originator;
  this.parameters = params;
  encodedFields.a(version);
  encodedFields.a(originator);
  encodedFields.a(digestAlgorithms);
  encodedFields.a(params);
}

  public final void a(OutputStream out) throws IOException {
  this.a(CONTENT_TYPE_ID, out);
}

  public final void a(aa implicitTag, OutputStream out) throws IOException {
  encodedFields.a(implicitTag, out);
}
}
