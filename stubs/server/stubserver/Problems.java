// Replacement of the app's backend for local runs and tests: problems, pickers, site plans, acceptances, sensors.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Handler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static stubserver.Store.*;

/**
 * Problem status: 1 to rectify, 2 to accept, 3 accepted, 4 closed, 5 overdue (1 or 2 past its deadline,
 * worked out on reading). root_id "-1" safety, "-2" quality. principal and observer_list hold ';'-joined ids.
 */
class Problems {
    private final Store st;

    Problems(Store st) {
        this.st = st;
    }

    static int status(JsonObject p) {
        int s = i(p, "status");
        String d = s(p, "deadline");
        return (s == 1 || s == 2) && d.length() >= 10 && d.substring(0, 10).compareTo(today()) < 0 ? 5 : s;
    }

    static boolean in(JsonObject p, String k, int uid) {
        return strs(p, k).contains(String.valueOf(uid));
    }

    static boolean involved(JsonObject p, int uid) {
        return i(p, "find_person") == uid || in(p, "principal", uid) || i(p, "acceptor") == uid || in(p, "observer_list", uid);
    }

    String names(List<String> ids, List<JsonObject> table, String idKey, String nameKey) {
        return ids.stream().map(id -> s(find(table, idKey, id), nameKey)).collect(Collectors.joining(";"));
    }

    JsonObject area(JsonObject p) {
        for (JsonObject l : st.layouts) {
            JsonObject a = find(list(l, "areas"), "id", s(p, "house_layout_area_id"));
            if (a != null) return a;
        }
        return null;
    }

    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        if (o != null && o.has(k)) for (JsonElement e : o.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    JsonObject problemJson(JsonObject p, int uid) {
        List<String> principals = strs(p, "principal");
        JsonObject paper = null;
        for (JsonObject g : st.planeGraphs) if (paper == null) paper = find(list(g, "areas"), "paper_id", s(p, "paper_area_id"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "problem_no", "root_id", "problem_type_id", "remark", "find_person", "principal_team_id", "acceptor",
                "deadline", "acceptanced_date", "building_id", "floor", "house_id", "house_layout_area_id", "last_log_id"}) o.addProperty(k, s(p, k));
        return Msgs.put(o, "problem_type_name", s(find(st.problemTypes, "id", s(p, "problem_type_id")), "type_name"),
                "status", String.valueOf(status(p)), "read_status", in(p, "reads", uid) ? "1" : "0", "find_person_name", st.name(s(p, "find_person")),
                "find_time", s(p, "time"), "principal", principals.isEmpty() ? "" : principals.get(0), "principal_name", names(principals, st.users, "id", "name"),
                "principal_team_name", names(strs(p, "principal_team_id"), st.teams, "team_id", "team_name"), "acceptor_name", st.name(s(p, "acceptor")),
                "picture", st.urls(p, "picture"), "unsolved_picture", st.urls(p, "unsolved_picture"), "accepted_picture", st.urls(p, "accepted_picture"),
                "building_code", s(find(st.buildings, "building_id", s(p, "building_id")), "building_code"),
                "house_code", s(find(st.houses, "id", s(p, "house_id")), "house_code"), "house_layout_area_name", s(area(p), "name"),
                "paper_area_name", s(paper, "area_name"), "rework_count", String.valueOf(i(p, "rework_count")));
    }

    JsonObject problem(Call c) throws Fail {
        JsonObject p = find(st.problems, "id", c.s("problem_id").isEmpty() ? c.need("id") : c.s("problem_id"));
        if (p == null) throw new Fail("2003", "问题不存在");
        if (st.member(s(p, "project_id"), c.uid()) == null) throw new Fail("2014", "您不是该项目的管理人员");
        return p;
    }

    /** Logs a step; a change of status or principal makes the problem unread for everyone but the actor. */
    void log(Call c, JsonObject p, int newStatus, String type, String remark, List<String> pictures) {
        String id = st.nextId();
        st.problemLogs.add(Store.obj("id", id, "problem_id", s(p, "id"), "change_person", c.uid(), "time", now(), "principal", s(p, "principal"),
                "old_status", String.valueOf(status(p)), "new_status", String.valueOf(newStatus), "handle_type", type, "remark", remark,
                "picture", arr(pictures)));
        p.addProperty("status", newStatus);
        p.addProperty("last_log_id", id);
        p.addProperty("last_time", now());
        if (!type.equals("remark")) p.add("reads", arr(List.of(String.valueOf(c.uid()))));
    }

    JsonObject listData(List<JsonObject> rows, Call c, int uid) {
        JsonArray a = new JsonArray();
        int start = Math.max(1, c.i("start")), limit = c.i("limit") <= 0 ? 20 : c.i("limit");
        for (JsonObject p : rows.subList(Math.min(rows.size(), (start - 1) * limit), Math.min(rows.size(), start * limit))) a.add(problemJson(p, uid));
        return obj("problem_count", rows.size(), "un_read_problem_count", all(rows, p -> !in(p, "reads", uid)).size(), "problem_list", a);
    }

    List<String> files(Call c, String key) throws Fail {
        List<String> l = c.ids(key);
        for (String f : l) if (!st.files.containsKey(f)) throw new Fail("2003", "图片不存在：" + f);
        return l;
    }

    void register(Map<String, Handler> h) {
        String q = "hgeProblemComponent.";
        String[] lists = {"UnResolve", "UnAcceptance", "Acceptanced", "Invalid", "Resolved"};
        int[] statuses = {1, 2, 3, 5, 4};
        for (int n = 0; n < lists.length; n++) {
            int wanted = statuses[n];
            for (String root : new String[]{"Quality", "Safety"}) {
                String rootId = root.equals("Quality") ? "-2" : "-1";
                h.put(q + "get" + lists[n] + root + "ProblemList", c -> {
                    JsonObject pr = c.project();
                    int uid = c.uid(), type = c.i("type");
                    List<JsonObject> l = all(st.problems, p -> s(p, "project_id").equals(s(pr, "project_id")) && s(p, "root_id").equals(rootId)
                            && status(p) == wanted && (type == 1 ? in(p, "observer_list", uid) : type == 2 ? i(p, "find_person") == uid
                            : type == 3 ? i(p, "find_person") == uid && b(p, "refused") : involved(p, uid)));
                    return listData(newestFirst(l), c, uid);
                });
            }
        }
        h.put(q + "getProblemMsgList", c -> {
            JsonObject pr = c.project();
            List<JsonObject> l = all(st.problems, p -> s(p, "project_id").equals(s(pr, "project_id")) && involved(p, c.uid()));
            l.sort(Comparator.comparing((JsonObject p) -> s(p, "last_time").isEmpty() ? s(p, "time") : s(p, "last_time")).reversed());
            return listData(l, c, c.uid());
        });
        h.put(q + "getProblemDetail", c -> {
            JsonObject p = problem(c);
            JsonArray logs = new JsonArray();
            List<JsonObject> l = all(st.problemLogs, x -> s(x, "problem_id").equals(s(p, "id")));
            l.sort(Comparator.comparing(x -> s(x, "time")));
            for (JsonObject x : l)
                logs.add(obj("id", s(x, "id"), "problem_id", s(x, "problem_id"), "picture", st.urls(x, "picture"), "change_person", s(x, "change_person"),
                        "change_person_name", st.name(s(x, "change_person")), "change_time", s(x, "time"), "principal", s(x, "principal"),
                        "principal_name", names(strs(x, "principal"), st.users, "id", "name"), "old_status", s(x, "old_status"),
                        "new_status", s(x, "new_status"), "handle_type", s(x, "handle_type"), "remark", s(x, "remark")));
            int uid = c.uid();
            String hand = i(p, "find_person") == uid && b(p, "refused") ? "2" : in(p, "principal", uid) || i(p, "acceptor") == uid ? "1" : "0";
            return obj("problem", problemJson(p, uid), "log_list", logs, "handType", hand);
        });
        h.put(q + "readedProblem", c -> {
            JsonObject p = problem(c);
            List<String> r = strs(p, "reads");
            if (!r.contains(String.valueOf(c.uid()))) r.add(String.valueOf(c.uid()));
            p.add("reads", arr(r));
            return new JsonObject();
        });
        h.put(q + "addProblem", c -> {
            String sn = s(c.header, "sn");
            if (find(st.problems, "sn", sn) != null) return new JsonObject();
            JsonObject pr = c.project();
            JsonObject type = find(st.problemTypes, "id", c.need("problem_type_id"));
            if (type == null) throw new Fail("2003", "问题类型不存在");
            List<String> pics = new ArrayList<>();
            for (String data : c.ids("problem_file_array")) pics.add(st.saveFile(Basic.image(data)));
            if (pics.isEmpty()) throw new Fail("2003", "请上传问题照片");
            if (c.ids("principal").isEmpty()) throw new Fail("2003", "请选择责任人");
            for (String u : c.ids("principal")) if (st.member(s(pr, "project_id"), u) == null) throw new Fail("2003", "责任人不在本项目");
            String id = st.nextId(), root = s(type, "root_id");
            String acceptor = c.s("acceptor").isEmpty() ? String.valueOf(c.uid()) : c.s("acceptor");
            JsonObject p = Store.obj("id", id, "sn", sn, "project_id", s(pr, "project_id"), "root_id", root,
                    "problem_no", (root.equals("-1") ? "AQ" : "ZL") + fmt(System.currentTimeMillis(), "yyyyMMdd") + id, "problem_type_id", s(type, "id"),
                    "status", 1, "remark", c.s("remark"), "find_person", c.uid(), "principal", c.s("principal"), "principal_team_id", c.s("principal_team_id"),
                    "acceptor", acceptor, "observer_list", c.s("observer_list"), "deadline", c.s("deadline"), "time", now(), "picture", arr(pics),
                    "building_id", c.s("building_id"), "floor", c.s("floor"), "house_id", c.s("house_id"),
                    "house_layout_area_id", c.s("house_layout_area_id"), "paper_area_id", c.s("paper_area_id"), "rework_count", 0, "reads", new JsonArray());
            st.problems.add(p);
            log(c, p, 1, "report", "上报：" + c.s("remark"), pics);
            return obj("id", id);
        });
        h.put(q + "rejectProblem", c -> {
            JsonObject p = problem(c);
            if (status(p) != 1 || !in(p, "principal", c.uid())) throw new Fail("2014", "只有责任人可以打回待整改的问题");
            p.addProperty("refused", true);
            log(c, p, 1, "reject", "打回：" + c.s("reason"), files(c, "img_file_id_array"));
            return new JsonObject();
        });
        h.put(q + "applyAceptProblem", c -> {
            JsonObject p = problem(c);
            if (status(p) != 1 || !in(p, "principal", c.uid())) throw new Fail("2014", "只有责任人可以提交整改");
            List<String> pics = files(c, "img_file_id_array");
            p.add("unsolved_picture", arr(pics));
            p.addProperty("principal_team_id", c.need("team_id"));
            p.addProperty("refused", false);
            log(c, p, 2, "rectify", "整改：" + c.s("remark"), pics);
            return new JsonObject();
        });
        h.put(q + "enSureAceptProblem", c -> {
            JsonObject p = problem(c);
            if (status(p) != 2 || i(p, "acceptor") != c.uid()) throw new Fail("2014", "只有验收人可以验收");
            List<String> pics = files(c, "img_file_id_array");
            p.add("accepted_picture", arr(pics));
            p.addProperty("acceptanced_date", now());
            log(c, p, 3, "accept", "合格：" + c.s("remark"), pics);
            return new JsonObject();
        });
        h.put(q + "reWorkProblem", c -> {
            JsonObject p = problem(c);
            if (status(p) != 2 || i(p, "acceptor") != c.uid()) throw new Fail("2014", "只有验收人可以验收");
            p.addProperty("rework_count", i(p, "rework_count") + 1);
            log(c, p, 1, "rework", "不合格：" + c.s("remark"), files(c, "img_file_id_array"));
            return new JsonObject();
        });
        h.put(q + "remarkProblem", c -> {
            JsonObject p = problem(c);
            log(c, p, i(p, "status"), "remark", "标记：" + c.need("remark"), new ArrayList<>());
            return new JsonObject();
        });
        h.put(q + "updateProblemPrincipal", c -> {
            JsonObject p = problem(c);
            if (i(p, "find_person") != c.uid()) throw new Fail("2014", "只有上报人可以重新选择责任人");
            if (c.ids("principal").isEmpty()) throw new Fail("2003", "请选择责任人");
            p.addProperty("principal", c.s("principal"));
            p.addProperty("principal_team_id", c.s("principal_team_id"));
            p.addProperty("refused", false);
            log(c, p, i(p, "status"), "reselect", "重新选择责任人：" + names(c.ids("principal"), st.users, "id", "name"), new ArrayList<>());
            return new JsonObject();
        });
        h.put(q + "getProblemTypeList", c -> {
            c.project();
            JsonArray a = new JsonArray();
            for (JsonObject t : all(st.problemTypes, t -> s(t, "root_id").equals(c.s("root_id"))))
                a.add(obj("id", s(t, "id"), "parent_id", s(t, "parent_id"), "type_name", s(t, "type_name"),
                        "parent_name", s(find(st.problemTypes, "id", s(t, "parent_id")), "type_name"), "sort_index", s(t, "sort_index"),
                        "root_id", s(t, "root_id"), "remark", s(t, "remark")));
            return obj("problem_type_list", a);
        });
        h.put(q + "getPlaneGraphInfo", c -> {
            JsonObject pr = c.project();
            String pid = s(pr, "project_id");
            JsonArray bs = new JsonArray(), as = new JsonArray();
            for (JsonObject x : all(st.buildings, x -> s(x, "project_id").equals(pid)))
                bs.add(obj("building_id", i(x, "building_id"), "building_code", s(x, "building_code"), "unit_no", s(x, "unit_no"),
                        "floor_count", i(x, "floor_count"), "room_count", all(st.houses, y -> s(y, "building_id").equals(s(x, "building_id"))).size()));
            JsonObject g = find(st.planeGraphs, "project_id", pid);
            for (JsonObject a : list(g, "areas"))
                as.add(obj("area_name", s(a, "area_name"), "paper_id", s(a, "paper_id"), "point_string", s(a, "point_string"), "project_id", pid));
            return obj("has_building", bs.size() > 0 ? 1 : 0, "building_list", bs, "has_plane_graph", g == null ? 0 : 1, "area_list", as,
                    "plane_graph_info", g == null ? null : obj("paper_name", s(g, "paper_name"), "picture", st.url(s(g, "picture"))));
        });
        h.put(q + "getBuildingInfo", c -> {
            JsonObject b = find(st.buildings, "building_id", c.need("building_id"));
            if (b == null || st.member(s(b, "project_id"), c.uid()) == null) throw new Fail("2003", "楼栋不存在");
            Map<Integer, JsonArray> floors = new TreeMap<>();
            for (JsonObject x : all(st.houses, x -> s(x, "building_id").equals(s(b, "building_id"))))
                floors.computeIfAbsent(i(x, "floor"), f -> new JsonArray())
                        .add(obj("id", s(x, "id"), "house_code", s(x, "house_code"), "house_layout_id", s(x, "house_layout_id"), "floor", s(x, "floor")));
            JsonArray a = new JsonArray();
            floors.forEach((f, hs) -> a.add(obj("floor", f, "house_list", hs)));
            return obj("building_info", obj("house_list", a));
        });
        h.put(q + "getHouseInfo", c -> {
            c.project();
            JsonObject x = find(st.houses, "id", c.need("house_id"));
            if (x == null) throw new Fail("2003", "房间不存在");
            JsonObject l = find(st.layouts, "house_layout_id", s(x, "house_layout_id"));
            JsonArray as = new JsonArray();
            for (JsonObject a : list(l, "areas"))
                as.add(obj("id", s(a, "id"), "name", s(a, "name"), "point_string", s(a, "point_string"), "house_layout_id", s(l, "house_layout_id"),
                        "house_layout_name", s(l, "house_layout_name")));
            return obj("house_info", obj("houseId", s(x, "id"), "house_code", s(x, "house_code"), "floor", s(x, "floor"), "building_id", s(x, "building_id"),
                    "house_layout_id", s(x, "house_layout_id"), "qr_code_tag", s(x, "qr_code_tag")),
                    "house_layout_picture", st.url(s(l, "picture")), "area_list", as);
        });

        h.put("hgeTeamComponent.getOptionList", c -> {
            JsonObject pr = c.project();
            JsonArray a = new JsonArray();
            for (JsonObject t : all(st.teams, t -> s(t, "project_id").equals(s(pr, "project_id")))) a.add(obj("team_id", s(t, "team_id"), "team_name", s(t, "team_name")));
            return obj("teamList", a);
        });
        h.put("hgeWorkerComponent.getWorkOptionList", c -> {
            JsonObject pr = c.project();
            List<JsonObject> ms = all(st.members, m -> s(m, "project_id").equals(s(pr, "project_id")) && i(m, "status") == 1 && !b(m, "removed"));
            int start = Math.min(ms.size(), Math.max(0, c.i("start"))), limit = c.i("limit") <= 0 ? ms.size() : c.i("limit");
            JsonArray a = new JsonArray();
            for (JsonObject m : ms.subList(start, Math.min(ms.size(), start + limit))) a.add(obj("id", s(m, "user_id"), "name", st.name(s(m, "user_id"))));
            return obj("workerList", a);
        });

        String a = "hgeAcceptanceComponent.";
        h.put(a + "loadNotAcceptance", c -> materials(c, 0));
        h.put(a + "loadAlreadyAcceptance", c -> materials(c, 1));
        h.put(a + "loadAlreadyBack", c -> materials(c, 2));
        h.put(a + "acceptanceMaterial", c -> {
            JsonObject m = pending(c);
            for (String k : new String[]{"materialName", "heatNo", "plantNo", "manufacturer", "number", "position", "specifications", "remark"})
                m.addProperty(k, c.s(k));
            return accept(c, m);
        });
        h.put(a + "acceptanceSpecial", c -> {
            JsonObject m = pending(c);
            m.addProperty("remark", c.s("remark"));
            m.add("maintenanceRecord", arr(files(c, "maintenanceRecord")));
            m.add("operationCertificate", arr(files(c, "operationCertificate")));
            return accept(c, m);
        });
        h.put(a + "loadAccepMaterialInfo", c -> obj("data", detail(c)));
        h.put(a + "loadAccepSpecialInfo", c -> obj("special", detail(c)));

        String f = "hgeFloorProcedureComponent.";
        h.put(f + "findBuildingAndFloorList", c -> {
            JsonObject pr = c.project();
            JsonArray bs = new JsonArray();
            for (JsonObject b : all(st.buildings, x -> s(x, "project_id").equals(s(pr, "project_id")))) {
                JsonArray fs = new JsonArray();
                for (int n = 1; n <= i(b, "floor_count"); n++) fs.add(obj("num", String.valueOf(n), "name", n + "层"));
                bs.add(obj("buildingId", s(b, "building_id"), "buildingName", s(b, "building_code") + "号楼", "floors", fs));
            }
            return obj("buildings", bs);
        });
        h.put(f + "findWorkStageList", c -> {
            c.project();
            return obj("workstages", jarr(st.workstages));
        });
        h.put(f + "acceptanceFloorProcedure", c -> {
            JsonObject pr = c.project();
            String node = c.need("workstage_id");
            boolean known = false;
            for (JsonObject w : st.workstages) known |= find(list(w, "nodes"), "id", node) != null;
            JsonObject b = find(st.buildings, "building_id", c.need("multi_storied_building_id"));
            if (!known || b == null || !s(b, "project_id").equals(s(pr, "project_id"))) throw new Fail("2003", "工序或楼栋不存在");
            if (c.i("floor") < 1 || c.i("floor") > i(b, "floor_count")) throw new Fail("2003", "楼层不存在");
            st.floorAcceptances.add(Store.obj("id", st.nextId(), "project_id", i(pr, "project_id"), "workstage_id", node, "building_id", s(b, "building_id"),
                    "floor", c.i("floor"), "finish_status", c.i("finish_status"), "preview_ok", c.s("preview_ok"), "fix_ok", c.s("fix_ok"),
                    "measurement_ok", c.s("measurement_ok"), "paper_ok", c.s("paper_ok"), "user_id", c.uid(), "time", now()));
            return new JsonObject();
        });

        h.put("hgeEnvSensorComponent.getListByProject", c -> {
            JsonObject pr = c.project();
            JsonArray r = new JsonArray();
            for (JsonObject x : all(st.sensors, x -> s(x, "project_id").equals(s(pr, "project_id")))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"location", "temperature", "humidity", "atmosphere_pressue", "audio_db", "pm25", "pm10", "tsp", "wind_speed", "wind_direction"})
                    o.addProperty(k, s(x, k));
                o.addProperty("create_time", s(x, "time"));
                r.add(o);
            }
            return obj("sensors", r);
        });
    }

    /** Gate entries by state: 0 pending, 1 accepted, 2 returned; newest first, paged by page_num/page_size. */
    JsonObject materials(Call c, int state) throws Fail {
        JsonObject pr = c.project();
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject m : newestFirst(all(st.materials, m -> s(m, "project_id").equals(s(pr, "project_id")) && i(m, "status") == state)))
            l.add(obj("id", s(m, "id"), "carType", s(m, "carType"), "materialType", s(m, "materialType"), "createTime", ms(s(m, "time")),
                    "updateTime", updated(m), "carPlanNo", s(m, "carPlanNo"), "driven", s(m, "driven"), "telephone", s(m, "telephone")));
        JsonObject d = page(new JsonObject(), "data", l, c.i("page_num"), c.i("page_size"));
        return obj("data", d.get("data"));
    }

    static long updated(JsonObject m) {
        if (i(m, "status") == 0) return 0;
        return ms(s(m, s(m, "update_time").isEmpty() ? "time" : "update_time"));
    }

    JsonObject material(Call c) throws Fail {
        JsonObject m = find(st.materials, "id", c.need("id"));
        if (m == null || st.member(s(m, "project_id"), c.uid()) == null) throw new Fail("2003", "记录不存在");
        return m;
    }

    JsonObject pending(Call c) throws Fail {
        JsonObject m = material(c);
        if (i(m, "status") != 0) throw new Fail("2003", "该车辆已验收");
        return m;
    }

    JsonObject accept(Call c, JsonObject m) throws Fail {
        int status = c.i("status");
        if (status != 1 && status != 2) throw new Fail("2003", "请选择验收结果");
        m.addProperty("status", status);
        m.addProperty("operator", c.s("operatorId").isEmpty() ? String.valueOf(c.uid()) : c.s("operatorId"));
        m.addProperty("update_time", now());
        return new JsonObject();
    }

    JsonObject detail(Call c) throws Fail {
        JsonObject m = material(c);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"driven", "telephone", "carPlanNo", "materialName", "plantNo", "specifications", "heatNo", "number",
                "manufacturer", "position", "remark"}) o.addProperty(k, s(m, k));
        String[] types = {"", "钢筋原材料", "水泥", "工程原材料"}, cars = {"材料车辆", "特种车辆", "访客车辆"};
        return Msgs.put(o, "typeName", types[Math.min(3, Math.max(0, i(m, "materialType")))], "carType", cars[Math.min(2, Math.max(0, i(m, "carType")))],
                "createTime", ms(s(m, "time")), "updateTime", updated(m), "status", i(m, "status"), "operator", st.name(s(m, "operator")),
                "maintenanceRecord", st.urls(m, "maintenanceRecord"), "operationCertificate", st.urls(m, "operationCertificate"));
    }
}
