// Stand-in for the school server and the upload service on one loopback port, written for this project's tests and start command.
package com.cyvinor.stub.server;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * The school API under /PopCampusSys/ (answers computed by {@link State}), its two web pages, the
 * upload token, and the upload service at the root ({@link UploadService}).
 * Tests: {@code StubServer s = StubServer.start(18089); ... s.stop();}. Alone: {@code main [port]}.
 */
public class StubServer {
    private static final String API = "/PopCampusSys/";

    public final State state;
    public final UploadService uploads;
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(int port) throws IOException {
        state = State.load();
        uploads = new UploadService(state);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Binds 127.0.0.1:port, seeds a fresh state from stub-server-data.json and serves. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089);
        System.out.println("school server and upload service stand-in on http://127.0.0.1:" + s.port() + "/");
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String host = ex.getRequestHeaders().getFirst("Host");
            String files = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/files/";
            if (path.startsWith("/files/") && "GET".equals(ex.getRequestMethod())) {
                uploads.serve(ex, path.substring(7));
            } else if (path.equals("/") && "POST".equals(ex.getRequestMethod())) {
                uploads.upload(ex);
            } else if (path.startsWith(API)) {
                api(ex, path.substring(API.length()), params(ex), files);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name, Map<String, String> q, String files) throws IOException {
        if (name.equals("QiniuJSCtrl/GetToken")) {
            json(ex, State.m("token", uploads.token()));
            return;
        }
        if (name.startsWith("Html/PhonePage/")) {
            String page = name.equals("Html/PhonePage/SchoolNews.html") ? state.newsPage(q.get("schoolId"))
                    : name.equals("Html/PhonePage/TeachingSchedule.html") ? state.schedulePage(q.get("classId")) : null;
            send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                    (page == null ? "<!DOCTYPE html><html><body><p>页面不存在</p></body></html>" : page).getBytes(UTF_8));
            return;
        }
        Object[] r = state.call(name, q, files);
        if (r == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
        else json(ex, State.list(State.m("success", r[0], "msg", r[1], "obj", r[2])));
    }

    private static void json(HttpExchange ex, Object body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", new GsonBuilder().disableHtmlEscaping().create().toJson(body).getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** Query parameters and, for a urlencoded POST, the form fields (UTF-8); the first value of a name wins. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) form(new String(readAll(ex.getRequestBody()), UTF_8), q);
        return q;
    }

    private static void form(String s, Map<String, String> q) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            q.putIfAbsent(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
