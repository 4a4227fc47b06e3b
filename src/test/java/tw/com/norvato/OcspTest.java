/*
 * Tests OCSP.checkStatus against a local responder that runs as a separate Java process executing
 * stubs/OcspServer.java over target/ca. startResponder starts it once per class and stopResponder
 * kills it. Its port comes from the OCSP URL in the signing certificate, so the certificates and
 * the stub must agree on it. The cert helper loads a certificate from target/ca and is also used
 * by CrlAndCertUtilTest. The responder reports 0 for good and 1 for keyCompromise. The named
 * constants cover a missing URL, a server error and a failed connection.
 */
package tw.com.norvato;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.security.cert.X509Certificate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** OCSP.checkStatus against the OCSP stand-in on the port the certificates name. */
public class OcspTest {

	private static Process responder;

	static X509Certificate cert(String name) throws Exception {
		try (FileInputStream in = new FileInputStream("target/ca/" + name)) {
			return CertUtil.generateCert(in);
		}
	}

	@BeforeClass
	public static void startResponder() throws Exception {
		int port = new URL(CertUtil.getOCSP(cert("sign.der"))).getPort();
		String java = System.getProperty("java.home") + "/bin/java";
		responder = new ProcessBuilder(java, "stubs/OcspServer.java", "target/ca", String.valueOf(port))
				.redirectErrorStream(true).redirectOutput(new File("target/ocsp-test.log")).start();
		// Up to 300 tries 100 ms apart, about 30 seconds, before giving up.
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket(InetAddress.getLoopbackAddress(), port)) {
				return;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("OCSP stand-in did not start, see target/ocsp-test.log");
	}

	@AfterClass
	public static void stopResponder() {
		responder.destroy();
	}

	@Test
	public void goodAndRevoked() throws Exception {
		assertEquals(0, OCSP.checkStatus(cert("sign.der")));
		assertEquals(0, OCSP.checkStatus(cert("encrypt.der")));
		assertEquals(1, OCSP.checkStatus(cert("revoked.der"))); // keyCompromise
	}

	@Test
	public void withoutOcspUrl() throws Exception {
		assertEquals(OCSP.NO_OCSP_URL, OCSP.checkStatus(cert("ca.cer")));
	}

	/** no request can be built for a certificate without an authority key identifier: not good */
	@Test
	public void withoutAuthorityKeyId() throws Exception {
		String url = CertUtil.getOCSP(cert("sign.der"));
		assertEquals(OCSP.OCSP_SERVER_ERROR, OCSP.checkStatus(cert("ca.cer"), url));
	}

	@Test
	public void responderNotListening() throws Exception {
		int port;
		// Binding to port 0 picks a free loopback port. The socket is closed before the check, so
		// nothing listens there.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/";
		assertEquals(OCSP.OCSP_CONNECTION_FAIL, OCSP.checkStatus(cert("sign.der"), url));
	}
}
