/*
 * Stand-in for the game SDK's server (sign-in, init, pop-ups and billing), which cannot be had
 * here. A small HTTP server on 127.0.0.1:18080 (the XHHD_AUTH_URL of the app's config) that keeps
 * its state in memory. It reads the plain forms and JSON the app sends and checks their md5 sign
 * with the app key of that config; bodies RSA-encrypted with the app's public key (the /merge/*
 * calls) it cannot read, and answers them plainly. It also serves the blank game page and the H5
 * pages. As a billing stand-in it answers every order unpaid; only a test's own call may set one
 * paid.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public final class SdkServer {

    public static final int PORT = 18080;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT;
    private static final String CONFIG = "src/main/assets/developer_configs_xhhd.properties";

    private static SdkServer instance;

    private final HttpServer server;
    private final String appKey;
    /** What /init/sdk/init answers in "data"; a test may change it. */
    public final JSONObject initData;
    /** Paths and the forms they were sent, oldest first. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    interface Handler {
        JSONObject answer(Map<String, String> form) throws JSONException;
    }

    /** The running stand-in, started on first use. */
    public static synchronized SdkServer get() throws IOException, JSONException {
        if (instance == null) {
            instance = new SdkServer();
        }
        return instance;
    }

    private SdkServer() throws IOException, JSONException {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(CONFIG)) {
            config.load(in);
        }
        appKey = config.getProperty("xy_appkey");
        initData = new JSONObject()
                .put("adStatus", 0)
                .put("verifiedStatus", 0)
                .put("floatingWindowStatus", 1)
                .put("login_stencil_id", 1)
                .put("update_force", 0)
                .put("agreementUrl", BASE_URL + "/pages/agreement.html/policy=" + BASE_URL + "/pages/privacy.html")
                .put("customerUrl", BASE_URL + "/pages/customer.html")
                .put("popupList", new JSONArray());
        handlers.put("/init/sdk/init", form -> ok(initData));
        server = bind();
        server.createContext("/", this::handle);
        server.start();
    }

    private static HttpServer bind() throws IOException {
        try {
            return HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            throw new IOException("port " + PORT + " is taken: is another stand-in running?", e);
        }
    }

    public void stop() {
        server.stop(0);
        synchronized (SdkServer.class) {
            instance = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/game/") || path.startsWith("/pages/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                send(exchange, "text/html", "<!DOCTYPE html><html><head><title>" + name
                        + "</title></head><body><h1>" + name + "</h1></body></html>");
                return;
            }
            Map<String, String> form = readForm(exchange);
            calls.add(path + " " + form);
            Handler handler = handlers.get(path);
            JSONObject answer;
            if (handler == null) {
                answer = fail("0", "unknown call " + path);
            } else if (form.containsKey("sign") && !form.get("sign").equals(sign(form))) {
                answer = fail("0", "sign error");
            } else {
                answer = handler.answer(form);
            }
            send(exchange, "application/json", answer.toString());
        } catch (Exception e) {
            send(exchange, "application/json", "{\"code\":0,\"msg\":\"" + e.getMessage() + "\"}");
        }
    }

    /** The sign of a form: md5 of its fields but sign, as key=value in key order joined by "&", then the app key. */
    String sign(Map<String, String> form) {
        List<String> keys = new ArrayList<>(form.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(text.length() == 0 ? "" : "&").append(key).append('=').append(form.get(key));
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((text + appKey).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The request's fields: a url-encoded form, a JSON object, or nothing for an RSA body it cannot read. */
    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        String body = bytes.toString("UTF-8").trim();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = new HashMap<>();
        if (body.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(body);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    form.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                return form;
            }
        } else if (body.contains("=") || query != null) {
            for (String pair : (body.contains("=") ? body : query).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", "success").put("data", data);
    }

    static JSONObject fail(String code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
