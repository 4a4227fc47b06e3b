package tw.com.norvato;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509CRLEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import cms.asn1.Encoder;
import cms.asn1.OctetString;

/** A DER CRL read from a stream. */
public class TLCRL {

  private X509CRL crl;

  public TLCRL(InputStream in) throws CertificateException {
    try {
      crl = (X509CRL) CertificateFactory.getInstance("X509").generateCRL(in);
    } catch (CRLException e) {
      throw new CertificateException(e);
    }
  }

  /** the CRL number, null when the CRL has none */
  public BigInteger getCRLNumber() {
    byte[] v = crl.getExtensionValue("2.5.29.20");
    if (v == null)
      return null;
    byte[] number = ((OctetString) Encoder.fromBytes(OctetString.parser(), v)).getOctets();
    // an INTEGER of at most 20 octets: tag, length, then the value
    return new BigInteger(Arrays.copyOfRange(number, 2, number.length));
  }

  public Date getThisUpdate() {
    return crl.getThisUpdate();
  }

  public Date getNextUpdate() {
    return crl.getNextUpdate();
  }

  /** the URL of the freshest-CRL extension, null when absent */
  public String getFreshCRLDistributionPoint() {
    Vector urls = CertUtil.getURLs(crl.getExtensionValue("2.5.29.46"));
    return urls == null ? null : (String) urls.get(0);
  }

  /** the record of that serial number, null when it is not listed */
  public RevokedRecord getRevokedRecord(BigInteger serial) {
    X509CRLEntry entry = crl.getRevokedCertificate(serial);
    return entry == null ? null : new RevokedRecord(entry);
  }

  public List<RevokedRecord> getRevokedRecords() {
    List<RevokedRecord> records = new ArrayList<RevokedRecord>();
    if (crl.getRevokedCertificates() != null) {
      for (X509CRLEntry entry : crl.getRevokedCertificates())
        records.add(new RevokedRecord(entry));
    }
    return records;
  }
}
