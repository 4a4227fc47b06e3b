// Stand-in for the card issuer's OCSP responder: answers OCSP POSTs on the loopback address,
// letting `openssl ocsp` (file mode) build each response from the test CA made by setup.sh.
// Usage: java stubs/OcspServer.java <ca-dir> <port>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class OcspServer {
    public static void main(String[] args) throws IOException {
        Path ca = Path.of(args[0]).toAbsolutePath();
        int port = Integer.parseInt(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            try {
                answer(ex, ca);
            } catch (Exception e) {
                System.err.println("OCSP responder: " + e);
                ex.sendResponseHeaders(500, -1);
            } finally {
                ex.close();
            }
        });
        server.start();
        System.out.println("OCSP responder listening on " + server.getAddress());
    }

    static void answer(HttpExchange ex, Path ca) throws Exception {
        // Only POST is answered here. A GET request, which the OCSP standard also allows, gets
        // 405.
        if (!"POST".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(405, -1);
            return;
        }
        Path req = Files.createTempFile("ocsp", ".req"), resp = Files.createTempFile("ocsp", ".resp");
        try {
            Files.write(req, ex.getRequestBody().readAllBytes());
            Process p = new ProcessBuilder("openssl", "ocsp", "-index", ca.resolve("index.txt").toString(),
                    "-CA", ca.resolve("ca.pem").toString(), "-rsigner", ca.resolve("ocsp.pem").toString(),
                    "-rkey", ca.resolve("ocsp.key").toString(), "-reqin", req.toString(),
                    "-respout", resp.toString(), "-ndays", "1")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            byte[] body;
            if (p.waitFor() != 0 || (body = Files.readAllBytes(resp)).length == 0)
                throw new IOException("openssl ocsp failed");
            ex.getResponseHeaders().set("Content-Type", "application/ocsp-response");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            Files.deleteIfExists(req);
            Files.deleteIfExists(resp);
        }
    }
}
