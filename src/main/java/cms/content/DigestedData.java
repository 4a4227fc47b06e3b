package cms.content;

import a.a.a.a.D;
import a.a.a.a.L;
import a.a.a.a.Q;
import a.a.a.a.aa;
import a.a.a.a.e;
import a.a.a.e.b.c;

import java.io.IOException;
import java.io.OutputStream;

public final class DigestedData implements e {
  
  private Q encodedFields;
  private static final aa CONTENT_TYPE_ID = Q.a_4;

  private DigestedData() {}

  /**
   * all four arguments are required and are written in this order; DigestedDataParser reads them
   * back at indices 0 to 3, so the two must change together
   */
  public DigestedData(D version, c digestAlgorithm, ContentInfo contentInfo, L digest) {
    if ((version == null) || (digestAlgorithm == null)
     || (contentInfo == null) || (digest == null)) {
      throw new IllegalArgumentException("DigestedData constructor "
   + "parameter is null");
    }
    encodedFields = new Q();
    encodedFields.a(version);
    encodedFields.a(digestAlgorithm);
    encodedFields.a(contentInfo);
    encodedFields.a(digest);
  }
  public final aa a() {return CONTENT_TYPE_ID;}

  public final void a(OutputStream out) throws IOException {
    encodedFields.a(out);}

  public final void a(aa implicitTag, OutputStream out) throws IOException {
    encodedFields.a(implicitTag, out);}
  static aa getContentTypeId() {return CONTENT_TYPE_ID;}
}
