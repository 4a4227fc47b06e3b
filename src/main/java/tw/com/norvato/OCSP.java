/*
 * Queries an OCSP responder over HTTP for one certificate's revocation status and folds the
 * outcome into a single int. checkStatus(cert) looks up the responder URL and hands off to
 * checkStatus(cert, url). That method re-parses the certificate into the ASN.1 library's types,
 * builds a request carrying a fresh 16-byte nonce and POSTs it. It then parses the reply and
 * checks the echoed nonce, then the response signature, then reads the first single response. The
 * shared SecureRandom is created by the static initializer when the class loads, and the
 * process-wide debug flag adds console output and file dumps.
 */
package tw.com.norvato;

import cms.asn1.Sequence;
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
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.Random;

public class OCSP
{
  /**
   * When true, progress is printed and each check writes request.der and response.der into the
   * working directory.
   */
  private static boolean debugEnabled = false;

  /**
   * Codes 12 to 16 come back from checkStatus alongside the status and reason codes read from the
   * response, so callers tell the two kinds apart only by value.
   */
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

  public static void setDebug(boolean enabled)
  {
    debugEnabled = enabled;
  }

  public static int checkStatus(X509Certificate cert)
  {
    String url = CertUtil.getOCSP(cert);
    if (url == null)
      return NO_OCSP_URL;
    if (debugEnabled) {
      System.out.println("OCSP URL=" + url);
    }
    return checkStatus(cert, url);
  }

  /**
   * Returns the certificate status code when it is not 1. When it is 1, it returns the revocation
   * reason, with reasons 0 and -1 both mapped to -1. Otherwise it returns one of the constants
   * above.
   */
  public static int checkStatus(X509Certificate cert, String url)
  {
    try
    {
      ByteArrayInputStream encoded = new ByteArrayInputStream(cert.getEncoded());
      Certificate certificate = (Certificate)Certificate.parser().parse(encoded);

      CertificateId certId = new CertificateId(certificate);

      // random nonce, checked against the one echoed in the response
      byte[] nonce = new byte[16];
      random.nextBytes(nonce);

      AuthenticatedData tbsRequest = new AuthenticatedData(certificate
        .getTbsCertificate().getSubject(), certId, null);

      tbsRequest.setMessageDigest(nonce);

      ResponseContainer request = new ResponseContainer(
        tbsRequest, null);

      HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Content-Type", 
        "application/ocsp-request");
      connection.setDoOutput(true);

      // The request must be fully written and flushed before getResponseMessage or getInputStream
      // is called, because those send it and wait for the reply.
      OutputStream out = connection.getOutputStream();

      request.encode(out);
      out.flush();
      if (debugEnabled) {
        FileOutputStream requestFile = new FileOutputStream(
          "request.der");
        request.encode(requestFile);
        requestFile.close();

        System.out.println("Http Response:"
          + connection.getResponseMessage());
      }
      BufferedInputStream in = new BufferedInputStream(
        connection.getInputStream());

      OcspResponse response = (OcspResponse)OcspResponse.parser().parse(
        in);
      if (debugEnabled) {
        System.out.println("OCSP response:"
          + response.getStatus());

        FileOutputStream responseFile = new FileOutputStream(
          "response.der");
        response.encode(responseFile);
        responseFile.close();
      }
      byte[] echoedNonce = response.getBasicResponse().getResponseData().getNonce();

      // Only the first 16 bytes are compared. An echoed nonce that is missing or shorter throws,
      // which falls to the last catch and yields OCSP_SERVER_ERROR.
      for (int i = 0; i < nonce.length; i++) {
        if (nonce[i] == echoedNonce[i])
          continue;
        return OCSP_NOUNCE_CHANGED;
      }

      if (debugEnabled) {
        System.out.println("OCSP nounce verified");
      }

      // A response whose nonce differs has already been rejected here before its signature is
      // examined.
      if (!response.getBasicResponse().verifyWithAnyCert()) {
        if (debugEnabled)
          System.out.println("Fail to verify ocsp response");
        return OCSP_SIGNATURE_VERIFY_FAIL;
      }

      Sequence responses = response.getBasicResponse().getResponseData().getResponses();
      // Only the first single response is read, because the request names one certificate.
      SignedData singleResponse = (SignedData)responses.get(0);

      if (debugEnabled) {
        System.out.println("Verify successful");
      }

      int status = singleResponse.getSignedContent().getCertStatusCode();
      if (status != 1) {
        return status;
      }
      status = singleResponse.getSignedContent().getRevocationReason();
      if ((status == 0) || (status == -1)) {
        return -1;
      }
      return status;
    } catch (CertificateEncodingException e) {
      if (debugEnabled) e.printStackTrace();
      return OCSP_SERVER_ERROR;
    } catch (IOException e) {
      if (debugEnabled) e.printStackTrace();
      return OCSP_CONNECTION_FAIL;
    }
    catch (Exception e)
    {
      if (debugEnabled) e.printStackTrace();
    }
    return OCSP_SERVER_ERROR;
  }
  /**
   * Runs on class load, so random exists before any checkStatus call can use it.
   */
  static
  {
    random = new SecureRandom();
  }
}
