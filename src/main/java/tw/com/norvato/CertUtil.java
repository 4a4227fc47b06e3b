/*
 * Reads identity, revocation and issuer information out of X.509 certificates, and loads and
 * verifies certificates through the standard CertificateFactory. Most getters fetch one raw
 * extension value and scan its bytes for the DER encoding of a marker OID. They then read a length
 * byte and the value at fixed offsets past the match instead of parsing the ASN.1. The static
 * tables translate issuer DNs and subject-type OIDs into labels, and main prints every extracted
 * field for one certificate file.
 */
package tw.com.norvato;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Vector;

import org.ietf.jgss.GSSException;
import org.ietf.jgss.Oid;

public class CertUtil {
	/**
	 * Maps dotted subject-type OIDs to display labels; used by getSubjectType.
	 */
	private static Hashtable oidNames;
	/**
	 * Keyed by the exact string of getIssuerDN().getName(), so a DN with a different order or
	 * spacing finds no entry.
	 */
	private static Hashtable issuerNames;

	static {
		oidNames = new Hashtable();
		oidNames.put("2.16.886.1.100.3.2.1.1", "政府機關");
		oidNames.put("2.16.886.1.100.3.2.1.2", "政府單位");
		oidNames.put("2.16.886.1.100.3.2.2.1.1", "公司");
		oidNames.put("2.16.886.1.100.3.2.3.3.1", "分公司");
		oidNames.put("2.16.886.1.100.3.2.3.1", "商號");
		oidNames.put("2.16.886.1.100.3.2.2.2.1", "社團法人");
		oidNames.put("2.16.886.1.100.3.2.2.2.2", "財團法人");
		oidNames.put("2.16.886.1.100.3.2.11", "學校");
		oidNames.put("2.16.886.1.100.3.2.3.4", "自由職業事務所");
		oidNames.put("2.16.886.1.100.3.2.49", "其他組織或團體");
		oidNames.put("2.16.886.1.100.3.1.1", "國民");
		oidNames.put("2.16.886.1.100.3.3.1", "Server AP");

		issuerNames = new Hashtable();
		issuerNames.put("OU=工商憑證管理中心, O=行政院, C=TW", "MOEACA");
		issuerNames.put("OU=內政部憑證管理中心, O=行政院, C=TW", "MOICA");
		issuerNames.put("OU=政府憑證管理中心, O=行政院, C=TW", "GCA");
		issuerNames.put("OU=組織及團體憑證管理中心, O=行政院, C=TW", "XCA");
		issuerNames.put("OU=政府測試憑證管理中心, O=行政院, C=TW", "GTESTCA");
	}

	protected CertUtil() {

	}

	/**
	 * A null certificate gives the text "NULL Certificate", and an unlisted issuer gives "UNKNOWN"
	 * rather than null.
	 */
	public static String getCertType(X509Certificate cert) {
		if (cert == null)
			return "NULL Certificate";
		String id = cert.getIssuerDN().getName();
		String name = (String) issuerNames.get(id);
		if (name == null)
			return "UNKNOWN";
		return name;
	}

	public static String getSubjectTypeOID(X509Certificate cert) {
		if (cert == null)
			return "NULL Certificate";
		try {
			byte[] v = cert.getExtensionValue("2.5.29.9");
			if (v == null)
				return null;
			Oid id = new Oid("2.16.886.1.100.2.1");
			byte[] dob = id.getDER();
			int i = indexOfBytes(v, dob);
			if (i == -1)
				return null;
			// The byte one past the matched OID is taken as the length, and copying starts two
			// past it. For example, a 9-byte marker found at index 4 reads the length from v[14]
			// and copies from v[15]; the copied bytes go to Oid's DER constructor. A length byte
			// of 128 or more is negative in Java, so the allocation throws
			// NegativeArraySizeException, which is not caught.
			byte len = v[i + dob.length + 1];
			byte ob[] = new byte[len];
			System.arraycopy(v, i + dob.length + 2, ob, 0, ob.length);

			id = new Oid(ob);
			return id.toString();

		} catch (GSSException ce) {
			return "";
		}
	}

	public static String getSubjectType(X509Certificate cert) {
		if (cert == null)
			return "NULL Certificate";
		try {
			byte[] v = cert.getExtensionValue("2.5.29.9");
			if (v == null)
				return null;
			Oid id = new Oid("2.16.886.1.100.2.1");
			byte[] dob = id.getDER();
			int i = indexOfBytes(v, dob);
			if (i == -1)
				return null;
			byte len = v[i + dob.length + 1];
			byte ob[] = new byte[len];
			System.arraycopy(v, i + dob.length + 2, ob, 0, ob.length);

			id = new Oid(ob);
			String oid = id.toString();
			// An OID absent from oidNames yields "UNKNOWN", which differs from the null returned
			// for a missing attribute.
			String name = (String) oidNames.get(oid);
			if (name == null)
				return "UNKNOWN";
			return name;
		} catch (GSSException ce) {
			return "";
		}
	}

	public static String getCardType(X509Certificate cert) {
		if (cert == null)
			return "NULL Certificate";

		byte[] v = cert.getExtensionValue("2.5.29.9");
			if (v == null)
				return null;
		try {
			Oid id = new Oid("2.16.886.1.100.2.2");
			byte[] dob = id.getDER();
			int i = indexOfBytes(v, dob);
			if (i == -1)
				return null;
			// Text values sit one level deeper than the OID values above. The length is read three
			// bytes past the marker, and the characters start four past it, decoded with the
			// platform default charset.
			byte len = v[i + dob.length + 3];
			return new String(v, i + dob.length + 4, len);
		} catch (GSSException e) {
			return "";
		}
	}

	public static String getOrgOID(X509Certificate cert) {
		if (cert == null)
			return "NULL Certificate";
		try {
			byte[] v = cert.getExtensionValue("2.5.29.9");
			if (v == null)
				return null;

			Oid id = new Oid("2.16.886.1.100.2.102");
			byte[] dob = id.getDER();
			int i = indexOfBytes(v, dob);
			if (i == -1)
				return null;
			byte len = v[i + dob.length + 1];
			byte ob[] = new byte[len];
			System.arraycopy(v, i + dob.length + 2, ob, 0, ob.length);
			id = new Oid(ob);
			return id.toString();
		} catch (GSSException e) {
			return "";
		}
	}

	public static String getEnterpriseId(X509Certificate cert) {
		if (cert == null)
			return "NULL Certificate";
		try {
			byte[] v = cert.getExtensionValue("2.5.29.9");
			if (v == null)
				return null;
			Oid id = new Oid("2.16.886.1.100.2.101");
			byte[] dob = id.getDER();
			int i = indexOfBytes(v, dob);
			if (i == -1)
				return null;
			byte len = v[i + dob.length + 3];
			return new String(v, i + dob.length + 4, len);
		} catch (GSSException e) {
			return null;
		}
	}

	public static String getPersonId(X509Certificate cert) {
		if (cert == null)
			return "NULL Certificate";
		try {
			byte[] v = cert.getExtensionValue("2.5.29.9");
			if (v == null)
				return null;
			Oid id = new Oid("2.16.886.1.100.2.51");
			byte[] dob = id.getDER();
			int i = indexOfBytes(v, dob);
			if (i == -1)
				return null;
			byte len = v[i + dob.length + 3];
			return new String(v, i + dob.length + 4, len);
		} catch (GSSException e) {
			return null;
		}
	}

	/**
	 * Returns only the first URL, or null when the extension is absent or holds no http URL.
	 */
	public static String getCRLDistributionPoint(X509Certificate cert) {
		Vector crl = getCRLDistributionPoints(cert);
		if (crl == null)
			return null;
		return (String) crl.get(0);

	}

	public static Vector getCRLDistributionPoints(X509Certificate cert) {
		// There is no null check on cert, so a null argument throws NullPointerException here.
		return getURLs(cert.getExtensionValue("2.5.29.31"));
	}

	// the URLs of a distribution points extension value, null when it has none
	static Vector getURLs(byte v[]) {
		if (v == null)
			return null;
		String s = null;
		try {
			// ISO-8859-1 maps each byte to one char, so indexes found in s are also byte offsets
			// into v.
			s = new String(v, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
		}
		Vector res = new Vector();
		int i = 0;
		if (s.indexOf("http") == -1)
			return null;
		// each URL is preceded by its length byte
		while ((i = s.indexOf("http", i)) != -1) {
			// For example, if "http" starts at index 30 and v[29] is 25, the 25 bytes from index
			// 30 become one URL; i++ then moves the search past that start.
			byte b = v[i - 1];
			res.add(new String(v, i, b));
			i++;
		}

		return res;
	}

	public static String getOCSP(X509Certificate cert) {
		// Reads the authority information access extension (1.3.6.1.5.5.7.1.1) and finds the OCSP
		// access method OID. The byte after it is skipped as the location's tag, the next byte is
		// the URL length, and the URL follows.
		byte v[] = cert.getExtensionValue("1.3.6.1.5.5.7.1.1");
		if (v == null)
			return null;
		try {
			Oid id = new Oid("1.3.6.1.5.5.7.48.1");
			byte[] dob = id.getDER();
			int i = indexOfBytes(v, dob);
			if (i == -1)
				return null;
			byte len = v[i + dob.length + 1];
			return new String(v, i + dob.length + 2, len);

		} catch (GSSException e) {
			return null;
		}
	}

	public static String getIssuerURL(X509Certificate cert) {
		byte v[] = cert.getExtensionValue("1.3.6.1.5.5.7.1.1");
		if (v == null)
			return null;
		try {
			// Same layout as getOCSP, but for the CA issuers access method.
			Oid id = new Oid("1.3.6.1.5.5.7.48.2");
			byte[] dob = id.getDER();
			int i = indexOfBytes(v, dob);
			if (i == -1)
				return null;
			byte len = v[i + dob.length + 1];
			return new String(v, i + dob.length + 2, len);

		} catch (GSSException e) {
			return null;
		}
	}

	public static X509Certificate generateCert(InputStream in)
			throws CertificateException {
		// load an X.509 certificate
		CertificateFactory cf = CertificateFactory.getInstance("X509");
		// Reads a single certificate from the stream; the stream is not closed here.
		X509Certificate cer = (X509Certificate) cf.generateCertificate(in);
		return cer;
	}
	
	public static X509Certificate generateCert(byte[] in)
		throws CertificateException {
		return generateCert(new ByteArrayInputStream(in));
	}
		
	/**
	 * Any failure, including a wrong key, a bad signature or a null argument, is reported as false
	 * rather than thrown.
	 */
	public static boolean verifyCert(X509Certificate cert,X509Certificate cacert) {
		try {
			
			cert.verify(cacert.getPublicKey());
			return true;
		} catch(Exception ce) {
			return false;
		}
	}

	/**
	 * Plain byte-by-byte search that returns the start index of the first occurrence of b2 in b1,
	 * or -1.
	 */
	private static int indexOfBytes(byte[] b1, byte[] b2) {
		for (int i = 0; i < (b1.length - b2.length); i++) {
			int j = 0;
			while (j < b2.length && b1[i + j] == b2[j])
				j++;
			if (j == b2.length)
				return i;
		}
		return -1;
	}

	public static void main(String[] argv) {

		try {
			String fileName = "moica.cer";
			// With exactly one argument, that file is read; otherwise moica.cer is read from the
			// working directory.
			if (argv.length == 1)
				fileName = argv[0];
			if (argv.length == 1)
				fileName = argv[0];
			FileInputStream is = new FileInputStream(fileName);
			CertificateFactory cf = CertificateFactory.getInstance("X509");
			X509Certificate cer = (X509Certificate) cf.generateCertificate(is);
			System.out.println("效期始=" + cer.getNotBefore());
			System.out.println("效期止=" + cer.getNotAfter());
			System.out.println("SN=" + cer.getSerialNumber().toString(16));
			System.out.println("CRL發佈點=" + getCRLDistributionPoint(cer));
			System.out.println("發行者憑證發佈點=" + getIssuerURL(cer));
			System.out.println("OCSP發佈點=" + getOCSP(cer));
			System.out.println("正附卡註記=" + getCardType(cer));
			System.out.println("憑證種類=" + getCertType(cer));
			System.out.println("統一編號=" + getEnterpriseId(cer));
			System.out.println("組織OID=" + getOrgOID(cer));
			System.out.println("身份證末碼=" + getPersonId(cer));
			System.out.println("主體形式=" + getSubjectType(cer));
			System.out.println("主體OID=" + getSubjectTypeOID(cer));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};
