// Replacement of the app's backend for local runs and tests: projects, follows, clock-ins and QR-card scans.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Handler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.*;

class Projects {
    private final Store st;

    Projects(Store st) {
        this.st = st;
    }

    /** The user's memberships (not removed) with the given statuses, pinned first, then by join time. */
    List<JsonObject> myProjects(int uid, boolean approvedOnly) {
        List<JsonObject> ms = all(st.members, m -> i(m, "user_id") == uid && !b(m, "removed") && (!approvedOnly || i(m, "status") == 1));
        ms.sort(Comparator.comparing((JsonObject m) -> -l(m, "top_order")).thenComparing(m -> s(m, "time")));
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject m : ms) r.add(st.projectJson(st.project(s(m, "project_id")), uid));
        return r;
    }

    JsonObject worker(Call c, String key) throws Fail {
        JsonObject w = st.worker(c.need(key));
        if (w == null) throw new Fail("2003", "工人不存在");
        return w;
    }

    void follow(Map<String, Handler> h, String kind, String targetKey, String name) {
        h.put("hgeAttentionComponent.follow" + name, c -> {
            String pid = c.need("project_id"), target = c.need(targetKey);
            if (!st.follows(c.uid(), pid, kind, target)) st.follows.add(obj("user_id", c.uid(), "project_id", pid, "kind", kind, "target", target));
            return new JsonObject();
        });
        h.put("hgeAttentionComponent.unfollow" + name, c -> {
            String pid = c.need("project_id"), target = c.need(targetKey);
            st.follows.removeIf(f -> i(f, "user_id") == c.uid() && s(f, "project_id").equals(pid) && s(f, "kind").equals(kind) && s(f, "target").equals(target));
            return new JsonObject();
        });
    }

    /** Today's scans in a project of one kind (roll-call type 3, or clock-ins 1/2), optionally by one master. */
    List<JsonObject> scans(String pid, boolean rollCall, String master) {
        List<JsonObject> l = all(st.clockins, k -> s(k, "project_id").equals(pid) && (i(k, "type") == 3) == rollCall
                && s(k, "time").startsWith(today()) && (master.isEmpty() || s(k, "master_id").equals(master)));
        return newestFirst(l);
    }

    void register(Map<String, Handler> h) {
        String p = "hgeProjectsComponent.";
        h.put(p + "findMasterApprovedProject", c -> obj("projects", jarr(myProjects(c.uid(), true))));
        h.put(p + "findMasterProjectList", c -> obj("projects", jarr(myProjects(c.uid(), false))));
        h.put(p + "findMasterBasicProjectList", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject o : myProjects(c.uid(), true)) a.add(obj("project_id", i(o, "project_id"), "project_name", s(o, "project_name")));
            return obj("projects", a, "project", a);
        });
        h.put(p + "findMasterProjectDetail", c -> obj("project", st.projectJson(c.project(), c.uid())));
        h.put(p + "projectDetailAll", c -> {
            JsonObject o = st.projectJson(c.project(), c.uid()), pr = c.project();
            JsonArray cs = new JsonArray();
            for (JsonObject co : all(st.companies, x -> s(x, "project_id").equals(s(pr, "project_id")))) cs.add(st.companyJson(co, c.uid(), t -> true));
            o.add("companys", cs);
            return obj("project", o);
        });
        h.put(p + "findProjectWorkersListByStatus", c -> workers(c, c.i("status")));
        h.put(p + "findProjectWorkersList", c -> workers(c, 0));
        h.put(p + "chooseProjectList", c -> {
            String city = c.s("city"), name = c.s("project_name");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject pr : st.projects) {
                if (!city.isEmpty() && !city.equals("0") && !city.equals(s(pr, "city_code")) && !city.equals(s(pr, "city_name"))) continue;
                if (!s(pr, "project_name").contains(name)) continue;
                l.add(obj("project_id", i(pr, "project_id"), "project_name", s(pr, "project_name"), "project_picture", st.img(s(pr, "picture")),
                        "project_addr", s(pr, "project_addr"), "project_intro", s(pr, "project_intro"), "project_dev_company", s(pr, "project_dev_company")));
            }
            return page(new JsonObject(), "projects", l, c.i("page_num"), c.i("page_size"));
        });
        h.put(p + "addProject", c -> {
            String pid = c.need("project_id");
            if (st.project(pid) == null) throw new Fail("2003", "项目不存在");
            JsonObject m = st.member(pid, c.uid());
            if (m == null) st.members.add(obj("project_id", Integer.parseInt(pid), "user_id", c.uid(), "status", 0, "role", "2", "time", now()));
            else {
                if (i(m, "status") == 2) m.addProperty("status", 0);
                m.addProperty("refuse_reason", "");
                m.addProperty("removed", false);
            }
            return new JsonObject();
        });
        h.put(p + "createProject", c -> {
            if (c.s("project_name").trim().isEmpty()) throw new Fail("3001", "项目名称为空");
            String pid = st.nextId();
            st.projects.add(obj("project_id", Integer.parseInt(pid), "project_name", c.s("project_name"), "project_type", "1",
                    "country", c.s("country"), "province", c.s("province"), "city_name", c.s("city"), "district", c.s("district"),
                    "project_addr", c.s("project_add"), "creator", c.uid(), "latitude_and_longitude", "", "city_code", ""));
            st.members.add(obj("project_id", Integer.parseInt(pid), "user_id", c.uid(), "status", 1, "role", "1", "time", now()));
            JsonElement ms = c.body.get("masters");
            if (ms != null && ms.isJsonPrimitive()) ms = com.google.gson.JsonParser.parseString(ms.getAsString());
            if (ms != null && ms.isJsonArray()) for (JsonElement e : ms.getAsJsonArray()) {
                JsonObject x = e.getAsJsonObject();
                String mobile = s(x, "mobile_no");
                if (mobile.isEmpty()) continue;
                JsonObject u = st.master(mobile);
                if (u == null) st.users.add(u = obj("id", Integer.parseInt(st.nextId()), "role", 2, "mobile", mobile, "name", s(x, "user_name"), "sex", 1));
                if (st.member(pid, s(u, "id")) == null) st.members.add(obj("project_id", Integer.parseInt(pid), "user_id", i(u, "id"), "status", 1, "role", "2", "time", now()));
            }
            return obj("project_id", Integer.parseInt(pid));
        });
        h.put(p + "removeProject", c -> {
            JsonObject m = st.member(c.need("project_id"), c.uid());
            if (m == null) throw new Fail("2003", "项目不存在");
            m.addProperty("removed", true);
            return new JsonObject();
        });
        h.put(p + "setTopProject", c -> {
            c.project();
            st.member(c.pid(), c.uid()).addProperty("top_order", System.currentTimeMillis());
            return new JsonObject();
        });
        h.put(p + "findMastersInProject", c -> {
            JsonObject pr = c.project();
            JsonArray a = new JsonArray();
            for (JsonObject m : all(st.members, m -> s(m, "project_id").equals(s(pr, "project_id")) && i(m, "status") == 1 && !b(m, "removed"))) {
                JsonObject u = st.user(s(m, "user_id"));
                a.add(obj("user_id", s(u, "id"), "user_name", s(u, "name"), "mobile_no", s(u, "mobile"), "role", s(m, "role"),
                        "active_status", st.registered(s(u, "mobile")) ? "1" : "0"));
            }
            return obj("isProjectCreator", i(pr, "creator") == c.uid(), "masters", a);
        });
        h.put(p + "setSuperMasterForProject", c -> {
            JsonObject pr = c.project();
            if (i(pr, "creator") != c.uid() && !s(st.member(c.pid(), c.uid()), "role").equals("1")) throw new Fail("2014", "只有项目创建人可以设置");
            JsonObject target = st.member(c.pid(), c.need("user_id"));
            if (target == null) throw new Fail("2003", "该用户不在项目中");
            for (JsonObject m : st.members) if (s(m, "project_id").equals(c.pid())) m.addProperty("role", m == target ? "1" : "2");
            return new JsonObject();
        });
        h.put(p + "inviteProjectOverseeList", c -> {
            int pid = i(c.project(), "project_id");
            JsonElement os = c.body.get("oversees");
            if (os != null && os.isJsonPrimitive()) os = com.google.gson.JsonParser.parseString(os.getAsString());
            if (os != null && os.isJsonArray()) for (JsonElement e : os.getAsJsonArray()) {
                JsonObject x = e.getAsJsonObject();
                String mobile = s(x, "moblie");
                if (mobile.isEmpty()) continue;
                JsonObject u = st.master(mobile);
                if (u == null) st.users.add(u = obj("id", Integer.parseInt(st.nextId()), "role", 2, "mobile", mobile, "name", s(x, "realname"), "sex", 1));
                JsonObject m = st.member(pid, s(u, "id"));
                if (m == null) st.members.add(obj("project_id", pid, "user_id", i(u, "id"), "status", 1, "role", "2", "time", now()));
                else {
                    m.addProperty("status", 1);
                    m.addProperty("removed", false);
                }
            }
            return new JsonObject();
        });
        h.put(p + "findCCTVListInProject", c -> {
            JsonObject pr = c.project();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : st.cctvs) if (s(d, "project_id").equals(s(pr, "project_id"))) {
                JsonObject o = d.deepCopy();
                o.remove("project_id");
                l.add(o);
            }
            return page(new JsonObject(), "cctvs", l, c.i("page_num"), c.i("page_size"));
        });
        h.put(p + "addNVR", c -> {
            JsonObject pr = c.project();
            String sn = c.s("device_sn");
            if (!sn.isEmpty() && all(st.cctvs, d -> s(d, "project_id").equals(s(pr, "project_id")) && s(d, "device_sn").equals(sn)).size() > 0)
                throw new Fail("2003", "该设备已添加");
            // device_type leads with the channel count ("32路"); a type with none has one channel
            String n = c.s("device_type").replaceAll("\\D.*", "");
            JsonArray ch = new JsonArray();
            for (int k = 0; k < (n.isEmpty() ? 1 : Integer.parseInt(n)); k++) ch.add(obj("no", k, "name", ""));
            String man = c.s("device_manufacturer");
            st.cctvs.add(obj("id", st.nextId(), "project_id", s(pr, "project_id"), "device_name", c.s("device_name"), "device_sn", sn, "status", "1",
                    "device_account", c.s("device_account"), "device_passwd", c.s("device_passwd"), "stream_type", c.s("stream_type"),
                    "device_type", c.s("device_type"), "device_manufacturer", man.isEmpty() ? "gxd" : man, "domain", c.s("domain"),
                    "verify_code", c.s("verify_code"), "sub_channels", ch));
            return new JsonObject();
        });
        h.put(p + "uploadCameraPreviewImg", c -> {
            JsonObject d = find(st.cctvs, "id", c.need("videoRecorderId"));
            if (d == null) throw new Fail("2003", "设备不存在");
            JsonObject ch = null;
            for (JsonElement e : d.getAsJsonArray("sub_channels")) if (i(e.getAsJsonObject(), "no") == c.i("passagewayNum")) ch = e.getAsJsonObject();
            if (ch == null) throw new Fail("2003", "通道不存在");
            ch.addProperty("preview_img", st.url(st.saveFile(Basic.image(c.need("previewImg")))));
            return new JsonObject();
        });

        follow(h, "company", "target_company_id", "Company");
        follow(h, "team", "target_team_id", "Team");
        follow(h, "worker", "attention_to_userid", "Worker");
        String a = "hgeAttentionComponent.";
        h.put(a + "findMasterAttentionCompanyList", c -> {
            JsonArray r = new JsonArray();
            for (JsonObject co : st.companies)
                if (st.follows(c.uid(), s(co, "project_id"), "company", s(co, "company_id"))) r.add(st.companyJson(co, c.uid(), t -> true));
            return obj("companys", r);
        });
        h.put(a + "findMasterAttentionTeamList", c -> {
            JsonArray r = new JsonArray();
            for (JsonObject co : st.companies) {
                JsonObject o = st.companyJson(co, c.uid(), t -> st.follows(c.uid(), s(t, "project_id"), "team", s(t, "team_id")));
                if (o.getAsJsonArray("teams").size() > 0) r.add(o);
            }
            return obj("companys", r);
        });
        h.put(a + "findMasterAttentionUserList", c -> {
            JsonArray r = new JsonArray();
            for (JsonObject f : all(st.follows, f -> i(f, "user_id") == c.uid() && s(f, "kind").equals("worker"))) {
                JsonObject w = st.worker(s(f, "target"));
                if (w == null) continue;
                String pid = s(f, "project_id");
                JsonObject o = st.workerJson(w);
                o.addProperty("project_id", pid);
                o.addProperty("project_name", s(st.project(pid), "project_name"));
                boolean read = false;
                for (JsonObject t : st.tris)
                    read |= s(t, "time").startsWith(today()) && strs(t, "teams").contains(s(w, "team_id")) && strs(t, "reads").contains(s(w, "id"));
                o.addProperty("today_tri_read_status", read ? 1 : 0);
                r.add(o);
            }
            return obj("users", r);
        });

        String k = "hgeClockinComponent.";
        h.put(k + "findProjectWorkerInfo", c -> {
            c.project();
            JsonObject w = worker(c, "user_id");
            List<JsonObject> l = st.clocks(s(w, "id"), c.pid(), "");
            Set<String> days = new LinkedHashSet<>(), month = new LinkedHashSet<>();
            for (JsonObject x : l) {
                days.add(s(x, "time").substring(0, 10));
                if (s(x, "time").startsWith(today().substring(0, 7))) month.add(s(x, "time").substring(0, 10));
            }
            JsonObject o = st.workerJson(w);
            o.addProperty("follow_status", st.follows(c.uid(), c.pid(), "worker", s(w, "id")) ? 1 : 0);
            o.addProperty("first_clockin_time", l.isEmpty() ? "" : s(l.get(0), "time"));
            o.addProperty("last_clockin_time", l.isEmpty() ? "" : s(l.get(l.size() - 1), "time"));
            o.addProperty("clockin_total_count", l.size());
            o.addProperty("clockin_total_days", String.valueOf(days.size()));
            o.add("this_month_clockin_records", arr(new ArrayList<>(month)));
            o.addProperty("company_name", s(st.company(s(st.team(s(w, "team_id")), "company_id")), "company_name"));
            o.addProperty("worktype_name", s(w, "work_type_name"));
            for (String f : new String[]{"age", "join_project_time", "home_address", "emergency_phone", "has_certification",
                    "certification_expiry_date", "has_three_level_education", "has_contract"}) o.addProperty(f, s(w, f));
            return o;
        });
        h.put(k + "findProjectWorkerClockinInfo", c -> {
            c.project();
            Set<String> days = new LinkedHashSet<>();
            for (JsonObject x : st.clocks(s(worker(c, "user_id"), "id"), c.pid(), c.need("year_month"))) days.add(s(x, "time").substring(0, 10));
            return obj("records", arr(new ArrayList<>(days)));
        });
        h.put(k + "findProjectWorkerDayClockinInfo", c -> {
            c.project();
            List<JsonObject> l = st.clocks(s(worker(c, "user_id"), "id"), c.pid(), c.need("date"));
            JsonArray r = new JsonArray();
            for (JsonObject x : l) r.add(s(x, "time").substring(11) + (i(x, "type") == 1 ? " 上班打卡" : " 下班打卡"));
            return obj("total_count", l.size(), "records", r);
        });
        h.put(k + "findProjectWorkerDayClockinInfoWithPic", c -> {
            c.project();
            List<JsonObject> l = st.clocks(s(worker(c, "user_id"), "id"), c.pid(), c.need("date"));
            JsonArray r = new JsonArray();
            for (JsonObject x : l)
                r.add(obj("clock_in_time", ms(s(x, "time")), "onduty_offduty_sign", i(x, "type") == 1 ? 0 : 1, "clockin_photo", st.img(s(x, "photo"))));
            return obj("total_count", l.size(), "records", r);
        });

        String q = "hgeQrCodeComponent.";
        h.put(q + "getWorkerCardInfoByQrCode", c -> {
            JsonObject pr = c.project();
            JsonObject w = find(st.workersOf("project_id", s(pr, "project_id")), "qr_code_tag", c.need("qr_code_tag"));
            if (w == null) throw new Fail("2003", "未找到该工人，或工人不在本项目");
            JsonObject t = st.team(s(w, "team_id"));
            List<JsonObject> l = st.clocks(s(w, "id"), s(pr, "project_id"), today());
            return obj("worker", obj("user_id", i(w, "id"), "name", s(w, "name"), "sex", i(w, "sex") == 1 ? "男" : "女", "age", s(w, "age"),
                    "work_type_name", s(w, "work_type_name"), "team_name", s(t, "team_name"), "company_name", s(st.company(s(t, "company_id")), "company_name"),
                    "sns_head_img", st.img(s(w, "head")), "idcard_head_img", st.img(s(w, "idcard")),
                    "today_up_clockin", all(l, x -> i(x, "type") == 1).isEmpty() ? 0 : 1, "tody_down_clockin", all(l, x -> i(x, "type") == 2).isEmpty() ? 0 : 1));
        });
        h.put(q + "masterScanWorkerQrCodeClockin", c -> {
            JsonObject pr = c.project();
            JsonObject w = worker(c, "user_id");
            if (!st.workerProject(w).equals(s(pr, "project_id"))) throw new Fail("2003", "工人不在本项目");
            int type = c.i("clockin_type"), state = st.state(w);
            if (type < 1 || type > 3) throw new Fail("2003", "打卡类型错误");
            if (type == 1 && state == 1) throw new Fail("2003", "该工人已上班打卡");
            if (type == 2 && state != 1) throw new Fail("2003", "该工人还未上班打卡");
            st.clockins.add(obj("id", st.nextId(), "user_id", i(w, "id"), "project_id", i(pr, "project_id"), "type", type, "time", now(),
                    "master_id", c.uid(), "longitude", c.s("longitude"), "latitude", c.s("latitude")));
            return new JsonObject();
        });
        h.put(q + "findCheckClockInList", c -> obj("check_clockins", scanList(c, true)));
        h.put(q + "findClockInList", c -> obj("clockins", scanList(c, false)));
        h.put(q + "findCheckClockInMasterCountData", c -> masterCounts(c, true));
        h.put(q + "findClockInMasterCountData", c -> masterCounts(c, false));
    }

    JsonArray scanList(Call c, boolean rollCall) throws Fail {
        JsonObject pr = c.project();
        String master = c.s("master_id").isEmpty() ? String.valueOf(c.uid()) : c.s("master_id");
        JsonArray r = new JsonArray();
        for (JsonObject x : scans(s(pr, "project_id"), rollCall, master))
            r.add(obj("user_id", s(x, "user_id"), "username", st.name(s(x, "user_id")), "datetime", ms(s(x, "time"))));
        return r;
    }

    JsonObject masterCounts(Call c, boolean rollCall) throws Fail {
        JsonObject pr = c.project();
        JsonArray r = new JsonArray();
        for (JsonObject m : all(st.members, m -> s(m, "project_id").equals(s(pr, "project_id")) && i(m, "status") == 1 && !b(m, "removed")))
            r.add(obj("user_id", s(m, "user_id"), "username", st.name(s(m, "user_id")), "count", scans(s(pr, "project_id"), rollCall, s(m, "user_id")).size()));
        return obj("count_datas", r);
    }

    /** Workers of a company/team in the project; status 0 = all, else today's state (1, 4 or 5). */
    JsonObject workers(Call c, int status) throws Fail {
        JsonObject pr = c.project();
        String co = c.s("company_id"), tm = c.s("team_id");
        List<JsonObject> ws = st.workers(t -> s(t, "project_id").equals(s(pr, "project_id")) && (co.isEmpty() || co.equals("0") || s(t, "company_id").equals(co))
                && (tm.isEmpty() || tm.equals("0") || tm.equals("-1") || s(t, "team_id").equals(tm)));
        JsonArray r = new JsonArray();
        for (JsonObject w : ws) if (status == 0 || st.state(w) == status) r.add(st.workerJson(w));
        return obj("workers", r);
    }
}
