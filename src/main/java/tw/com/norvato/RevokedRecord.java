package tw.com.norvato;

import java.security.cert.CRLReason;
import java.security.cert.X509CRLEntry;
import java.util.Date;

/** One revoked certificate of a CRL. */
public class RevokedRecord {

  private X509CRLEntry entry;

  RevokedRecord(X509CRLEntry entry) {
    this.entry = entry;
  }

  public Date getRevokedDate() {
    return entry.getRevocationDate();
  }

  /** the entry's CRL reason code, -1 when it gives none */
  public int getReason() {
    CRLReason reason = entry.getRevocationReason();
    return reason == null ? -1 : reason.ordinal();
  }
}
