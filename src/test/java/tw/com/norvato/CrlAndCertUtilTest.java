/*
 * Checks TLCRL parsing of the test CA's CRL and CertUtil's reading of fields from the test
 * certificates. It reads files under target, which must exist before the run. The certificates are
 * loaded through OcspTest.cert from target/ca. The signing certificate carries every extension
 * asked for; the CA certificate carries none and covers the null cases.
 */
package tw.com.norvato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.math.BigInteger;
import java.util.Date;

import java.security.cert.X509Certificate;

import org.junit.Test;

public class CrlAndCertUtilTest {

	@Test
	public void crlFigures() throws Exception {
		TLCRL crl;
		try (FileInputStream in = new FileInputStream("target/work/moica.crl")) {
			crl = new TLCRL(in);
		}
		assertEquals(BigInteger.ONE, crl.getCRLNumber());
		// Fails once the CRL file's next update has passed, so the file must be fresh for each
		// run.
		assertTrue(crl.getThisUpdate().before(new Date()) && crl.getNextUpdate().after(new Date()));
		String distribution = CertUtil.getCRLDistributionPoint(OcspTest.cert("sign.der"));
		// The freshest-CRL URL is expected to be the signing certificate's distribution point URL
		// with moica.crl replaced by moica-delta.crl.
		assertEquals(distribution.replace("moica.crl", "moica-delta.crl"), crl.getFreshCRLDistributionPoint());

		RevokedRecord record = crl.getRevokedRecord(OcspTest.cert("revoked.der").getSerialNumber());
		assertEquals(1, record.getReason()); // keyCompromise
		assertTrue(!record.getRevokedDate().after(crl.getThisUpdate()));
		// A serial that is absent from the list gives null, not an exception.
		assertNull(crl.getRevokedRecord(OcspTest.cert("sign.der").getSerialNumber()));
		assertEquals(1, crl.getRevokedRecords().size());
	}

	@Test
	public void fieldsOfTheSigningCertificate() throws Exception {
		X509Certificate cert = OcspTest.cert("sign.der");
		assertEquals("GTESTCA", CertUtil.getCertType(cert));
		assertEquals("國民", CertUtil.getSubjectType(cert));
		assertEquals("2.16.886.1.100.3.1.1", CertUtil.getSubjectTypeOID(cert));
		assertEquals("1", CertUtil.getCardType(cert));
		assertEquals("5678", CertUtil.getPersonId(cert));
		assertNull(CertUtil.getEnterpriseId(cert));
		String base = CertUtil.getOCSP(cert);
		// The OCSP URL is only a scheme, a host with an optional port, and one trailing slash, so
		// the next two URLs are built by appending a file name to it.
		assertTrue(base.matches("http://[^/]+/"));
		assertEquals(base + "moica.crl", CertUtil.getCRLDistributionPoint(cert));
		assertEquals(base + "ca.cer", CertUtil.getIssuerURL(cert));
	}

	@Test
	public void certificateWithoutTheExtensions() throws Exception {
		X509Certificate ca = OcspTest.cert("ca.cer");
		assertNull(CertUtil.getSubjectType(ca));
		assertNull(CertUtil.getCRLDistributionPoint(ca));
		assertNull(CertUtil.getOCSP(ca));
		assertEquals("NULL Certificate", CertUtil.getCardType(null));
	}
}
