// Stand-in for the cloud upload service the app reaches through qiniu-android-sdk, written for this project's tests and start command.
package com.cyvinor.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Form uploads (POST / with token, key, file) checked against tokens the school server hands out
 * (accessKey:sign:policy, sign = HMAC-SHA1 of the url-safe Base64 policy {scope, deadline}), and
 * GET /files/KEY for what was stored. Keys the seed data names get small generated pictures or sounds.
 */
public class UploadService {
    static final String ACCESS_KEY = "stub-access-key", BUCKET = "cyvinor";
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

    private final State state;
    private final byte[] secret = new byte[20];
    private final AtomicLong requests = new AtomicLong();
    /** Uploaded bytes by key. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    UploadService(State state) {
        this.state = state;
        new SecureRandom().nextBytes(secret);
    }

    /** An upload token valid for one hour for any key of the bucket. */
    public String token() {
        String policy = b64(("{\"scope\":\"" + BUCKET + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(UTF_8));
        return ACCESS_KEY + ":" + b64(sign(policy)) + ":" + policy;
    }

    /** Why the token does not allow storing under key, or null if it does. */
    String refusal(String token, String key) {
        String[] t = token == null ? new String[0] : token.split(":");
        if (t.length != 3 || !t[0].equals(ACCESS_KEY) || !MessageDigest.isEqual(b64(sign(t[2])).getBytes(UTF_8), t[1].getBytes(UTF_8))) return "bad token";
        JsonObject policy;
        try {
            policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return "bad token";
        }
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) return "expired token";
        String scope = policy.get("scope").getAsString();
        if (!scope.equals(BUCKET) && !scope.equals(BUCKET + ":" + key)) return "key doesn't match with scope";
        return null;
    }

    void upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            reply(ex, 400, "error", "multipart/form-data expected");
            return;
        }
        String boundary = "--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        String body = new String(StubServer.readAll(ex.getRequestBody()), ISO_8859_1); // one char per byte
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        for (int at = body.indexOf(boundary); at >= 0 && !body.startsWith("--", at + boundary.length()); ) {
            int head = body.indexOf("\r\n\r\n", at), end = body.indexOf("\r\n" + boundary, head + 4);
            if (head < 0 || end < 0) break;
            String headers = body.substring(at, head);
            Matcher name = NAME.matcher(headers);
            byte[] value = body.substring(head + 4, end).getBytes(ISO_8859_1);
            String field = name.find() ? name.group(1) : "";
            if (field.equals("file")) file = value;
            else fields.put(field, new String(value, UTF_8));
            at = end + 2;
        }
        if (file == null) {
            reply(ex, 400, "error", "file is required");
            return;
        }
        String hash = etag(file), key = fields.containsKey("key") ? fields.get("key") : hash;
        String refusal = refusal(fields.get("token"), key);
        if (refusal != null) {
            reply(ex, 401, "error", refusal);
            return;
        }
        CRC32 crc = new CRC32();
        crc.update(file);
        if (!State.empty(fields.get("crc32")) && !fields.get("crc32").equals(String.valueOf(crc.getValue()))) {
            reply(ex, 406, "error", "crc32 not match");
            return;
        }
        // Stored files live only in this in-memory map, so they are lost when the server stops,
        // unlike the real service's persistent storage. A key is stored or replaced whatever the
        // token's scope, whereas the real service refuses, under a bucket-only scope, to overwrite
        // an existing key that holds different content.
        files.put(key, file);
        reply(ex, 200, "key", key, "hash", hash);
    }

    void serve(HttpExchange ex, String key) throws IOException {
        byte[] data = files.get(key);
        String type = URLConnection.guessContentTypeFromName(key);
        // Keys named in the seed data that were never uploaded get a generated 32x32 checkerboard
        // PNG or a short WAV tone here, whereas the real service returns only content that was
        // actually stored under a key.
        if (data == null && state.seededKeys.contains(key)) {
            boolean picture = key.matches("(?i).*\\.(png|jpe?g|gif)");
            data = picture ? png(key.hashCode()) : wav();
            type = picture ? "image/png" : "audio/wav";
        }
        if (data == null) {
            reply(ex, 404, "error", "no such file or directory");
            return;
        }
        StubServer.send(ex, 200, type == null ? "application/octet-stream" : type, data);
    }

    private void reply(HttpExchange ex, int code, String... kv) throws IOException {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        ex.getResponseHeaders().set("X-Reqid", "stub" + requests.incrementAndGet()); // the SDK trusts only answers that carry it
        StubServer.send(ex, code, "application/json", o.toString().getBytes(UTF_8));
    }

    private byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return mac.doFinal(data.getBytes(UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] data) { return Base64.getUrlEncoder().encodeToString(data); }

    /** Content hash in the service's style for files under 4 MB: 0x16 then the SHA-1, url-safe Base64. */
    private static String etag(byte[] data) {
        try {
            byte[] sha = MessageDigest.getInstance("SHA-1").digest(data);
            return b64(ByteBuffer.allocate(21).put((byte) 0x16).put(sha).array());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 32x32 checkerboard PNG in a colour taken from the key. */
    static byte[] png(int seed) throws IOException {
        int size = 32, a = 0x808080 | seed & 0x7f7f7f, c = a ^ 0x3f3f3f;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    int rgb = (x / 8 + y / 8) % 2 == 0 ? a : c;
                    z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] typed = ByteBuffer.allocate(4 + data.length).put(type.getBytes(StandardCharsets.US_ASCII)).put(data).array();
        CRC32 crc = new CRC32();
        crc.update(typed);
        d.writeInt(data.length);
        d.write(typed);
        d.writeInt((int) crc.getValue());
    }

    /** Half a second of a quiet 440 Hz tone, 8 kHz 8-bit mono WAV. */
    static byte[] wav() {
        int n = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(ISO_8859_1)).putInt(36 + n).put("WAVEfmt ".getBytes(ISO_8859_1)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(ISO_8859_1)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 40 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        return b.array();
    }
}
