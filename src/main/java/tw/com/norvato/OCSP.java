package tw.com.norvato;

import cms.asn1.Sequence;
import cms.asn1.ObjectIdentifier;
import cms.signed.AuthenticatedData;
import cms.signed.CertificateId;
import cms.signed.OcspResponse;
import cms.signed.ResponseContainer;
import cms.signed.SignedData;
import cms.x509.cert.Certificate;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Random;

public class OCSP
{
  private static boolean debugEnabled = false;

  public static final int NO_OCSP_URL = 12;

  public static final int OCSP_NOUNCE_CHANGED = 13;

  public static final int OCSP_SIGNATURE_VERIFY_FAIL = 14;

  public static final int OCSP_CONNECTION_FAIL = 15;

  public static final int OCSP_SERVER_ERROR = 16;
  private static Random random;

  public static boolean getDebug()
  {
    return debugEnabled;
  }

  public static void setDebug(boolean paramBoolean)
  {
    debugEnabled = paramBoolean;
  }

  public static int checkStatus(X509Certificate paramX509Certificate)
  {
    String str = CertUtil.getOCSP(paramX509Certificate);
    if (str == null)
      return 12;
    if (debugEnabled) {
      System.out.println(new StringBuffer().append("OCSP URL=").append(str).toString());
    }
    return checkStatus(paramX509Certificate, str);
  }

  public static int checkStatus(X509Certificate paramX509Certificate, String paramString)
  {
    try
    {
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramX509Certificate.getEncoded());
      Certificate localParsedCertificate = (Certificate)Certificate.parser().parse(localByteArrayInputStream);

      CertificateId localCertificateId = new CertificateId(localParsedCertificate);

      // random nonce, checked against the one echoed in the response
      byte[] arrayOfByte = new byte[16];
      random.nextBytes(arrayOfByte);

      AuthenticatedData localAuthenticatedData = new AuthenticatedData(localParsedCertificate
        .getTbsCertificate().getSubject(), localCertificateId, null);

      localAuthenticatedData.setMessageDigest(arrayOfByte);

      ResponseContainer localResponseContainer = new ResponseContainer(
        localAuthenticatedData, null);

      URL localURL = new URL(paramString);
      HttpURLConnection localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
      localHttpURLConnection.setRequestMethod("POST");
      localHttpURLConnection.setRequestProperty("Content-Type", 
        "application/ocsp-request");
      localHttpURLConnection.setDoOutput(true);

      OutputStream localOutputStream = localHttpURLConnection.getOutputStream();

      localResponseContainer.encode(localOutputStream);
      localOutputStream.flush();
      if (debugEnabled) {
        FileOutputStream localFileOutputStream1 = new FileOutputStream(
          "request.der");
        localResponseContainer.encode(localFileOutputStream1);
        localFileOutputStream1.close();

        System.out.println(new StringBuffer().append("Http Response:")
          .append(localHttpURLConnection.getResponseMessage()).toString());
      }
      InputStream localInputStream =localHttpURLConnection.getInputStream();

      BufferedInputStream localBufferedInputStream = new BufferedInputStream(
        localInputStream);

      OcspResponse localOcspResponse = (OcspResponse)OcspResponse.parser().parse(
        localBufferedInputStream);
      if (debugEnabled) {
        System.out.println(new StringBuffer().append("OCSP response:")
          .append(localOcspResponse.getStatus()).toString());

        FileOutputStream localFileOutputStream2 = new FileOutputStream(
          "response.der");
        localOcspResponse.encode(localFileOutputStream2);
        localFileOutputStream2.close();
      }
      byte[] arrayOfByte2 = localOcspResponse.getBasicResponse().getResponseData().getNonce();

      for (int i = 0; i < arrayOfByte.length; i++) {
        if (arrayOfByte[i] == arrayOfByte2[i])
          continue;
        return 13;
      }

      if (debugEnabled) {
        System.out.println("OCSP nounce verified");
      }

      if (!localOcspResponse.getBasicResponse().verifyWithAnyCert()) {
        if (debugEnabled)
          System.out.println("Fail to verify ocsp response");
        return 14;
      }

      Sequence localSequence = localOcspResponse.getBasicResponse().getResponseData().getResponses();
      SignedData localSignedData = (SignedData)localSequence.get(0);

      if (debugEnabled) {
        System.out.println("Verify successful");
      }

      int k = localSignedData.getSignedContent().getCertStatusCode();
      if (k != 1) {
        return k;
      }
      k = localSignedData.getSignedContent().getRevocationReason();
      if ((k == 0) || (k == -1)) {
        return -1;
      }
      return k;
    } catch (CertificateEncodingException localCertificateEncodingException) {
      if (debugEnabled) localCertificateEncodingException.printStackTrace();
      return 16;
    } catch (IOException localIOException) {
      if (debugEnabled) localIOException.printStackTrace();
      return 15;
    }
    catch (Exception localException)
    {
      if (debugEnabled) localException.printStackTrace();
    }
    return 16;
  }
  static
  {
    // OCSP nonce extension OID; the instance is not kept
    new ObjectIdentifier("1.3.6.1.5.5.7.48.1.2");

    random = new SecureRandom();
  }
}
