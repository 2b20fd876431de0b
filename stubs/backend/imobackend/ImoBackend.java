/*
 * Stand-in for the IMO wallet's backend service (https://service.example/, the 79 POST endpoints
 * of com.welderia.imo.callback.ImoApi), which cannot be reached here. It speaks the app's own
 * protocol (RequestDispatcher, RequestHelper, CryptoUtils, AccessKeyInterceptor): the JSON body
 * AES/CBC-encrypted with a per-request key that comes RSA-encrypted in x-safe-key, answered with
 * the HttpResult JSON encrypted with that key and marked x-safe-body: 1. Its RSA key pair is
 * stubs/backend/server-key.pem (the app takes server-key.pub through -Dimo.rsaPublicKey), its
 * state lives in memory and starts from stubs/backend/data.json. E-mail and SMS codes are not
 * sent: each is printed to the log and kept for tests (lastCode). The same service also answers over
 * HTTPS on a second free port, with the self-signed key pair of stubs/backend/tls-server.p12 (for
 * 127.0.0.1; the tests trust it through -Djavax.net.ssl.trustStore=stubs/backend/tls-trust.p12,
 * password imobackend): the version answer names the update package there, as DownloadService
 * downloads only over HTTPS.
 *
 * Start: ImoBackend.main(port [, dir]) on 127.0.0.1, or ImoBackend.start(0) in a test:
 *   mvn -q -o test-compile exec:java -Dexec.mainClass=imobackend.ImoBackend -Dexec.classpathScope=test -Dimo.backendPort=8080
 */
package imobackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.imageio.ImageIO;

public final class ImoBackend {

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .registerTypeAdapter(BigDecimal.class, new TypeAdapter<BigDecimal>() {
                @Override
                public void write(JsonWriter out, BigDecimal v) throws IOException {
                    if (v == null) out.nullValue(); else out.jsonValue(Store.plain(v));
                }

                @Override
                public BigDecimal read(JsonReader in) throws IOException {
                    return new BigDecimal(in.nextString());
                }
            }).create();

    private final RSAPrivateCrtKey privateKey;
    private final String publicKey;
    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService threads = Executors.newFixedThreadPool(4);
    private final String base;
    private final Store store;
    private final Api api;
    /** Uploaded images and the update package, by file name. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The requests that came with a key, as "path decrypted-body", oldest first. */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /** While true the service is down: every request is answered 503. */
    private volatile boolean down;

    /**
     * Starts the backend on 127.0.0.1:port, the port from args[0] or -Dimo.backendPort (default 8080);
     * args[1] may name the stubs/backend folder.
     */
    public static void main(String[] args) throws Exception {
        String port = args.length > 0 ? args[0] : System.getProperty("imo.backendPort", "8080");
        ImoBackend b = new ImoBackend(Integer.parseInt(port),
                Paths.get(args.length > 1 ? args[1] : System.getProperty("imo.backendDir", "stubs/backend")));
        System.out.println("[imo-backend] listening on " + b.url());
        System.out.println("[imo-backend] app settings: -Dimo.baseUrl=" + b.url() + " -Dimo.rsaPublicKey=" + b.publicKey());
    }

    /** Starts the backend in this process on a port (0 picks a free one), seeded from stubs/backend. */
    public static ImoBackend start(int port) throws Exception {
        return new ImoBackend(port, Paths.get(System.getProperty("imo.backendDir", "stubs/backend")));
    }

    private ImoBackend(int port, Path dir) throws Exception {
        String pem = Files.readString(dir.resolve("server-key.pem")).replaceAll("-----[A-Z ]+-----|\\s", "");
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        privateKey = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        publicKey = Base64.getEncoder().encodeToString(rsa.generatePublic(
                new RSAPublicKeySpec(privateKey.getModulus(), privateKey.getPublicExponent())).getEncoded());
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        store = new Store(JsonParser.parseString(Files.readString(dir.resolve("data.json"))).getAsJsonObject());
        api = new Api(store, base);
        addUpdatePackage();
        http.createContext("/", this::handle);
        http.setExecutor(threads);
        http.start();
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(dir.resolve("tls-server.p12"))));
        api.secureBase = "https://127.0.0.1:" + https.getAddress().getPort() + "/";
        https.createContext("/", this::handle);
        https.setExecutor(threads);
        https.start();
    }

    /** The TLS context of the HTTPS side, from the key pair in a PKCS12 file (password imobackend). */
    private static SSLContext tls(Path keyStore) throws Exception {
        char[] password = "imobackend".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** The base URL the app is pointed at, e.g. http://127.0.0.1:8080/ */
    public String url() {
        return base;
    }

    /** The public key (Base64 X.509) the app encrypts the request keys with. */
    public String publicKey() {
        return publicKey;
    }

    /** Points the app at this backend: sets the imo.baseUrl and imo.rsaPublicKey properties. */
    public void exportSettings() {
        System.setProperty("imo.baseUrl", url());
        System.setProperty("imo.rsaPublicKey", publicKey());
    }

    /** The last e-mail or SMS code made for a passport (an e-mail or "area code,number"), or null. */
    public String lastCode(String passport) {
        return api.lastCode(passport);
    }

    /** The requests that came with a key, each as its path, a space and its decrypted body. */
    public List<String> requests() {
        return requests;
    }

    /** Puts the service into maintenance (the version answer says so) or takes it out. */
    public void setMaintenance(boolean on) {
        synchronized (api) {
            store.data.addProperty("maintenance", on);
        }
    }

    /** Takes the service down (every request is answered 503 Service Unavailable) or up again. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /**
     * Sets which links the version answer gives: the update package (android_file) and the download
     * page; both are given at start.
     */
    public void setUpdateLinks(boolean file, boolean page) {
        synchronized (api) {
            store.data.addProperty("update_file", file);
            store.data.addProperty("update_page", page);
        }
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        threads.shutdown();
    }

    /** The Google Authenticator code (RFC 6238: HMAC-SHA1, 30 s, 6 digits) of a Base32 key now. */
    public static String googleCode(String key) {
        return googleCode(key, System.currentTimeMillis());
    }

    static String googleCode(String key, long millis) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(base32(key), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(millis / 30_000).array());
            int o = h[h.length - 1] & 0xf;
            int bin = (h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | h[o + 3] & 0xff;
            return String.format("%06d", bin % 1_000_000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new Google Authenticator key: 10 random bytes as 16 Base32 characters. */
    static String newGoogleKey() {
        byte[] b = new byte[10];
        Store.RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (int bit = 0; bit < b.length * 8; bit += 5) {
            int v = 0;
            for (int i = bit; i < bit + 5; i++) v = v << 1 | (b[i / 8] >> (7 - i % 8) & 1);
            s.append(BASE32.charAt(v));
        }
        return s.toString();
    }

    private static byte[] base32(String key) {
        String k = key.toUpperCase().replaceAll("[^A-Z2-7]", "");
        byte[] out = new byte[k.length() * 5 / 8];
        for (int i = 0; i < out.length * 8; i++) {
            if ((BASE32.indexOf(k.charAt(i / 5)) >> (4 - i % 5) & 1) == 1) out[i / 8] |= (byte) (0x80 >> i % 8);
        }
        return out;
    }

    static String updateFileName(String version) {
        return "imo-" + version + ".apk";
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (down) {
                send(ex, 503, "text/plain", "service unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (ex.getRequestMethod().equals("GET")) {
                serve(ex, path);
                return;
            }
            Headers h = ex.getRequestHeaders();
            byte[] body = ex.getRequestBody().readAllBytes();
            String token = h.getFirst("x-access-key"), safeKey = h.getFirst("x-safe-key");
            String aesKey = null;
            Map<String, Object> result;
            try {
                if (path.equals("v1/user/upload-img")) {
                    result = upload(h.getFirst("Content-Type"), body);
                } else {
                    String text = new String(body, StandardCharsets.UTF_8);
                    if (safeKey != null) {
                        aesKey = rsaDecrypt(safeKey);
                        text = aes(Cipher.DECRYPT_MODE, aesKey, text);
                        requests.add(path + " " + text);
                    }
                    JsonObject params = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                    result = api.call(path, params, token == null || token.isEmpty() ? null : token);
                }
            } catch (GeneralSecurityException | RuntimeException e) {
                result = Api.result(40010, "unreadable request: " + e, null);
            }
            System.out.println("[imo-backend] " + path + " -> " + result.get("code") + " " + result.get("msg"));
            String json = GSON.toJson(result);
            if (aesKey != null) {
                ex.getResponseHeaders().set("x-safe-body", "1");
                ex.getResponseHeaders().set("x-safe-request-id", String.valueOf(h.getFirst("x-safe-request-id")));
                String sealed = aes(Cipher.ENCRYPT_MODE, aesKey, json);
                send(ex, 200, "text/plain; charset=utf-8", sealed.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            ex.close();
        }
    }

    /** GET: uploaded files and the update package, QR images, the doc, invite and download pages. */
    private void serve(HttpExchange ex, String path) throws IOException {
        String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        JsonObject docs = store.data.getAsJsonObject("docs");
        Matcher m;
        if (path.startsWith("files/") && files.containsKey(path.substring(6))) {
            String name = path.substring(6);
            String type = URLConnection.guessContentTypeFromName(name);
            if (name.endsWith(".apk")) {
                type = "application/vnd.android.package-archive";
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
            }
            send(ex, 200, type == null ? "application/octet-stream" : type, files.get(name));
        } else if ((m = Pattern.compile("img/(.+)\\.png").matcher(path)).matches()) {
            send(ex, 200, "image/png", qrPng(m.group(1)));
        } else if ((m = Pattern.compile("poster/(\\w+)-\\d+\\.png").matcher(path)).matches()) {
            send(ex, 200, "image/png", qrPng(base + "invite?code=" + m.group(1)));
        } else if ((m = Pattern.compile("doc/([\\w-]+)").matcher(path)).matches() && docs.has(m.group(1))) {
            JsonObject doc = docs.getAsJsonObject(m.group(1));
            String lang = query.replaceFirst(".*lang=([\\w-]+).*", "$1");
            page(ex, m.group(1), (doc.has(lang) ? doc.get(lang) : doc.get("en_us")).getAsString());
        } else if (path.equals("invite")) {
            String code = query.replaceFirst(".*code=(\\w+).*", "$1");
            page(ex, "IMO Wallet", "Join IMO Wallet with the invite code " + code + ".");
        } else if (path.equals("download")) {
            JsonArray log = store.data.getAsJsonArray("version_log");
            String file = updateFileName(log.get(log.size() - 1).getAsJsonObject().get("version").getAsString());
            page(ex, "IMO Wallet download", "<a href=\"" + base + "files/" + file + "\">" + file + "</a>");
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void page(HttpExchange ex, String title, String body) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><p>" + body + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    /** Keeps the "upload-file" part of a multipart body (HttpHelper.buildMultipartBody) and answers its URL. */
    private Map<String, Object> upload(String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) return Api.result(400, "not a multipart body", null);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0 || !part.substring(0, headEnd).contains("name=\"upload-file\"")) continue;
            byte[] bytes = part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher ext = Pattern.compile("filename=\"[^\"]*\\.(\\w+)\"").matcher(part.substring(0, headEnd));
            String type = ext.find() ? ext.group(1).toLowerCase() : "";
            if (!type.matches("jpe?g|png|gif|webp")) return Api.result(40052, "only images are taken", null);
            if (bytes.length == 0) return Api.result(40050, "empty file", null);
            if (bytes.length > 10 << 20) return Api.result(40051, "more than 10 MB", null);
            String name = Store.randomHex(8) + "." + type;
            files.put(name, bytes);
            return Api.result(0, "ok", Api.map("url", base + "files/" + name));
        }
        return Api.result(40050, "no upload-file part", null);
    }

    /** The update package the version endpoint names: a zip that carries the version's change log. */
    private void addUpdatePackage() throws IOException {
        JsonArray log = store.data.getAsJsonArray("version_log");
        JsonElement latest = log.get(log.size() - 1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("CHANGELOG.txt"));
            zip.write(latest.getAsJsonObject().get("change_log").getAsString().getBytes(StandardCharsets.UTF_8));
        }
        files.put(updateFileName(latest.getAsJsonObject().get("version").getAsString()), bytes.toByteArray());
    }

    private static byte[] qrPng(String text) throws IOException {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }

    // ---- the app's crypto: CryptoUtils run backwards ----

    /** Decrypts x-safe-key: Base64 of RSA/ECB/PKCS1Padding blocks (117 bytes of plain text each). */
    private String rsaDecrypt(String header) throws GeneralSecurityException {
        byte[] data = Base64.getMimeDecoder().decode(header);
        int block = (privateKey.getModulus().bitLength() + 7) / 8;
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.writeBytes(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    /** AES/CBC/PKCS5Padding with the IV "abcdefghijklmnop"; the cipher text is Base64. */
    private static String aes(int mode, String key, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("abcdefghijklmnop".getBytes(StandardCharsets.UTF_8)));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
    }
}
