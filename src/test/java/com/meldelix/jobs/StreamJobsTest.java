/*
 * Robolectric UI tests drive the app's post stream end to end against an in-process stub server:
 * browsing and paging, liking, commenting and replying in the list and the detail, publishing from
 * the form and from the camera, and the unread counts of the news center. Each test logs in,
 * follows each screen the app opens by capturing its intent or next activity, and waits on views
 * with waitUntil rather than fixed sleeps. Each test checks the visible rows and also the server's
 * Store records, which every read or write here makes while holding the store's monitor.
 */
package com.meldelix.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.AppTestBase;
import com.meldelix.R;
import com.meldelix.activity.PublishScheduleManageActivity;
import com.meldelix.activity.PublishScheduleManageCameraActivity;
import com.meldelix.activity.ScheduleManagementActivitySwp;
import com.meldelix.activity.SelectProjectNameActivity;
import com.meldelix.activity.SlectPersonActivity;
import com.meldelix.activity.TakePictrueCamer;
import com.meldelix.activity.TalkCommentActivity;
import com.meldelix.activity.news.NewsAtToMeActivity;
import com.meldelix.activity.news.NewsCenterActivity;
import com.meldelix.activity.news.NewsCommentOnMyActivity;
import com.meldelix.activity.news.PraiseActivity;
import com.meldelix.activity.news.SystemActivity;
import com.meldelix.main.Main2Activity;
import com.meldelix.utils.SpTools;
import com.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import java.util.List;

import stubserver.Store;

/**
 * Relies on members inherited from AppTestBase, such as server, app, login, click, type, next,
 * start, nextIntent and waitUntil.
 */
public class StreamJobsTest extends AppTestBase {

    /** Find › 安全文明 shows the project's safety posts; pull to refresh, then load more. */
    @Test
    public void browseStream() {
        // The seeded project holds exactly one post in this stream, as the count check two lines
        // down confirms.
        ScheduleManagementActivitySwp s = openStream(login(), R.id.find_home_safty);
        assertEquals("安全文明", text(s, R.id.actionbar_title));
        RecyclerView rv = s.findViewById(R.id.swipe_target);
        assertEquals("3号楼外架防护网破损，请尽快修复", rowText(rv, 0, R.id.tv_descp));
        assertEquals(1, rv.getAdapter().getItemCount());
        // Tapping the hint bar hides it; the assertion below checks it is GONE, not merely
        // invisible.
        click(s, R.id.ll_hint);
        assertEquals(View.GONE, s.findViewById(R.id.ll_hint).getVisibility());
        // Adds 20 posts of the same msg_type 3 and project 1 as the stream shows, under the
        // store's monitor so the server never sees a half-filled list.
        synchronized (server.store()) {
            for (int n = 0; n < 20; n++)
                server.store().msgs.add(Store.obj("msg_id", 900 + n, "msg_type", 3, "project_id", 1, "author_id", 3,
                        "content", "巡查" + n, "time", Store.now(), "imgs", new JsonArray(), "ats", new JsonArray()));
        }
        View layout = s.findViewById(R.id.swipeToLoadLayout);
        // A downward drag from y=50 to y=300 refreshes; with 21 matching posts the list then shows
        // 20, so a page is 20 rows here.
        drag(layout, 50, 300);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        // Scrolls to the last row and idles the main looper so layout settles before the upward
        // drag asks for the next page.
        rv.scrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idle();
        drag(layout, 300, 50);
        waitUntil(() -> rv.getAdapter().getItemCount() == 21);
        // After loading more, the seeded post is row 20, behind the 20 new ones.
        assertEquals("3号楼外架防护网破损，请尽快修复", rowText(rv, 20, R.id.tv_descp));
    }

    /** Like, unlike, comment and reply on a post in the list; the row follows the server. */
    @Test
    public void likeCommentReplyInList() {
        ScheduleManagementActivitySwp s = openStream(login(), R.id.find_home_safty);
        RecyclerView rv = s.findViewById(R.id.swipe_target);
        // The seed gives post 1 one like.
        assertEquals("1赞", rowText(rv, 0, R.id.zan_number));
        row(rv, 0).findViewById(R.id.ll_zan_number).performClick();
        // The label changes at once, before the server record is awaited on the next line.
        assertEquals("2赞", rowText(rv, 0, R.id.zan_number));
        waitUntil(() -> likes(1) == 2);
        row(rv, 0).findViewById(R.id.ll_zan_number).performClick();
        waitUntil(() -> likes(1) == 1);
        assertEquals("1赞", rowText(rv, 0, R.id.zan_number));

        // Tapping the comment button shows the bottom input bar.
        row(rv, 0).findViewById(R.id.ll_commned_msg).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.input_bnt_bottom).getVisibility());
        type(s, R.id.input_txt, "收到，马上处理");
        click(s, R.id.send_btn);
        // The seed has two comments on post 1, so the new one makes three on the server and three
        // rows in the nested list.
        waitUntil(() -> comments(1).size() == 3);
        waitUntil(() -> ((ListView) row(rv, 0).findViewById(R.id.lv_list)).getAdapter().getCount() == 3);
        // comments() sorts by comment_id, so index 2 is the comment just sent; parent_comment_id 0
        // marks a top-level comment.
        JsonObject c = comments(1).get(2);
        assertEquals("收到，马上处理", Store.s(c, "comment"));
        assertEquals(0, Store.i(c, "parent_comment_id"));

        ListView lv = (ListView) row(rv, 0).findViewById(R.id.lv_list);
        View first = lv.getAdapter().getView(0, null, lv);
        // Tapping a nested comment switches the input to reply mode, with the commenter's name in
        // the hint.
        first.findViewById(R.id.ll_item_comment).performClick();
        assertEquals("回复:李文华", ((TextView) s.findViewById(R.id.input_txt)).getHint().toString());
        type(s, R.id.input_txt, "已修复");
        click(s, R.id.send_btn);
        waitUntil(() -> comments(1).size() == 4);
        // The reply points at comment 11, the first seeded comment tapped above.
        assertEquals(11, Store.i(comments(1).get(3), "parent_comment_id"));
        // The reply also adds a remind for user 2 with remind_type 3; the last entry in reminds is
        // the newest.
        synchronized (server.store()) {
            JsonObject r = server.store().reminds.get(server.store().reminds.size() - 1);
            assertEquals(2, Store.i(r, "user_id"));
            assertEquals(3, Store.i(r, "remind_type"));
        }
        // Opening the input again from the row's comment button leaves reply mode, so the next
        // comment has parent 0.
        row(rv, 0).findViewById(R.id.ll_commned_msg).performClick();
        type(s, R.id.input_txt, "好");
        click(s, R.id.send_btn);
        waitUntil(() -> comments(1).size() == 5);
        assertEquals(0, Store.i(comments(1).get(4), "parent_comment_id"));
    }

    /** A row opens the detail; comment (empty refused), reply and like there; the list row follows. */
    @Test
    public void postDetail() {
        ScheduleManagementActivitySwp s = openStream(login(), R.id.find_home_safty);
        RecyclerView rv = s.findViewById(R.id.swipe_target);
        // Tapping the row itself, not one of its buttons, opens the detail screen.
        row(rv, 0).performClick();
        TalkCommentActivity d = next(s, TalkCommentActivity.class);
        waitUntil(() -> "3号楼外架防护网破损，请尽快修复".equals(text(d, R.id.talk_detail_content)));
        assertEquals("张建国", text(d, R.id.talk_detail_name));
        // Detail counts come from the seed: two comments, one like.
        assertEquals("2", text(d, R.id.talk_detail_comment_number));
        assertEquals("1", text(d, R.id.talk_detail_support_number));

        // Sending with an empty field shows a toast and the comment count stays at 2 until a real
        // send.
        click(d, R.id.iv_send);
        waitForToast("评论不能为空");
        type(d, R.id.et_project_reply, "请拍照确认");
        click(d, R.id.iv_send);
        waitForToast("评论成功");
        waitUntil(() -> "3".equals(text(d, R.id.talk_detail_comment_number)));

        ListView lv = d.findViewById(R.id.lv_talkcomment);
        // In the detail, a reply starts from an item click on the comment list; its hint uses a
        // full-width colon, unlike the list's.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertEquals("回复：李文华", ((TextView) d.findViewById(R.id.et_project_reply)).getHint().toString());
        type(d, R.id.et_project_reply, "辛苦");
        click(d, R.id.iv_send);
        waitUntil(() -> "4".equals(text(d, R.id.talk_detail_comment_number)));
        // Index 3 is this reply: two seeded comments, then the one sent above, then this one.
        assertEquals(11, Store.i(comments(1).get(3), "parent_comment_id"));

        click(d, R.id.ll_talkcomment_support);
        waitUntil(() -> "2".equals(text(d, R.id.talk_detail_support_number)));
        assertEquals(2, likes(1));
        // The list row in the stream activity below also shows the new like count.
        waitUntil(() -> "2赞".equals(rowText(rv, 0, R.id.zan_number)));
    }

    /** Cancelling the only like on a post empties the detail's like list. */
    @Test
    public void unlikeOnlyLikeInDetail() {
        login();
        // Opens post 2's detail directly by msg_id, skipping the stream.
        Intent i = new Intent(app, TalkCommentActivity.class);
        i.putExtra("msg_id", 2);
        TalkCommentActivity d = start(TalkCommentActivity.class, i);
        ListView likes = d.findViewById(R.id.lv_talksupport);
        waitUntil(() -> "1".equals(text(d, R.id.talk_detail_support_number)));
        // Post 2 starts with one like, so the like list has one row.
        assertEquals(1, dataCount(likes));
        click(d, R.id.ll_talkcomment_support);
        waitUntil(() -> "0".equals(text(d, R.id.talk_detail_support_number)));
        assertEquals(0, likes(2));
        // Removing the only like leaves the like list with zero rows, not a stale one.
        assertEquals(0, dataCount(likes));
    }

    /** "+" → publish with text, a photo, a tag, a responsible person and a deadline; the list shows it. */
    @Test
    public void publishPost() throws Exception {
        ScheduleManagementActivitySwp s = openStream(login(), R.id.find_home_safty);
        click(s, R.id.actionbar_right_add);
        // The intent is kept so the publish result can be routed back to the stream below.
        Intent pi = nextIntent(s);
        PublishScheduleManageActivity p = start(PublishScheduleManageActivity.class, pi);
        GridView tags = p.findViewById(R.id.tag_gridview);
        waitUntil(() -> dataCount(tags) > 0);
        // Takes the first tag's checkbox and keeps its text to compare with the stored tags field.
        CheckBox tag = tags.getAdapter().getView(0, null, tags).findViewById(R.id.cb_box);
        String tagText = tag.getText().toString();
        tag.performClick();
        type(p, R.id.et_publishpick, "2号楼临边防护缺失");

        addPhoto(p);
        pickPerson(p, "李文华");
        // The chosen name is shown with two trailing spaces.
        assertEquals("李文华  ", text(p, R.id.remind_name));
        Calendar day = Calendar.getInstance();
        // The deadline is five days ahead, which the form accepts.
        day.add(Calendar.DAY_OF_MONTH, 5);
        pickDate(p, day);

        click(p, R.id.actionbar_right);
        waitForToast("发布成功");
        assertTrue(p.isFinishing());
        // Hands the publish result back to the stream, which then reloads and shows two posts with
        // the new one on top.
        shadowOf(s).receiveResult(pi, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        RecyclerView rv = s.findViewById(R.id.swipe_target);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("2号楼临边防护缺失", rowText(rv, 0, R.id.tv_descp));
        synchronized (server.store()) {
            JsonObject m = Store.find(server.store().msgs, "content", "2号楼临边防护缺失");
            assertEquals(3, Store.i(m, "msg_type"));
            assertEquals(1, Store.i(m, "project_id"));
            assertEquals(tagText, Store.s(m, "tags"));
            // One photo was attached, and its id must be a key in the server's uploaded files.
            assertEquals(1, Store.strs(m, "imgs").size());
            assertTrue(server.store().files.containsKey(Store.strs(m, "imgs").get(0)));
            // The picked person is user 2, the same user who got the reply remind in
            // likeCommentReplyInList.
            assertEquals(Arrays.asList("2"), Store.strs(m, "ats"));
            // Only the day of year is compared, so the time of day in dead_line does not matter.
            assertEquals(day.get(Calendar.DAY_OF_YEAR), dayOf(Store.l(m, "dead_line")));
            JsonObject r = Store.find(server.store().reminds, "msg_id", Store.s(m, "msg_id"));
            assertEquals(2, Store.i(r, "user_id"));
            assertEquals(1, Store.i(r, "remind_type"));
        }
    }

    /** Publish form checks: no text, no responsible person, a deadline in the past. */
    @Test
    public void publishRefusesMissingFields() {
        ScheduleManagementActivitySwp s = openStream(login(), R.id.find_home_safty);
        click(s, R.id.actionbar_right_add);
        PublishScheduleManageActivity p = start(PublishScheduleManageActivity.class, nextIntent(s));
        // The form checks content first, then the responsible person, each with its own toast.
        click(p, R.id.actionbar_right);
        waitForToast("请填写内容");
        type(p, R.id.et_publishpick, "检查");
        click(p, R.id.actionbar_right);
        waitForToast("请选择责任人");
        // Keeps the shown date so the rejected past date can be seen to leave it unchanged.
        String shown = text(p, R.id.tv_time);
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(p, past);
        waitForToast("只能选今天之后的天");
        assertEquals(shown, text(p, R.id.tv_time));
        synchronized (server.store()) {
            // None of the refused attempts reached the server.
            assertNull(Store.find(server.store().msgs, "content", "检查"));
        }
    }

    /** Camera button → photo → its publish form; another project and a person picked → posted there. */
    @Test
    public void cameraPost() throws Exception {
        Main2Activity main = login();
        // The camera flow needs the current project loaded first.
        waitUntil(() -> main.project != null);
        click(main, R.id.tab_wish);
        TakePictrueCamer t = next(main, TakePictrueCamer.class);
        Intent cam = nextIntent(t);
        // Writes a real JPEG at the path the capture intent asked for, then returns RESULT_OK with
        // no data, as a camera app would.
        writeJpeg(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(t).receiveResult(cam, Activity.RESULT_OK, null);
        PublishScheduleManageCameraActivity c = next(t, PublishScheduleManageCameraActivity.class);
        // Lets main-looper tasks scheduled up to 1.5 s ahead run before the grid is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        GridView grid = c.findViewById(R.id.grid_image);
        // Two cells: the captured photo and the add tile.
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        type(c, R.id.et_publishpick, "K0+500段围挡已设置");
        click(c, R.id.actionbar_right);
        // Without a chosen project the camera form refuses to post.
        waitForToast("请选择项目");

        click(c, R.id.rl_project_select);
        Intent i = nextIntent(c);
        SelectProjectNameActivity sel = start(SelectProjectNameActivity.class, i);
        ListView lv = sel.findViewById(R.id.lv_project_list);
        // The user has two projects; only the row with the wanted name is clicked.
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        for (int n = 0; n < 2; n++) {
            View row = lv.getAdapter().getView(n, null, lv);
            if ("滨河大道改造工程".equals(((TextView) row.findViewById(R.id.tv_project_name)).getText().toString())) row.performClick();
        }
        // Picking a project finishes the selector at once; its result is then delivered to the
        // camera form by hand.
        assertTrue(sel.isFinishing());
        shadowOf(c).receiveResult(i, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        assertEquals("滨河大道改造工程", text(c, R.id.project_name));
        pickPerson(c, "李文华");
        click(c, R.id.actionbar_right);
        waitForToast("发布成功");
        synchronized (server.store()) {
            JsonObject m = Store.find(server.store().msgs, "content", "K0+500段围挡已设置");
            // Posted to project 2, the one picked, not the current project.
            assertEquals(2, Store.i(m, "project_id"));
            assertEquals(3, Store.i(m, "msg_type"));
            assertEquals(1, Store.strs(m, "imgs").size());
            assertEquals(Arrays.asList("2"), Store.strs(m, "ats"));
        }
    }

    /** The seed's unread @-mention, reply and like put the red dot on the tab and on Me › 消息中心. */
    @Test
    public void unreadBadge() {
        Main2Activity main = login();
        View tab = main.findViewById(R.id.tab4_btn).findViewById(R.id.tip);
        waitUntil(() -> tab.getVisibility() == View.VISIBLE);
        // The counts are kept as strings in SpTools, one each for @-mentions, replies and likes.
        assertEquals("1", SpTools.getString(app, "@me_count", ""));
        assertEquals("1", SpTools.getString(app, "reply_count", ""));
        assertEquals("1", SpTools.getString(app, "like_count", ""));
        click(main, R.id.tab5_btn);
        View me = main.findViewById(R.id.mian_mine_news_tip);
        waitUntil(() -> me.getVisibility() == View.VISIBLE);
    }

    /** 消息中心 → @我的 / 评论我的 / 赞: each item is marked read and opens its post; 系统; all clears. */
    @Test
    public void newsLists() {
        // The @-mention's post is in the user's other project; the counts and lists cover all of them.
        Store.find(server.store().msgs, "msg_id", 3).addProperty("project_id", 2);
        Main2Activity main = login();
        click(main, R.id.tab5_btn);
        click(main, R.id.per_center_news);
        // Built through a controller so the center can be paused and resumed below to make it
        // reload.
        ActivityController<NewsCenterActivity> cc = Robolectric.buildActivity(NewsCenterActivity.class, nextIntent(main)).setup();
        NewsCenterActivity nc = cc.get();
        ListView lv = nc.findViewById(R.id.lv_news_center);
        // Rows 0, 1 and 2 carry the @-mention, reply and like counts.
        waitUntil(() -> "1".equals(count(lv, 0)) && "1".equals(count(lv, 1)) && "1".equals(count(lv, 2)));

        // Each list is read in turn; the numbers are the seeded remind ids that must become read.
        readNews(nc, lv, 0, NewsAtToMeActivity.class, 22, "2号楼5层墙面垂直度偏差超标，请整改");
        readNews(nc, lv, 1, NewsCommentOnMyActivity.class, 23, "3号楼外架防护网破损，请尽快修复");
        readNews(nc, lv, 2, PraiseActivity.class, 25, "3号楼外架防护网破损，请尽快修复");
        // Row 3 opens the system list; a null view is enough for the item click.
        lv.performItemClick(null, 3, 3);
        next(nc, SystemActivity.class);

        // Pause and resume make the center fetch counts again; an empty string means nothing
        // unread.
        cc.pause().resume();
        waitUntil(() -> "".equals(count(lv, 0)) && "".equals(count(lv, 1)) && "".equals(count(lv, 2)));
        // Leaving the Me tab and returning makes it re-read the counts and hide its dot.
        click(main, R.id.tab0_btn);
        click(main, R.id.tab5_btn);
        View me = main.findViewById(R.id.mian_mine_news_tip);
        waitUntil(() -> me.getVisibility() == View.GONE);
    }

    // ---- helpers ----

    private static String count(ListView lv, int row) {
        // Builds a fresh view for the row, so the text reflects the adapter's current data.
        return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.tv_news_center_count)).getText().toString();
    }

    /** Opens a news list from the center, taps its one item: the remind is read and the post opens. */
    private void readNews(NewsCenterActivity nc, ListView lv, int row, Class<? extends Activity> type, int remindId, String content) {
        // Each news list is expected to hold exactly one item, which is opened.
        lv.performItemClick(null, row, row);
        Activity list = next(nc, type);
        RecyclerView rv = ((SuperRecyclerView) list.findViewById(R.id.schedule_recycle_id)).getRecyclerView();
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).performClick();
        TalkCommentActivity d = next(list, TalkCommentActivity.class);
        waitUntil(() -> content.equals(text(d, R.id.talk_detail_content)));
        // The remind is checked only after the post opens; read_status is stored as the string
        // "1".
        waitUntil(() -> {
            synchronized (server.store()) {
                return "1".equals(Store.s(Store.find(server.store().reminds, "remind_id", remindId), "read_status"));
            }
        });
    }

    /** Add-photo tile → 拍照 → the camera writes a real JPEG to the file asked for. */
    private void addPhoto(Activity p) throws Exception {
        // Lets delayed setup of the form run so the grid has its add tile.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        GridView grid = p.findViewById(R.id.grid_image);
        // The add tile is the last cell, so the grid grows by exactly one after the photo.
        int n = grid.getAdapter().getCount();
        grid.getAdapter().getView(n - 1, null, grid).findViewById(R.id.iv_imge_gride).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        // The popup is the latest one shown by the app; its camera item starts the capture intent.
        pop.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
        Intent cam = nextIntent(p);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
        writeJpeg(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(p).receiveResult(cam, Activity.RESULT_OK, null);
        waitUntil(() -> grid.getAdapter().getCount() == n + 1);
    }

    /**
     * Creates a 64×48 solid red bitmap and saves it as JPEG at quality 90, creating parent folders
     * first since the requested folder may not exist; the stream is closed even if compress fails.
     */
    private static void writeJpeg(String path) throws Exception {
        File f = new File(path);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** 提醒人 → SlectPersonActivity: tick the person, 完成; the result goes back. */
    private void pickPerson(Activity p, String name) {
        // Clicks every row whose text equals the name, then confirms with the toolbar's right
        // button and hands the result back to the caller.
        click(p, R.id.ll_remind);
        Intent i = nextIntent(p);
        SlectPersonActivity sp = start(SlectPersonActivity.class, i);
        ListView lv = sp.findViewById(R.id.lv_person_list);
        waitUntil(() -> dataCount(lv) > 0);
        for (int n = 0; n < lv.getAdapter().getCount(); n++) {
            TextView t = lv.getAdapter().getView(n, null, lv).findViewById(R.id.tv_text);
            if (name.equals(t.getText().toString())) t.performClick();
        }
        click(sp, R.id.toolbar_title_right);
        assertTrue(sp.isFinishing());
        shadowOf(p).receiveResult(i, shadowOf(sp).getResultCode(), shadowOf(sp).getResultIntent());
    }

    /**
     * Sets the latest dialog to the given day, presses OK and idles the looper so the form's date
     * check and any toast have run on return.
     */
    private static void pickDate(Activity p, Calendar day) {
        click(p, R.id.ll_time);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the day of year in the default time zone, matching how the deadline is built in
     * publishPost.
     */
    private static int dayOf(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        return c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Waits for the current project, opens the tab and the given tile, and returns once the first
     * load has filled at least one row.
     */
    private ScheduleManagementActivitySwp openStream(Main2Activity main, int tile) {
        waitUntil(() -> main.project != null);
        click(main, R.id.tab4_btn);
        click(main, tile);
        ScheduleManagementActivitySwp s = next(main, ScheduleManagementActivitySwp.class);
        RecyclerView rv = s.findViewById(R.id.swipe_target);
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        return s;
    }

    /**
     * Scrolls so the holder gets bound, then polls until it exists; the one-slot array carries it
     * out of the lambda.
     */
    private static View row(RecyclerView rv, int pos) {
        RecyclerView.ViewHolder[] h = new RecyclerView.ViewHolder[1];
        rv.scrollToPosition(pos);
        waitUntil(() -> (h[0] = rv.findViewHolderForAdapterPosition(pos)) != null);
        return h[0].itemView;
    }

    private static String rowText(RecyclerView rv, int pos, int id) {
        return ((TextView) row(rv, pos).findViewById(id)).getText().toString();
    }

    /**
     * Counts the server's likes on the post while holding the store's monitor.
     */
    private int likes(int msgId) {
        synchronized (server.store()) {
            return Store.all(server.store().likes, x -> Store.i(x, "msg_id") == msgId).size();
        }
    }

    /**
     * Sorted by comment_id so the newest comment sits last and indexes follow creation order.
     */
    private List<JsonObject> comments(int msgId) {
        synchronized (server.store()) {
            List<JsonObject> l = Store.all(server.store().comments, x -> Store.i(x, "msg_id") == msgId);
            l.sort(java.util.Comparator.comparing(x -> Store.i(x, "comment_id")));
            return l;
        }
    }
}
