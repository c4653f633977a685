// Stand-in for the app's own backend server (not available here), on this machine only:
// GET /config answers the remote config (config.json beside this file), GET /start.html the
// start page it names, and POST /purchase answers unpaid, encrypted as the app's PayloadCrypto
// reads it (with the net_key of backend.properties).
// Run: java stubs/backend/BackendServer.java PORT   (from the project's root)
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    private static final Path dataDir = Paths.get("stubs", "backend");

    public static HttpServer start(int port) throws IOException {
        Properties settings = new Properties();
        try (FileReader reader = new FileReader(dataDir.resolve("backend.properties").toFile())) {
            settings.load(reader);
        }
        final String netKey = settings.getProperty("net_key");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", exchange -> send(exchange, 200, "application/json", Files.readAllBytes(dataDir.resolve("config.json"))));
        server.createContext("/start.html", exchange -> send(exchange, 200, "text/html", Files.readAllBytes(dataDir.resolve("start.html"))));
        server.createContext("/purchase", exchange -> {
            exchange.getRequestBody().readAllBytes();
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", new byte[0]);
                return;
            }
            try {
                send(exchange, 200, "text/plain", encrypt(netKey, "{\"verified\":false,\"gold\":0}").getBytes(StandardCharsets.UTF_8));
            } catch (GeneralSecurityException e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Base64 of a 16-byte IV, the 32-byte HMAC-SHA256 of the text, then the AES/CBC cipher text. */
    private static String encrypt(String key, String text) throws GeneralSecurityException {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(keyBytes, "HmacSHA256"));
        byte[] keyBlock = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] payload = new byte[iv.length + keyBlock.length + sealed.length];
        System.arraycopy(iv, 0, payload, 0, iv.length);
        System.arraycopy(keyBlock, 0, payload, iv.length, keyBlock.length);
        System.arraycopy(sealed, 0, payload, iv.length + keyBlock.length, sealed.length);
        return Base64.getEncoder().encodeToString(payload);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        start(port);
        System.out.println("backend stand-in on http://localhost:" + port + "/");
    }

}
