// Replacement of the app's backend for local runs and tests: message stream, reminds, ratings, briefings, peccancies.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.StubServer.Call;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Handler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.*;

/** Reminds have remind_type 1 @-mention, 2 comment on my post, 3 reply to my comment, 4 like. */
class Msgs {
    private final Store st;

    Msgs(Store st) {
        this.st = st;
    }

    JsonObject msg(Call c, String key) throws Fail {
        JsonObject m = find(st.msgs, "msg_id", c.need(key));
        if (m == null) throw new Fail("2003", "该消息不存在");
        return m;
    }

    /** Remaining whole days minus one ("N天内完成" shows N+1), or "" without a deadline. */
    static String deadLine(JsonObject m) {
        long d = l(m, "dead_line");
        if (d <= 0) return "";
        return String.valueOf(Math.max(0, (d - System.currentTimeMillis() + DAY - 1) / DAY - 1));
    }

    JsonObject author(JsonObject o, String prefix, String uid) {
        JsonObject u = st.user(uid);
        o.addProperty(prefix + "_id", i(u, "id"));
        o.addProperty(prefix + "_name", s(u, "name"));
        if (!st.url(s(u, "head")).isEmpty()) o.add(prefix + "_sns_head_img", st.img(s(u, "head")));
        if (!st.url(s(u, "idcard")).isEmpty()) o.add(prefix + "_idcard_head_img", st.img(s(u, "idcard")));
        return o;
    }

    List<JsonObject> commentsOf(String msgId) {
        List<JsonObject> l = all(st.comments, x -> s(x, "msg_id").equals(msgId));
        l.sort(Comparator.comparing(x -> s(x, "time")));
        return l;
    }

    JsonObject commentJson(JsonObject x) {
        JsonObject parent = find(st.comments, "comment_id", s(x, "parent_comment_id"));
        JsonObject o = author(obj("comment_id", i(x, "comment_id")), "author", s(x, "author_id"));
        o.addProperty("comment", s(x, "comment"));
        o.addProperty("create_time", s(x, "time"));
        o.addProperty("parent_comment_id", i(x, "parent_comment_id"));
        if (parent != null) o.addProperty("parent_comment_author_name", st.name(s(parent, "author_id")));
        return o;
    }

    JsonArray ats(JsonObject m) {
        JsonArray a = new JsonArray();
        for (String id : strs(m, "ats")) a.add(obj("user_id", Integer.parseInt(id), "user_name", st.name(id)));
        return a;
    }

    JsonObject msgJson(JsonObject m, int uid, boolean full) {
        String id = s(m, "msg_id");
        List<JsonObject> cs = commentsOf(id), ls = all(st.likes, x -> s(x, "msg_id").equals(id));
        JsonArray comments = new JsonArray(), likes = new JsonArray();
        for (JsonObject x : full ? cs : cs.subList(0, Math.min(5, cs.size()))) comments.add(commentJson(x));
        for (JsonObject x : ls) likes.add(author(obj("create_time", s(x, "time")), "author", s(x, "user_id")));
        JsonObject o = author(obj("msg_id", i(m, "msg_id"), "msg_type", i(m, "msg_type"), "project_id", i(m, "project_id"),
                "project_name", s(st.project(s(m, "project_id")), "project_name"), "content", s(m, "content")), "author", s(m, "author_id"));
        return put(o, "create_time", s(m, "time"), "like_count", ls.size(), "comment_count", cs.size(),
                "like_status", find(ls, "user_id", uid) != null ? 1 : 0, "tags", s(m, "tags"), "dead_line", deadLine(m),
                "imgs", st.imgs(m, "imgs"), "comments", comments, "likes", likes, "ats", ats(m));
    }

    static JsonObject put(JsonObject o, Object... kv) {
        JsonObject more = Store.obj(kv);
        for (String k : more.keySet()) o.add(k, more.get(k));
        return o;
    }

    JsonObject firstImg(JsonObject m) {
        List<String> l = strs(m, "imgs");
        return st.img(l.isEmpty() ? null : l.get(0));
    }

    void remind(int to, int from, int type, String msgId, String commentId) {
        if (to != from && to != 0)
            st.reminds.add(Store.obj("remind_id", Integer.parseInt(st.nextId()), "user_id", to, "from_id", from, "remind_type", type,
                    "msg_id", Integer.parseInt(msgId), "comment_id", commentId, "read_status", "0", "time", now()));
    }

    /** The session user's reminds of the given types in all their projects, as the counts cover them, newest first. */
    List<JsonObject> myReminds(Call c, int... types) {
        return newestFirst(all(st.reminds, r -> {
            boolean typeOk = false;
            for (int t : types) typeOk |= i(r, "remind_type") == t;
            JsonObject m = find(st.msgs, "msg_id", s(r, "msg_id"));
            return typeOk && i(r, "user_id") == c.uid() && m != null;
        }));
    }

    /** Uploaded file ids named in a request field; an unknown id is refused. */
    List<String> files(Call c, String key) throws Fail {
        List<String> l = c.ids(key);
        for (String f : l) if (!st.files.containsKey(f)) throw new Fail("2003", "图片不存在：" + f);
        return l;
    }

    JsonObject workerIn(Call c, JsonObject pr, String key) throws Fail {
        JsonObject w = st.worker(c.need(key));
        if (w == null || !st.workerProject(w).equals(s(pr, "project_id"))) throw new Fail("2003", "工人不在本项目");
        return w;
    }

    JsonObject ratingJson(JsonObject r, boolean byMaster) {
        JsonObject o = obj("rating_id", i(r, "rating_id"));
        if (byMaster) {
            JsonObject w = st.user(s(r, "worker_id"));
            put(o, "worker_id", i(w, "id"), "worker_name", s(w, "name"), "work_type_name", s(w, "work_type_name"),
                    "worker_sns_head_img", st.img(s(w, "head")), "worker_idcard_head_img", st.img(s(w, "idcard")));
        } else author(o, "master", s(r, "master_id"));
        return put(o, "project_id", i(r, "project_id"), "project_name", s(st.project(s(r, "project_id")), "project_name"), "title", s(r, "title"),
                "prop", "", "rating_score", Double.parseDouble(s(r, "rating_score")), "rating_remark", s(r, "rating_remark"),
                "rating_time", s(r, "time"), "imgs", st.imgs(r, "imgs"));
    }

    JsonObject tri(Call c) throws Fail {
        JsonObject t = find(st.tris, "tri_id", c.need("tri_id"));
        if (t == null) throw new Fail("2003", "交底不存在");
        return t;
    }

    static String triDate(JsonObject t) {
        return s(t, "release_time").isEmpty() ? s(t, "time").substring(0, 16) : s(t, "release_time");
    }

    void register(Map<String, Handler> h) {
        String m = "hgeMsgStreamComponent.";
        h.put(m + "tileList", c -> {
            JsonObject pr = c.project();
            int type = c.i("msg_type");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : newestFirst(all(st.msgs, x -> s(x, "project_id").equals(s(pr, "project_id")) && !b(x, "hole") && (type == 0 || i(x, "msg_type") == type))))
                l.add(msgJson(x, c.uid(), false));
            return page(new JsonObject(), "msgs", l, c.i("page_num"), c.i("page_size"));
        });
        h.put(m + "tileDetail", c -> obj("msg", msgJson(msg(c, "msg_id"), c.uid(), true)));
        h.put(m + "createMsgStream", c -> {
            JsonObject pr = c.project();
            if (c.s("content").trim().isEmpty()) throw new Fail("2003", "内容不能为空");
            List<String> imgs = files(c, "img_file_id_array");
            for (String d : c.ids("img_data_array")) imgs.add(st.saveFile(Basic.image(d)));
            String id = st.nextId();
            st.msgs.add(Store.obj("msg_id", Integer.parseInt(id), "msg_type", c.i("msg_type"), "project_id", i(pr, "project_id"), "content", c.s("content"),
                    "author_id", c.uid(), "time", now(), "tags", String.join(",", c.ids("tag_array")), "dead_line", l(c.body, "dead_line"),
                    "imgs", arr(imgs), "ats", arr(c.ids("reminds"))));
            for (String to : c.ids("reminds")) remind(Integer.parseInt(to), c.uid(), 1, id, "");
            return obj("msg_id", Integer.parseInt(id));
        });
        h.put(m + "deleteMsgStream", c -> {
            JsonObject x = msg(c, "msg_id");
            if (i(x, "author_id") != c.uid()) throw new Fail("2014", "只能删除自己发布的消息");
            String id = s(x, "msg_id");
            st.msgs.remove(x);
            st.comments.removeIf(o -> s(o, "msg_id").equals(id));
            st.likes.removeIf(o -> s(o, "msg_id").equals(id));
            st.reminds.removeIf(o -> s(o, "msg_id").equals(id));
            return new JsonObject();
        });
        h.put(m + "like", c -> {
            JsonObject x = msg(c, "msg_id");
            if (all(st.likes, o -> s(o, "msg_id").equals(s(x, "msg_id")) && i(o, "user_id") == c.uid()).isEmpty()) {
                st.likes.add(Store.obj("msg_id", i(x, "msg_id"), "user_id", c.uid(), "time", now()));
                remind(i(x, "author_id"), c.uid(), 4, s(x, "msg_id"), "");
            }
            return new JsonObject();
        });
        h.put(m + "cancelLike", c -> {
            JsonObject x = msg(c, "msg_id");
            st.likes.removeIf(o -> s(o, "msg_id").equals(s(x, "msg_id")) && i(o, "user_id") == c.uid());
            st.reminds.removeIf(o -> s(o, "msg_id").equals(s(x, "msg_id")) && i(o, "from_id") == c.uid() && i(o, "remind_type") == 4);
            return new JsonObject();
        });
        h.put(m + "comment", c -> {
            JsonObject x = msg(c, "msg_id");
            if (c.s("comment").trim().isEmpty()) throw new Fail("2003", "评论内容不能为空");
            JsonObject parent = c.i("comment_id") > 0 ? find(st.comments, "comment_id", c.s("comment_id")) : null;
            if (c.i("comment_id") > 0 && parent == null) throw new Fail("2003", "回复的评论不存在");
            String id = st.nextId();
            st.comments.add(Store.obj("comment_id", Integer.parseInt(id), "msg_id", i(x, "msg_id"), "author_id", c.uid(), "comment", c.s("comment"),
                    "parent_comment_id", parent == null ? 0 : i(parent, "comment_id"), "time", now()));
            remind(i(x, "author_id"), c.uid(), 2, s(x, "msg_id"), id);
            if (parent != null && i(parent, "author_id") != i(x, "author_id")) remind(i(parent, "author_id"), c.uid(), 3, s(x, "msg_id"), id);
            return obj("comment_id", Integer.parseInt(id));
        });
        h.put(m + "deleteComment", c -> {
            JsonObject x = find(st.comments, "comment_id", c.need("comment_id"));
            if (x == null) throw new Fail("2003", "评论不存在");
            if (i(x, "author_id") != c.uid()) throw new Fail("2014", "只能删除自己的评论");
            st.comments.remove(x);
            st.reminds.removeIf(o -> s(o, "comment_id").equals(s(x, "comment_id")));
            return new JsonObject();
        });
        h.put(m + "findFrequentlyUsedTags", c -> {
            int msgType = c.i("msg_type") + 2;
            Map<String, Integer> n = new LinkedHashMap<>();
            for (JsonObject x : st.msgs) if (i(x, "msg_type") == msgType) for (String t : strs(x, "tags")) n.merge(t, 1, Integer::sum);
            List<String> l = new ArrayList<>(n.keySet());
            l.sort(Comparator.comparing(t -> -n.get(t)));
            for (String t : strs(st.seed.getAsJsonObject("tags"), c.s("msg_type"))) if (!l.contains(t)) l.add(t);
            return obj("tags", String.join(",", l.subList(0, Math.min(8, l.size()))));
        });
        h.put(m + "findNewMsgCount", c -> obj("@me_count", String.valueOf(unread(c, 1)), "reply_count", String.valueOf(unread(c, 2, 3)),
                "like_count", String.valueOf(unread(c, 4))));
        h.put(m + "existNewMsg", c -> obj("exist", unread(c, 1, 2, 3, 4) > 0));
        h.put(m + "findNewLikeList", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : myReminds(c, 4)) {
                JsonObject x = find(st.msgs, "msg_id", s(r, "msg_id")), u = st.user(s(r, "from_id"));
                l.add(obj("remind_id", i(r, "remind_id"), "read_status", s(r, "read_status"), "msg_id", i(x, "msg_id"), "msg_type", i(x, "msg_type"),
                        "liker_name", s(u, "name"), "liker_sns_head_img", st.img(s(u, "head")), "like_create_time", s(r, "time"),
                        "msg_content", s(x, "content"), "msg_first_img_file", firstImg(x)));
            }
            return page(new JsonObject(), "likes", l, c.i("page_num"), c.i("page_size"));
        });
        h.put(m + "findNewReplyMeList", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : myReminds(c, 2, 3)) {
                JsonObject x = find(st.msgs, "msg_id", s(r, "msg_id")), cm = find(st.comments, "comment_id", s(r, "comment_id"));
                JsonObject mine = i(r, "remind_type") == 3 ? find(st.comments, "comment_id", s(cm, "parent_comment_id")) : null;
                JsonObject u = st.user(s(cm, "author_id"));
                l.add(obj("remind_id", i(r, "remind_id"), "read_status", s(r, "read_status"), "msg_id", i(x, "msg_id"), "msg_type", i(x, "msg_type"),
                        "reply_create_time", s(r, "time"), "msg_content", s(x, "content"), "msg_first_img_file", firstImg(x),
                        "other_comment", obj("author_name", s(u, "name"), "author_sns_head_img", st.img(s(u, "head")), "comment", s(cm, "comment")),
                        "my_comment", mine == null ? null : obj("author_name", st.name(s(mine, "author_id")), "comment", s(mine, "comment"))));
            }
            return page(new JsonObject(), "replys", l, c.i("page_num"), c.i("page_size"));
        });
        h.put(m + "findAtMeNewMsgList", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject r : myReminds(c, 1)) {
                JsonObject x = find(st.msgs, "msg_id", s(r, "msg_id")), u = st.user(s(x, "author_id"));
                l.add(obj("remind_id", i(r, "remind_id"), "read_status", s(r, "read_status"), "msg_id", s(x, "msg_id"), "msg_type", s(x, "msg_type"),
                        "author_name", s(u, "name"), "author_sns_head_img", st.img(s(u, "head")), "ats", ats(x), "dead_line", deadLine(x),
                        "tags", s(x, "tags"), "create_time", s(x, "time"), "content", s(x, "content"), "first_img_file", firstImg(x)));
            }
            return page(new JsonObject(), "msgs", l, c.i("page_num"), c.i("page_size"));
        });
        h.put(m + "markRead", c -> {
            List<String> ids = c.ids("remind_ids");
            for (JsonObject r : st.reminds) if (i(r, "user_id") == c.uid() && ids.contains(s(r, "remind_id"))) r.addProperty("read_status", "1");
            return new JsonObject();
        });
        h.put(m + "pickUsers", c -> {
            JsonObject pr = c.project();
            String pid = s(pr, "project_id"), co = c.s("company_id");
            JsonArray a = new JsonArray();
            int qry = c.i("qry_type");
            if (qry <= 1) {
                for (JsonObject x : all(st.companies, x -> s(x, "project_id").equals(pid))) a.add(obj("company_id", s(x, "company_id"), "company_name", s(x, "company_name")));
            } else if (qry == 2) {
                for (JsonObject t : all(st.teams, t -> s(t, "company_id").equals(co)))
                    a.add(obj("team_id", i(t, "team_id"), "team_name", s(t, "team_name"), "company_id", s(t, "company_id")));
            } else {
                int team = c.i("team_id");
                for (JsonObject w : st.workers(t -> s(t, "project_id").equals(pid) && s(t, "company_id").equals(co) && (team <= 0 || i(t, "team_id") == team)))
                    a.add(obj("user_id", i(w, "id"), "user_name", s(w, "name"), "user_sns_head_img", st.img(s(w, "head")),
                            "user_idcard_head_img", st.img(s(w, "idcard")), "role", 3, "company_id", co, "team_id", i(w, "team_id")));
            }
            return obj("list", a);
        });
        h.put(m + "holeList", c -> {
            String kw = c.s("keyword");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : newestFirst(all(st.msgs, x -> b(x, "hole") && s(x, "content").contains(kw))))
                l.add(obj("msg_id", i(x, "msg_id"), "content", s(x, "content"), "project_name", s(st.project(s(x, "project_id")), "project_name"),
                        "author_name", st.name(s(x, "author_id")), "create_time", s(x, "time"), "comment_count", commentsOf(s(x, "msg_id")).size(),
                        "first_img", firstImg(x)));
            return page(new JsonObject(), "msgs", l, c.i("page_num"), c.i("page_size"));
        });
        h.put(m + "holeDetail", c -> {
            JsonObject x = msg(c, "msg_id");
            JsonArray at = new JsonArray();
            for (String id : strs(x, "ats")) at.add(obj("user_name", st.name(id)));
            JsonObject o = author(obj("msg_id", i(x, "msg_id")), "author", s(x, "author_id"));
            return obj("msg", put(o, "author_hole_count", all(st.msgs, y -> b(y, "hole") && s(y, "author_id").equals(s(x, "author_id"))).size(),
                    "comment_count", commentsOf(s(x, "msg_id")).size(), "project_name", s(st.project(s(x, "project_id")), "project_name"),
                    "content", s(x, "content"), "create_time", s(x, "time"), "at_list", at, "imgs", st.imgs(x, "imgs")));
        });
        h.put(m + "holeCommentList", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : commentsOf(s(msg(c, "msg_id"), "msg_id"))) l.add(commentJson(x));
            return page(new JsonObject(), "comments", l, c.i("page_num"), c.i("page_size"));
        });
        h.put(m + "unReadRemindList", c -> {
            JsonArray a = new JsonArray();
            int type = c.i("msg_type");
            for (JsonObject r : myReminds(c, 1, 2, 3, 4)) {
                JsonObject x = find(st.msgs, "msg_id", s(r, "msg_id"));
                if (!s(r, "read_status").equals("0") || type != 0 && i(x, "msg_type") != type) continue;
                int rt = i(r, "remind_type");
                String content = rt == 1 ? "@了你" : rt == 4 ? "赞了你" : s(find(st.comments, "comment_id", s(r, "comment_id")), "comment");
                a.add(put(author(obj("remind_id", i(r, "remind_id")), "author", s(r, "from_id")), "create_time", s(r, "time"), "remind_content", content,
                        "msg_type", i(x, "msg_type"), "remind_type", rt, "msg_id", i(x, "msg_id"), "msg_content", s(x, "content"), "msg_first_img", firstImg(x)));
            }
            return obj("reminds", a);
        });
        h.put(m + "unReadRemindCount", c -> {
            JsonObject o = new JsonObject();
            for (boolean hole : new boolean[]{true, false}) {
                List<JsonObject> l = all(myReminds(c, 1, 2, 3, 4), r -> s(r, "read_status").equals("0") && b(find(st.msgs, "msg_id", s(r, "msg_id")), "hole") == hole);
                JsonObject u = l.isEmpty() ? null : st.user(s(l.get(0), "from_id"));
                String k = hole ? "hole" : "tile";
                put(o, k + "_count", l.size(), k + "_last_principal_sns_head_img", st.img(s(u, "head")), k + "_last_principal_idcard_head_img", st.img(s(u, "idcard")));
            }
            return o;
        });

        String r = "hgeRatingComponent.";
        h.put(r + "ratingWorker", c -> {
            JsonObject pr = c.project(), w = workerIn(c, pr, "worker_id");
            double score = Double.parseDouble(c.need("rating_score"));
            if (score < 0 || score > 5) throw new Fail("2003", "评分超出范围");
            st.ratings.add(Store.obj("rating_id", Integer.parseInt(st.nextId()), "master_id", c.uid(), "worker_id", i(w, "id"), "project_id", i(pr, "project_id"),
                    "title", c.s("title"), "rating_remark", c.s("rating_remark"), "rating_score", score, "time", now(), "imgs", arr(files(c, "img_file_id_array"))));
            return new JsonObject();
        });
        h.put(r + "findMasterRatingWorkerList", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : newestFirst(all(st.ratings, x -> i(x, "master_id") == c.uid()))) l.add(ratingJson(x, true));
            return page(new JsonObject(), "ratings", l, c.i("page_num"), c.i("page_size"));
        });
        h.put(r + "findWorkerRatingRecordList", c -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : newestFirst(all(st.ratings, x -> s(x, "worker_id").equals(c.s("worker_id"))))) l.add(ratingJson(x, false));
            return page(new JsonObject(), "ratings", l, c.i("page_num"), c.i("page_size"));
        });
        h.put(r + "getWorkerRatingPersonalInfo", c -> {
            JsonObject pr = c.project(), w = workerIn(c, pr, "worker_id");
            List<JsonObject> l = all(st.ratings, x -> s(x, "worker_id").equals(s(w, "id")));
            double sum = 0;
            for (JsonObject x : l) sum += Double.parseDouble(s(x, "rating_score"));
            JsonObject o = st.workerJson(w);
            o.remove("last_clockin_time");
            return put(o, "follow_status", st.follows(c.uid(), s(pr, "project_id"), "worker", s(w, "id")) ? 1 : 0,
                    "avg_score", l.isEmpty() ? "0" : String.format(java.util.Locale.US, "%.1f", sum / l.size()));
        });

        String t = "hgeTellIntentComponent.";
        h.put(t + "findMasterTellIntentList", c -> {
            String kw = c.s("keyword");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : newestFirst(all(st.tris, x -> i(x, "master_id") == c.uid() && (s(x, "title").contains(kw) || s(x, "content").contains(kw)))))
                l.add(obj("tri_id", i(x, "tri_id"), "title", s(x, "title"), "project_name", s(st.project(s(x, "project_id")), "project_name"),
                        "content", s(x, "content"), "create_date", triDate(x)));
            return page(new JsonObject(), "tris", l, c.i("page_num"), c.i("page_size"));
        });
        h.put(t + "findTellIntentDetail", c -> {
            JsonObject x = tri(c);
            JsonArray ts = new JsonArray();
            for (String id : strs(x, "teams")) ts.add(obj("team_id", id, "team_name", s(st.team(id), "team_name")));
            return obj("tri", obj("project_id", i(x, "project_id"), "project_name", s(st.project(s(x, "project_id")), "project_name"),
                    "tri_id", i(x, "tri_id"), "title", s(x, "title"), "sub_item_name", s(x, "sub_item_name"), "create_date", triDate(x),
                    "content", s(x, "content"), "tri_receive_teams", ts));
        });
        h.put(t + "findTellIntentReceiptList", c -> {
            JsonObject x = tri(c);
            JsonArray a = new JsonArray();
            for (JsonObject w : st.workers(tm -> strs(x, "teams").contains(s(tm, "team_id")))) {
                JsonObject o = st.workerJson(w);
                put(o, "read_status", strs(x, "reads").contains(s(w, "id")) ? 1 : 0);
                a.add(o);
            }
            return obj("tri_users", a);
        });
        h.put(t + "publishEchangeIntent", c -> {
            JsonObject pr = c.project();
            if (c.s("title").trim().isEmpty()) throw new Fail("2003", "标题不能为空");
            List<String> teams = c.ids("receiver_teams");
            if (teams.isEmpty()) throw new Fail("2003", "请选择接收班组");
            for (String id : teams) if (!s(st.team(id), "project_id").equals(s(pr, "project_id"))) throw new Fail("2003", "班组不在本项目");
            st.tris.add(Store.obj("tri_id", Integer.parseInt(st.nextId()), "master_id", c.uid(), "project_id", i(pr, "project_id"), "title", c.s("title"),
                    "sub_item_name", c.s("sub_item_name"), "content", c.s("content"), "release_time", c.s("release_time"), "time", now(),
                    "teams", arr(teams), "reads", new JsonArray()));
            return new JsonObject();
        });
        h.put(t + "chooseReceiver", c -> {
            JsonObject pr = c.project();
            JsonArray a = new JsonArray();
            for (JsonObject co : all(st.companies, x -> s(x, "project_id").equals(s(pr, "project_id")))) {
                JsonArray ts = new JsonArray();
                for (JsonObject tm : all(st.teams, x -> s(x, "company_id").equals(s(co, "company_id")))) ts.add(obj("team_id", s(tm, "team_id"), "team_name", s(tm, "team_name")));
                a.add(obj("company_id", s(co, "company_id"), "company_name", s(co, "company_name"), "teams", ts));
            }
            return obj("companys", a);
        });

        String p = "hgePeccancyComponent.";
        h.put(p + "findUsersTree", c -> {
            JsonObject pr = c.project();
            JsonArray a = new JsonArray();
            for (JsonObject co : all(st.companies, x -> s(x, "project_id").equals(s(pr, "project_id")))) {
                JsonArray ts = new JsonArray();
                for (JsonObject tm : all(st.teams, x -> s(x, "company_id").equals(s(co, "company_id")))) {
                    JsonArray us = new JsonArray();
                    for (JsonObject w : st.workersOf("team_id", s(tm, "team_id"))) us.add(obj("id", s(w, "id"), "realName", s(w, "name"), "headImg", st.url(s(w, "head"))));
                    ts.add(obj("teamName", s(tm, "team_name"), "users", us));
                }
                a.add(obj("companyName", s(co, "company_name"), "teams", ts));
            }
            return obj("workers", a);
        });
        h.put(p + "registerPeccancy", c -> {
            JsonObject pr = c.project(), w = workerIn(c, pr, "worker_id");
            List<String> imgs = new ArrayList<>();
            for (String d : c.ids("imgDataArray")) imgs.add(st.saveFile(Basic.image(d)));
            st.peccancies.add(Store.obj("id", st.nextId(), "master_id", c.uid(), "worker_id", i(w, "id"), "project_id", i(pr, "project_id"),
                    "title", c.s("title"), "rating_score", Double.parseDouble(c.s("rating_score").isEmpty() ? "0" : c.s("rating_score")),
                    "rating_remark", c.s("rating_remark"), "imgs", arr(imgs), "time", now()));
            return new JsonObject();
        });
    }

    int unread(Call c, int... types) {
        return all(myReminds(c, types), r -> s(r, "read_status").equals("0")).size();
    }
}
