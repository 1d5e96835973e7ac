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
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The last code sent to each phone: what its owner reads on the phone. */
    public final Map<String, String> smsOutbox = new ConcurrentHashMap<>();
    /** Pop-up pages answered at each position of /merge/sdkpopup; a test may set them. */
    public final Map<String, JSONArray> popups = new ConcurrentHashMap<>();
    /** Activation codes that /merge/login takes; new accounts need one while this is non-empty. */
    public final List<String> activationCodes = Collections.synchronizedList(new ArrayList<String>());
    private final java.util.Random random = new java.util.Random();
    /** Orders and their /merge/status (1 unpaid; 2, 3, 4 paid), oldest first. */
    private final Map<String, String> orders = Collections.synchronizedMap(new java.util.LinkedHashMap<String, String>());
    private volatile String lastOrder;
    /** When set, /merge/amount refuses every pay with this message (code 1015). */
    public volatile String amountRefusal;
    /** The cash coupons /merge/couponUseCount answers; a test may set them. */
    public volatile int coupons;
    private volatile Account lastSignedIn;
    private volatile boolean lastSignInCreated;

    /** A signed-in account of the stand-in. */
    public static final class Account {
        public final String xyid;
        public final String account;
        public String password;
        public String mobile = "";
        public final String regSource;
        public String token;
        public boolean verified;
        public boolean activated;

        Account(String xyid, String account, String password, String regSource) {
            this.xyid = xyid;
            this.account = account;
            this.password = password;
            this.regSource = regSource;
        }

        JSONObject json() throws JSONException {
            return new JSONObject().put("xyid", xyid).put("token", token).put("userName", account)
                    .put("account", account).put("mobile", mobile).put("bindMobile", mobile.isEmpty() ? "0" : "1")
                    .put("bindEmail", "0").put("verified", verified ? "1" : "0").put("regSource", regSource);
        }
    }

    interface Handler {
        JSONObject answer(Map<String, String> form) throws JSONException;
    }

    interface AccountCall {
        JSONObject answer(Account account) throws JSONException;
    }

    interface Answer {
        JSONObject get() throws JSONException;
    }

    /** The running stand-in, started on first use. */
    public static synchronized SdkServer get() {
        if (instance == null) {
            try {
                instance = new SdkServer();
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("the SDK server stand-in cannot start", e);
            }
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
                .put("agreementUrl", BASE_URL + "/pages/agreement.html/?policy=" + BASE_URL + "/pages/privacy.html")
                .put("customerUrl", BASE_URL + "/pages/customer.html")
                .put("popupList", new JSONArray());
        handlers.put("/init/sdk/init", form -> ok(initData));
        handlers.put("/init/sdk/menuInit", form -> ok(new JSONObject().put("floatingWindowLogoUrl", "")
                .put("menuList", new JSONArray().put(new JSONObject().put("menuId", "1").put("menuName", "活动")
                        .put("menuIconUrl", BASE_URL + "/pages/menu.png").put("menuJumpUrl", BASE_URL + "/pages/activity.html")))));
        handlers.put("/ucenter/reg/random", form -> {
            String password = Integer.toString(100000 + random.nextInt(900000));
            Account guest = create("guest" + (100000 + random.nextInt(900000)), password, "0");
            return ok(signIn(guest, true).put("password", password));
        });
        handlers.put("/ucenter/reg/general", form -> {
            String name = form.get("account");
            String problem = checkNewAccount(name, form.get("password"));
            return problem != null ? fail("0", problem) : ok(signIn(create(name, form.get("password"), "1"), true));
        });
        handlers.put("/ucenter/login/general", form -> {
            Account account = byName(form.get("account"));
            if (account == null) {
                return fail("0", "账号不存在");
            }
            return account.password.equals(form.get("password")) ? ok(signIn(account, false)) : fail("0", "账号或密码错误");
        });
        handlers.put("/ucenter/login/token", form -> {
            Account account = accounts.get(String.valueOf(form.get("xyid")));
            return account != null && account.token != null && account.token.equals(form.get("token"))
                    ? ok(signIn(account, false)) : fail("0", "登录已过期，请重新登录");
        });
        handlers.put("/ucenter/user/phone/send", form -> {
            String mobile = form.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return fail("0", "手机号格式不正确");
            }
            smsOutbox.put(mobile, Integer.toString(100000 + random.nextInt(900000)));
            return ok(null);
        });
        handlers.put("/ucenter/user/phone/phoneList", this::phoneLogin);
        handlers.put("/ucenter/login/phoneSms", handlers.get("/ucenter/user/phone/send"));
        handlers.put("/ucenter/login/phone", this::phoneLogin);
        handlers.put("/ucenter/operateSms/sendvcode", handlers.get("/ucenter/user/phone/send"));
        handlers.put("/merge/login", form -> {
            if (form.containsKey("code")) {
                return activate(form);
            }
            Account account = lastSignedIn;
            if (account == null) {
                return fail("0", "请先登录");
            }
            return ok(new JSONObject().put("xyid", account.xyid).put("token", account.token).put("state", lastSignInCreated ? "1" : "0")
                    .put("extension", new JSONObject().put("isActivation", account.activated).toString()));
        });
        handlers.put("/ucenter/operate/idVerify", form -> signedIn(form, account -> {
            account.verified = true;
            return ok(null);
        }));
        handlers.put("/ucenter/user/phone/sendUserPhone", form -> signedIn(form, account -> {
            if (account.mobile.isEmpty()) {
                return fail("0", "未绑定手机");
            }
            smsOutbox.put(account.mobile, Integer.toString(100000 + random.nextInt(900000)));
            return ok(null);
        }));
        handlers.put("/ucenter/user/phone/bind", form -> signedIn(form, account -> codeFor(form.get("mobile"), form, () -> {
            account.mobile = form.get("mobile");
            return ok(null);
        })));
        handlers.put("/ucenter/operate/vcodeVerify", handlers.get("/ucenter/user/phone/bind"));
        handlers.put("/ucenter/user/phone/verify", form -> signedIn(form, account -> codeFor(account.mobile, form, () -> ok(null))));
        handlers.put("/ucenter/operate/newVcodeVerify", form -> signedIn(form, account -> codeFor(form.get("mobile"), form, () -> {
            account.mobile = form.get("mobile");
            return ok(null);
        })));
        handlers.put("/ucenter/user/phone/updatePwd", form -> signedIn(form, account -> codeFor(account.mobile, form, () -> {
            String problem = checkPassword(form.get("newPassword"));
            if (problem != null) {
                return fail("0", problem);
            }
            account.password = form.get("newPassword");
            return ok(signIn(account, false));
        })));
        handlers.put("/ucenter/user/phone/verifyAccount", form -> {
            Account account = byName(form.get("account"));
            if (account == null) {
                return fail("0", "账号不存在");
            }
            if (account.mobile.isEmpty()) {
                return fail("2", "账号未绑定手机");
            }
            return account.mobile.equals(form.get("mobile")) ? ok(null) : fail("3", "手机号与账号不匹配");
        });
        handlers.put("/ucenter/user/phone/forget", form -> {
            Account account = byName(form.get("account"));
            if (account == null || !account.mobile.equals(form.get("mobile"))) {
                return fail("3", "手机号与账号不匹配");
            }
            return codeFor(account.mobile, form, () -> {
                account.password = Integer.toString(10000000 + random.nextInt(90000000));
                smsOutbox.put(account.mobile, account.password);
                return ok(null);
            });
        });
        handlers.put("/merge/couponUseCount/", form -> ok(coupons));
        handlers.put("/merge/amount", form -> amountRefusal == null ? ok(null) : fail("1015", amountRefusal));
        handlers.put("/merge/order", form -> {
            if (lastSignedIn == null) {
                return fail("0", "请先登录");
            }
            String orderNo = "T" + (System.currentTimeMillis() % 100000000L) + orders.size();
            orders.put(orderNo, "1");
            lastOrder = orderNo;
            return ok(new JSONObject().put("orderNo", orderNo).put("checkY", "").put("flag", "").put("extension", "")
                    .put("orderUrl", BASE_URL + "/pay/" + orderNo + ".html"));
        });
        handlers.put("/merge/status", form -> lastOrder == null ? fail("0", "订单不存在") : ok(orders.get(lastOrder)));
        handlers.put("/merge/sdkpopup", form -> {
            JSONArray pages = popups.get(String.valueOf(form.get("position")));
            return pages == null ? fail("0", "no pop-up") : ok(new JSONObject().put("popupNum", pages.length()).put("materialPopupList", pages));
        });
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
            if (path.startsWith("/game/") || path.startsWith("/pages/") || path.startsWith("/pay/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                send(exchange, "text/html", "<!DOCTYPE html><html><head><title>" + name
                        + "</title></head><body><h1>" + name + "</h1></body></html>");
                return;
            }
            Map<String, String> form = readForm(exchange);
            calls.add(path + " " + form);
            Handler handler = handlers.get(path.startsWith("/merge/couponUseCount/") ? "/merge/couponUseCount/" : path);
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

    /** An account that exists before the run, as a player made it earlier. */
    public Account addAccount(String name, String password) {
        return create(name, password, "1");
    }

    public Account account(String name) {
        return byName(name);
    }

    private Account byName(String name) {
        for (Account account : accounts.values()) {
            if (account.account.equals(name)) {
                return account;
            }
        }
        return null;
    }

    private Account create(String name, String password, String regSource) {
        String xyid = Integer.toString(10000 + accounts.size());
        Account account = new Account(xyid, name, password, regSource);
        account.activated = activationCodes.isEmpty();
        accounts.put(xyid, account);
        return account;
    }

    private String checkNewAccount(String name, String password) {
        if (name == null || !name.matches("[A-Za-z0-9,_@.]{6,16}")) {
            return "账号须为6-16位字母、数字或 ,_@. 字符";
        }
        String problem = checkPassword(password);
        return problem != null ? problem : byName(name) != null ? "该账号已被注册" : null;
    }

    private static String checkPassword(String password) {
        return password == null || !password.matches("[A-Za-z0-9~!@#$%^*?]{6,30}") ? "密码须为6-30位字母、数字或 ~!@#$%^*? 字符" : null;
    }

    /** A user-centre call: the account its userId and token sign in, or the expired answer. */
    private JSONObject signedIn(Map<String, String> form, AccountCall call) throws JSONException {
        Account account = accounts.get(String.valueOf(form.get("userId")));
        return account != null && account.token != null && account.token.equals(form.get("token"))
                ? call.answer(account) : fail("0", "登录已过期，请重新登录");
    }

    /** Goes on only with the code last sent to that phone. */
    private JSONObject codeFor(String mobile, Map<String, String> form, Answer next) throws JSONException {
        String sent = mobile == null ? null : smsOutbox.get(mobile);
        return sent != null && sent.equals(form.get("vcode")) ? next.get() : fail("0", "验证码错误");
    }

    /** Signs the account in with a new token; /merge/login then answers for it. */
    private JSONObject signIn(Account account, boolean created) throws JSONException {
        account.token = Long.toHexString(random.nextLong());
        lastSignedIn = account;
        lastSignInCreated = created;
        return account.json();
    }

    /** Code login: the phone's one account, a new one, or the choice between several (code 2). */
    private JSONObject phoneLogin(Map<String, String> form) throws JSONException {
        String mobile = form.get("mobile");
        return codeFor(mobile, form, () -> phoneAccount(mobile, form));
    }

    private JSONObject phoneAccount(String mobile, Map<String, String> form) throws JSONException {
        List<Account> owned = new ArrayList<>();
        for (Account account : accounts.values()) {
            if (account.mobile.equals(mobile) && (!form.containsKey("xyid") || account.xyid.equals(form.get("xyid")))) {
                owned.add(account);
            }
        }
        if (owned.size() > 1) {
            JSONArray list = new JSONArray();
            for (Account account : owned) {
                list.put(new JSONObject().put("xyid", account.xyid).put("account", account.account).put("regSource", account.regSource));
            }
            return new JSONObject().put("code", 2).put("msg", "请选择要登录的账号").put("data", new JSONObject().put("phoneList", list));
        }
        boolean created = owned.isEmpty();
        Account account = created ? create(mobile, "", "2") : owned.get(0);
        account.mobile = mobile;
        return ok(signIn(account, created));
    }

    /** The order created last, or null. */
    public String lastOrder() {
        return lastOrder;
    }

    /** A test's own call: the order's new state, such as "2" paid. No request of the app sets it. */
    public void setOrderStatus(String orderNo, String status) {
        orders.put(orderNo, status);
    }

    /** Binds a phone to an account: what a bind through the user centre leaves behind. */
    public void bindPhone(String name, String mobile) {
        byName(name).mobile = mobile;
    }

    private JSONObject activate(Map<String, String> form) throws JSONException {
        Account account = accounts.get(String.valueOf(form.get("xyid")));
        if (account == null || !account.token.equals(form.get("token"))) {
            return fail("-1", "请先登录");
        }
        if (!activationCodes.remove(form.get("code"))) {
            return fail("401", "无效激活码");
        }
        account.activated = true;
        return ok(null);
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
