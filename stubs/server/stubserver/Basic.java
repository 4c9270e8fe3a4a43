// Replacement of the app's backend for local runs and tests: hgeBasicComponent and hgeMasterComponent.
package stubserver;

import com.google.gson.JsonObject;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Handler;

import java.util.Map;

import static stubserver.Store.*;

class Basic {
    private final Store st;

    Basic(Store st) {
        this.st = st;
    }

    JsonObject userJson(JsonObject u) {
        JsonObject head = st.img(s(u, "head")), idcard = st.img(s(u, "idcard"));
        return obj("user_id", s(u, "id"), "name", s(u, "name"), "realname", s(u, "name"), "account", s(u, "mobile"), "mobile", s(u, "mobile"),
                "idcard_no", s(u, "idcard_no"), "sex", i(u, "sex"), "certification", i(u, "certification"),
                "personal_signature", s(u, "personal_signature"), "sns_head_img", head, "idcard_head_img", idcard,
                "sns_head_img_url", s(head, "image_url"), "idcard_head_img_url", s(idcard, "image_url"));
    }

    private String mobile(StubServer.Call c) throws Fail {
        String m = c.s("mobile");
        if (m.isEmpty()) throw new Fail("3001", "手机号码为空");
        if (!m.matches("1\\d{10}")) throw new Fail("3002", "手机号码格式不正确");
        return m;
    }

    void register(Map<String, Handler> h) {
        String b = "hgeBasicComponent.";
        h.put(b + "login", c -> {
            if (c.s("login_type").isEmpty()) throw new Fail("3001", "登陆类型参数为空");
            if (!c.s("login_type").equals("1")) throw new Fail("3002", "登陆类型参数取值非法");
            if (c.s("username").isEmpty()) throw new Fail("3003", "登陆账号为空");
            if (c.s("password").isEmpty()) throw new Fail("3004", "密码为空");
            JsonObject u = st.master(c.s("username"));
            if (u == null || !st.registered(c.s("username"))) throw new Fail("3008", "账号不存在");
            if (!s(u, "password").equals(c.s("password"))) throw new Fail("3009", "密码错误");
            c.session = st.newSession(u);
            JsonObject d = userJson(u);
            d.addProperty("session_id", c.session);
            return d;
        });
        h.put(b + "logout", c -> {
            st.sessions.remove(c.session);
            return new JsonObject();
        });
        h.put(b + "sendRegisterSmsValidateCode", c -> {
            String m = mobile(c);
            if (st.registered(m)) throw new Fail("3004", "手机号码已被注册");
            return obj("sms_holder_sn", st.sendSms(m, "register"));
        });
        h.put(b + "sendForgotPwdSmsValidateCode", c -> {
            String m = mobile(c);
            if (!st.registered(m)) throw new Fail("3004", "手机号码未注册");
            return obj("sms_holder_sn", st.sendSms(m, "forgot"));
        });
        h.put(b + "checkSmsValidateCode", c -> {
            if (c.s("mobile").isEmpty()) throw new Fail("3001", "手机号码为空");
            if (c.s("validate_code").isEmpty()) throw new Fail("3002", "短信验证码为空");
            if (c.s("sms_holder_sn").isEmpty()) throw new Fail("3003", "短信验证发送序号为空");
            if (st.sms(c.s("mobile"), c.s("sms_holder_sn"), c.s("validate_code")) == null) throw new Fail("3004", "短信验证码错误");
            return new JsonObject();
        });
        h.put(b + "forgotpwd", c -> {
            JsonObject code = smsTriple(c);
            if (!st.registered(c.s("mobile"))) throw new Fail("3004", "手机号码未注册账号不存在");
            if (code == null) throw new Fail("3005", "短信验证码错误");
            JsonObject u = st.master(c.s("mobile"));
            u.addProperty("password", c.s("new_password"));
            code.addProperty("used", true);
            st.sessions.values().removeIf(id -> id.equals(s(u, "id")));
            return new JsonObject();
        });
        h.put(b + "modpwd", c -> {
            if (c.s("user_id").isEmpty()) throw new Fail("3001", "用户ID为空");
            if (c.s("old_password").isEmpty()) throw new Fail("3002", "旧密码为空");
            if (c.s("new_password").isEmpty()) throw new Fail("3003", "新密码为空");
            JsonObject u = st.user(c.s("user_id"));
            if (u == null || i(u, "role") != 2) throw new Fail("3004", "指定修改密码的用户不存在");
            if (c.uid() != i(u, "id")) throw new Fail("3005", "修改密码的用户不是当前登陆用户");
            if (!s(u, "password").equals(c.s("old_password"))) throw new Fail("3006", "旧密码错误");
            u.addProperty("password", c.s("new_password"));
            return new JsonObject();
        });
        h.put("hgeMasterComponent.registerMaster", c -> {
            JsonObject code = smsTriple(c);
            if (st.registered(c.s("mobile"))) throw new Fail("3004", "手机号码已被注册");
            if (code == null || !s(code, "purpose").equals("register")) throw new Fail("3005", "短信验证码错误");
            if (c.s("password").isEmpty() || c.s("name").isEmpty()) throw new Fail("2003", "姓名和密码不能为空");
            JsonObject u = st.master(c.s("mobile"));
            if (u == null) st.users.add(u = obj("id", Integer.parseInt(st.nextId()), "role", 2, "mobile", c.s("mobile"), "sex", 1));
            u.addProperty("name", c.s("name"));
            u.addProperty("password", c.s("password"));
            code.addProperty("used", true);
            return new JsonObject();
        });
        h.put(b + "updateUserInfo", c -> {
            JsonObject u = c.user;
            if (c.body.has("realname")) u.addProperty("name", c.s("realname"));
            if (c.body.has("sex")) u.addProperty("sex", c.i("sex"));
            if (c.body.has("personal_signature")) u.addProperty("personal_signature", c.s("personal_signature"));
            if (!c.s("sns_head_img").isEmpty()) u.addProperty("head", st.saveFile(image(c.s("sns_head_img"))));
            return obj("sns_head_img", st.img(s(u, "head")));
        });
        h.put(b + "uploadImage", c -> {
            byte[] data = image(c.need("file_data"));
            if (data.length > 5 << 20) throw new Fail("1003", "图片过大");
            JsonObject d = st.img(st.saveFile(data));
            return d;
        });
        h.put(b + "versionCheck", c -> {
            JsonObject newest = null;
            for (JsonObject v : st.versions) if (newest == null || i(v, "version_code") > i(newest, "version_code")) newest = v;
            if (newest == null || i(newest, "version_code") <= c.i("app_version_code")) return new JsonObject();
            String url = st.url(s(newest, "file"));
            return obj("version", obj("version_id", i(newest, "version_id"), "version_code", i(newest, "version_code"),
                    "app_version_code", i(newest, "version_code"), "app_version_name", s(newest, "version_name"), "download_url", url,
                    "app_url", url, "app_path", url, "required", i(newest, "required"), "expand_description", s(newest, "description"),
                    "index", i(newest, "version_id")));
        });
        h.put(b + "findAccessToken", c -> {
            JsonObject p = c.project();
            if (s(p, "ys_access_token").isEmpty() || c.s("force_refresh").equals("1")) p.addProperty("ys_access_token", "at." + st.nextId() + "." + System.currentTimeMillis());
            return obj("access_token", s(p, "ys_access_token"));
        });
        h.put(b + "getCPCDData", c -> obj("CPCData", s(st.seed, "cpcd")));
    }

    private JsonObject smsTriple(StubServer.Call c) throws Fail {
        if (c.s("mobile").isEmpty()) throw new Fail("3001", "手机号码为空");
        if (c.s("validate_code").isEmpty()) throw new Fail("3002", "短信验证码为空");
        if (c.s("sms_holder_sn").isEmpty()) throw new Fail("3003", "短信验证发送序号为空");
        return st.sms(c.s("mobile"), c.s("sms_holder_sn"), c.s("validate_code"));
    }

    static byte[] image(String base64) throws Fail {
        try {
            return decode64(base64);
        } catch (IllegalArgumentException e) {
            throw new Fail("2003", "图片数据错误");
        }
    }
}
