// Replacement of the app's backend for local runs and tests: the HTTP server (envelope, sign, dispatch, files, weather).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
    static final String[] SECRETS = {"CLIENT_SECRET_PLACEHOLDER", "APP_SIGN_KEY_PLACEHOLDER"};
    static final List<String> NO_SESSION = Arrays.asList("login", "logout", "sendRegisterSmsValidateCode",
            "sendForgotPwdSmsValidateCode", "checkSmsValidateCode", "forgotpwd", "registerMaster", "versionCheck", "getCPCDData");

    public interface Handler {
        JsonObject handle(Call c) throws Fail;
    }

    public static class Fail extends Exception {
        final String code;

        public Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: its header and body, the session user (null before login) and the store. */
    public static class Call {
        public final JsonObject header, body;
        public final Store st;
        public JsonObject user;
        public String session;

        Call(JsonObject header, JsonObject body, Store st) {
            this.header = header;
            this.body = body;
            this.st = st;
        }

        public String s(String k) {
            return Store.s(body, k);
        }

        public int i(String k) {
            return Store.i(body, k);
        }

        public List<String> ids(String k) {
            return Store.strs(body, k);
        }

        public int uid() {
            return user == null ? 0 : Store.i(user, "id");
        }

        /** A required id or text: absent, empty or 0 is refused. */
        public String need(String k) throws Fail {
            String v = s(k);
            if (v.isEmpty() || v.equals("0")) throw new Fail("2003", "参数错误：缺少" + k);
            return v;
        }

        public String pid() {
            String p = s("project_id");
            return p.isEmpty() || p.equals("0") ? s("pro_id") : p;
        }

        /** The requested project, which the session user must be an approved member of. */
        public JsonObject project() throws Fail {
            JsonObject p = st.project(pid());
            if (p == null) throw new Fail("2003", "项目不存在");
            JsonObject m = st.member(pid(), uid());
            if (m == null || Store.i(m, "status") != 1 || Store.b(m, "removed")) throw new Fail("2014", "您不是该项目的管理人员");
            return p;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final byte[] aesKey;

    private StubServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        aesKey = MessageDigest.getInstance("SHA-256").digest(Base64.getDecoder().decode("AESKEYBASE64PLACEHOLDER"));
        new Basic(store).register(handlers);
        new Projects(store).register(handlers);
        new Msgs(store).register(handlers);
        new Problems(store).register(handlers);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return store.baseUrl;
    }

    public String apiUrl() {
        return store.baseUrl + "/app";
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stub server at " + s.apiUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] in = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] f;
                synchronized (store) {
                    f = store.files.get(path.substring(7));
                }
                if (f == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, type(f), f);
            } else if (path.startsWith("/v5/now") || path.startsWith("/apistore/weatherservice")) {
                String q = ex.getRequestURI().getRawQuery();
                if (q == null || !q.contains("city=")) q = new String(in, StandardCharsets.UTF_8);
                Map<String, String> p = new HashMap<>();
                for (String kv : q.split("&")) {
                    int e = kv.indexOf('=');
                    if (e > 0) p.put(kv.substring(0, e), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
                }
                send(ex, 200, "application/json;charset=UTF-8", store.weather(p.get("city")).toString().getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "application/json;charset=UTF-8", api(in).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        }
    }

    private static String type(byte[] f) {
        if (f.length > 3 && (f[0] & 0xff) == 0xff && (f[1] & 0xff) == 0xd8) return "image/jpeg";
        if (f.length > 3 && f[1] == 'P' && f[2] == 'N' && f[3] == 'G') return "image/png";
        if (f.length > 3 && f[0] == 'P' && f[1] == 'K') return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    /** Decrypts, parses and checks one envelope, runs its handler and builds the answer. */
    JsonObject api(byte[] in) {
        JsonObject header = new JsonObject();
        String text;
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            text = new String(c.doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return answer(header, "2001", "编码错误", null);
        }
        int end = text.startsWith("{header:") ? closing(text, 8) : -1;
        if (end < 0 || !text.startsWith(",body:", end) || !text.endsWith("}")) return answer(header, "2003", "数据包结构错误", null);
        String bodyText = text.substring(end + 6, text.length() - 1);
        JsonObject body;
        try {
            header = JsonParser.parseString(text.substring(8, end)).getAsJsonObject();
            JsonElement b = JsonParser.parseString(bodyText);
            body = b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return answer(header, "2002", "数据包不是合法的json格式", null);
        }
        String[] parts = {Store.s(header, "sn"), Store.s(header, "timestamp"), Store.s(header, "service_name"), Store.s(header, "session_id")};
        Arrays.sort(parts);
        String signed = String.join("", parts) + bodyText;
        boolean signOk = false;
        for (String secret : SECRETS) signOk |= md5(signed + md5(secret)).equalsIgnoreCase(Store.s(header, "sign"));
        if (!signOk) return answer(header, "2006", "签名校验错误", null);
        String service = Store.s(header, "service_name");
        Handler h = handlers.get(service);
        if (h == null) return answer(header, "2007", "调用的服务未授权或不存在", null);
        Call call = new Call(header, body, store);
        call.session = Store.s(header, "session_id");
        synchronized (store) {
            if (!NO_SESSION.contains(service.substring(service.indexOf('.') + 1))) {
                if (call.session.isEmpty()) return answer(header, "2011", "缺少session_id参数", null);
                call.user = store.user(store.sessions.get(call.session));
                if (call.user == null) return answer(header, "2012", "无效的session_id", null);
            } else if (store.sessions.containsKey(call.session)) {
                call.user = store.user(store.sessions.get(call.session));
            }
            try {
                JsonObject data = h.handle(call);
                header.addProperty("session_id", call.session);
                return answer(header, "0", "成功", data);
            } catch (Fail f) {
                return answer(header, f.code, f.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return answer(header, "2010", "服务组件实例调用异常", null);
            }
        }
    }

    private static JsonObject answer(JsonObject header, String code, String msg, JsonObject data) {
        header.addProperty("sign", "");
        JsonObject body = new JsonObject();
        body.addProperty("result_code", code);
        body.addProperty("result_msg", msg);
        body.add("data", data == null ? new JsonObject() : data);
        JsonObject o = new JsonObject();
        o.add("header", header);
        o.add("body", body);
        return o;
    }

    /** Index just after the object that opens at from, skipping braces inside strings; -1 if unclosed. */
    private static int closing(String t, int from) {
        int depth = 0;
        boolean str = false;
        for (int i = from; i < t.length(); i++) {
            char ch = t.charAt(i);
            if (str) {
                if (ch == '\\') i++;
                else if (ch == '"') str = false;
            } else if (ch == '"') str = true;
            else if (ch == '{') depth++;
            else if (ch == '}' && --depth == 0) return i + 1;
        }
        return -1;
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
