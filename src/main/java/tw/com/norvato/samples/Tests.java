/*
 * Interactive console harness that initializes the token module, picks the first token it reports,
 * prints that token's reader and label details, then loops on a numbered menu read from standard
 * input. Each menu choice calls one test method on the same token object: login with a typed
 * password, logout, a certificate field dump, sign then verify, wrap then unwrap, a presence
 * check, a CRL lookup or an OCSP status query. The signature algorithm set with option 9 is kept
 * for all later sign calls. Any exception, including bad menu input, ends the program after a
 * stack trace.
 */
package tw.com.norvato.samples;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import tw.com.norvato.CertUtil;
import tw.com.norvato.CryptoUtil;
import tw.com.norvato.Module;
import tw.com.norvato.OCSP;
import tw.com.norvato.RevokedRecord;
import tw.com.norvato.TLCRL;
import tw.com.norvato.Token;

public class Tests
{

	/**
	 * Prints each token id that the module reports; main calls this only after
	 * Module.initialize().
	 */
	public void testListToken()
	{
		Module module = Module.getInstance();
		int tokens[] = module.getTokens();
		for(int i = 0; i < tokens.length; i++)
			System.out.println(tokens[i]);
	}

	public void testLogin(Token token) throws IOException
	{
		String pin = readLine("Enter password:");
		boolean ok = token.login(pin);
		System.out.println("login=" + ok);
	}

	public void testLogout(Token token)
	{
		boolean ok = token.logout();
		System.out.println("logout=" + ok);
	}

	public void testGetCert(Token token) throws CertificateException
	{
		X509Certificate x = token.getCert(Token.ID_ENCRYPT);
		System.out.println("主體=" + x.getSubjectDN());
		System.out.println("發行者=" + x.getIssuerDN());
		System.out.println("效期始=" + x.getNotBefore());
		System.out.println("效期止=" + x.getNotAfter());
		System.out.println("SN=" + x.getSerialNumber().toString(16));
		System.out.println("CRL發佈點=" + CertUtil.getCRLDistributionPoint(x));
		System.out.println("發行者憑證發佈點=" + CertUtil.getIssuerURL(x));
		System.out.println("OCSP發佈點=" + CertUtil.getOCSP(x));
		System.out.println("正附卡註記=" + CertUtil.getCardType(x));
		System.out.println("憑證種類=" + CertUtil.getCertType(x));
		System.out.println("統一編號=" + CertUtil.getEnterpriseId(x));
		System.out.println("組織OID=" + CertUtil.getOrgOID(x));
		System.out.println("身份證末碼=" + CertUtil.getPersonId(x));
		System.out.println("主體形式=" + CertUtil.getSubjectType(x));
		System.out.println("主體OID=" + CertUtil.getSubjectTypeOID(x));
	}

	public void testSign(Token token, String algorithm)
			throws NoSuchAlgorithmException, CertificateException
	{
		// Fixed 16-byte payload of 0x1F, signed with the ID_SIGN key and then checked against the
		// certificate from the same ID_SIGN slot.
		byte[] data = new byte[16];
		for(int i = 0; i < data.length; i++)
			data[i] = 0x1F;
		X509Certificate x = token.getCert(Token.ID_SIGN);
		byte[] sig = token.sign(Token.ID_SIGN, data, algorithm);
		// A null signature ends the test before verification is attempted.
		if(sig == null)
		{
			System.out.println("Sign operation fail");
			return;
		}
		System.out.println("Signature algorithm is " + algorithm);
		// new BigInteger(sig) reads the bytes as signed two's complement, so a first byte of 0x80
		// or more prints as negative hex.
		System.out.println("Signature=" + new BigInteger(sig).toString(16));
		boolean ok = CryptoUtil.verify(x, data, sig, algorithm);
		System.out.println("Verify=" + ok);

	}

	public void testEncrypt(Token token) throws InvalidKeyException,
			NoSuchAlgorithmException, CertificateException
	{
		// 16 bytes of 0x21 are wrapped with the encryption certificate, then unwrapped on the
		// token as an AES key.
		byte[] data = new byte[16];
		for(int i = 0; i < data.length; i++)
			data[i] = 0x21;
		X509Certificate x = token.getCert(Token.ID_ENCRYPT);
		byte[] ek = CryptoUtil.wrap(x, data);
		Key key = token.unwrap(Token.ID_ENCRYPT, ek, "AES");
		if(key == null)
		{
			System.out.println("Decrypt operation fail");
			return;
		}
		System.out.println("Encrypted=" + new BigInteger(ek).toString(16));
		// Signum 1 forces an unsigned read; if the unwrapped key bytes equal the input, the output
		// is "21" repeated 16 times.
		System.out.println("Decrypted="
				+ new BigInteger(1, key.getEncoded()).toString(16));
	}

	public void testTokenPresent(Token token)
	{
		boolean present = token.isTokenPresent();
		System.out.println("Present=" + present);
	}

	public void testCRL(Token token) throws IOException,
			CertificateException
	{
		// Relative path, resolved against the working directory; a missing file throws
		// FileNotFoundException out to main's catch.
		FileInputStream fis = new FileInputStream("moica.crl");
		TLCRL crl;
		try
		{
			crl = new TLCRL(fis);
		}
		finally
		{
			// Closing in finally releases the stream even when TLCRL parsing throws.
			fis.close();
		}
		System.out.println("CRL數目=" + crl.getCRLNumber().toString(16));
		System.out.println("此次更新=" + crl.getThisUpdate());
		System.out.println("下次更新=" + crl.getNextUpdate());
		System.out.println("Delta CRL散佈點=" + crl.getFreshCRLDistributionPoint());

		// Looks up the encryption certificate's serial number; a null record means that serial is
		// not listed in this CRL.
		RevokedRecord rec = crl.getRevokedRecord(token.getCert(Token.ID_ENCRYPT)
				.getSerialNumber());
		if(rec == null)
			System.out.println("查無廢止記錄");
		else
		{
			System.out.println("廢止時間=" + rec.getRevokedDate());
			System.out.println("廢止原因=" + rec.getReason());
		}
		crl.getRevokedRecords();
	}

	public void testOCSP(Token token) throws CertificateException
	{
		X509Certificate cert = token.getCert(Token.ID_ENCRYPT);
		System.out.println("線上憑證查詢結果=" + OCSP.checkStatus(cert));
	}

	public static void main(String[] args)
	{
		try
		{
			Tests tests = new Tests();
			String command;
			String algorithm = "SHA1withRSA";
			Module.initialize();
			tests.testListToken();
			Module module = Module.getInstance();
			int tokens[] = module.getTokens();
			// Uses the first token only; an empty array throws ArrayIndexOutOfBoundsException,
			// which the catch below reports.
			Token token = module.getToken(tokens[0]);
			System.out.println("HiSecure Java version=" + Module.getVersion());
			System.out.println("Reader name=" + token.getReaderName());
			System.out.println("Manufacturer=" + token.getManufacturer());
			System.out.println("Lable=" + token.getLabel());
			System.out.println("Serial Number=" + token.getSerialNumber());
			for(;;)
			{
				command = readLine("\n1:Login\t\t2:Logout\n" +
						"3:Certificate\t4:Sign\n" + "5:Encrypt\t6:Token Present?\n" +
						"7:CRL\t\t8:OCSP\n" + "9:Change algorithm\n" + "0:Quit\n" +
						"Command:");
				// "q" is checked before parsing because Integer.valueOf("q") would throw
				// NumberFormatException; any other non-numeric input ends the program through the
				// catch. At end of input readLine returns null, and compareTo then throws
				// NullPointerException.
				if(command.compareTo("q") == 0)
					return;
				// A number with no matching case, such as 10, does nothing and the menu is shown
				// again.
				switch(Integer.valueOf(command))
				{
					case 0:
						// Exit
						return;
					case 1:
						// Login
						tests.testLogin(token);
						break;
					case 2:
						// Logout
						tests.testLogout(token);
						break;
					case 3:
						// 查看憑證
						tests.testGetCert(token);
						break;
					case 4:
						tests.testSign(token, algorithm);
						break;
					case 5:
						// 加解密
						tests.testEncrypt(token);

						break;
					case 6:
						tests.testTokenPresent(token);
						break;
					case 7:
						tests.testCRL(token);
						break;
					case 8:// OCSP
						tests.testOCSP(token);
						break;
					case 9:
						// Stored without validation and used by every later option 4.
						algorithm = readLine("Enter signature algorithm:");
						break;
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * A single shared reader keeps any input it has buffered beyond one prompt available to the
	 * next readLine call.
	 */
	private static BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

	public static String readLine(String prompt) throws IOException
	{
		System.out.print(prompt);
		return reader.readLine();
	}
}
