/*
 * Tests the older screens by starting each one directly with a hand-built intent, instead of
 * reaching it through the tab host, and then checks both the views and the stub server's store.
 * `intent` turns alternating key/value arguments into extras. `row`, `rowText` and `clickItem`
 * work on adapter-built rows, and `popup` reaches the content of the latest popup window. `member`
 * reads user 1's membership record for a project, and `projects` opens the project page once it
 * lists two rows. Tests seed the store, or the local draft DAO, before starting a screen, and
 * every store access holds the store's monitor.
 */
package com.meldelix.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meldelix.AppTestBase;
import com.meldelix.R;
import com.meldelix.activity.*;
import com.meldelix.dao.JiaodiDao;
import com.meldelix.domain.Jiaodi;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.domain.responsedata.Tris;
import com.meldelix.pager.JiaoDiListPageActivity;
import com.meldelix.pager.PerCenterPageActivity;
import com.meldelix.pager.ProjectPageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import stubserver.Store;

/** The older screens, started by the host with the extras their code reads. */
public class LegacyJobsTest extends AppTestBase {

    /**
     * Reads the extras as key/value pairs. An Integer value is put as an int extra, and any other
     * value is cast to String, so ("tri_id", 41) adds an int and ("type", "2") adds a string. A
     * value of another type fails the cast, and an odd number of arguments runs past the array's
     * end.
     */
    private Intent intent(Class<?> c, Object... extras) {
        Intent i = new Intent(app, c);
        for (int k = 0; k < extras.length; k += 2) {
            if (extras[k + 1] instanceof Integer) i.putExtra((String) extras[k], (Integer) extras[k + 1]);
            else i.putExtra((String) extras[k], (String) extras[k + 1]);
        }
        return i;
    }

    private static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    private static String rowText(ListView lv, int position, int id) {
        return ((TextView) row(lv, position).findViewById(id)).getText().toString();
    }

    /** Scrolls the list to its last row, lays it out there and pulls up. */
    private static void pullUp(View pull, ListView lv) {
        // Selects the last data row. With one header, fifty rows and one footer, the count is 52,
        // and 52 − 1 − 1 = 50, which is the last row, since the header sits at position 0.
        lv.setSelection(lv.getCount() - lv.getFooterViewsCount() - 1);
        // Measures and lays the list out again at its current size, so its children reflect the
        // new selection before the drag.
        lv.measure(View.MeasureSpec.makeMeasureSpec(lv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(lv.getHeight(), View.MeasureSpec.EXACTLY));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        // Drags from 10 px above the bottom of the pull view to 10 px below its top, which is an
        // upward pull.
        drag(pull, pull.getHeight() - 10, 10);
    }

    private static void clickItem(ListView lv, int position) {
        // Passes the position as both the position and the row id.
        lv.performItemClick(row(lv, position), position, position);
    }

    private static View popup(int id) {
        // Reads the application's latest popup window, so this only works after a tap has just
        // opened one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private JsonObject member(int project) {
        // Returns user 1's membership record in the given project. joinProjectByCity checks it for
        // null before a join has happened.
        return server.store().member(project, 1);
    }

    private ProjectPageActivity projects() {
        // Waits until the project list shows the two seeded projects.
        ProjectPageActivity p = start(ProjectPageActivity.class, intent(ProjectPageActivity.class));
        ListView lv = (ListView) p.findViewById(R.id.page_project_lv);
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        return p;
    }

    @Test
    public void oldHomeTabsAndPages() {
        login();
        // Robolectric cannot embed a tab's activity (LocalActivityManager), so the tab pages start on their own
        HomeActivity home = start(HomeActivity.class, intent(HomeActivity.class));
        // The home screen starts on the project tab, and each radio button then switches the
        // current tab tag.
        assertEquals(HomeActivity.TAB_PROJECT, home.getTabHost().getCurrentTabTag());
        click(home, R.id.rb_find);
        assertEquals(HomeActivity.TAB_FIND, home.getTabHost().getCurrentTabTag());
        click(home, R.id.rb_per_center);
        assertEquals(HomeActivity.TAB_PER_CENTER, home.getTabHost().getCurrentTabTag());
        FindActivity find = start(FindActivity.class, intent(FindActivity.class));
        click(find, R.id.ll_tell);
        // Tapping ll_tell on the find page opens the JiaoDi list.
        next(find, JiaoDiListPageActivity.class);
        PerCenterPageActivity me = start(PerCenterPageActivity.class, intent(PerCenterPageActivity.class));
        // The personal page shows the phone number held in the base class's MOBILE constant.
        assertEquals(MOBILE, text(me, R.id.per_center_tv_phone));
    }

    @Test
    public void oldProjectList_weatherRemoveReapply() {
        login();
        synchronized (server.store()) {
            // Marks project 2's membership as refused, with a reason, before the list loads, so
            // its row's popup offers the reset item.
            member(2).addProperty("status", 2);
            member(2).addProperty("refuse_reason", "资料不全");
        }
        ProjectPageActivity p = projects();
        ListView lv = (ListView) p.findViewById(R.id.page_project_lv);
        // The two rows can come in either order, so first is the index of project 1 and 1 − first
        // is the other project.
        int first = ((Project) lv.getAdapter().getItem(0)).getProject_id() == 1 ? 0 : 1;
        View beijing = row(lv, first);
        // The weather text fills in after the row is built, so the test polls until it reads "晴".
        waitUntil(() -> "晴".equals(((android.widget.TextView) beijing.findViewById(R.id.weather_txt)).getText().toString()));

        // Resetting the refused membership sets its status back to 0 in the store.
        row(lv, 1 - first).findViewById(R.id.project_item_btn_popup).performClick();
        popup(R.id.popup_project_item_reset).performClick();
        waitForToast("已重新申请");
        synchronized (server.store()) {
            assertEquals(0, member(2).get("status").getAsInt());
        }

        row(lv, first).findViewById(R.id.project_item_btn_popup).performClick();
        // Project 1 is not refused, so its popup hides the reset item.
        assertEquals(View.GONE, popup(R.id.popup_project_item_reset).getVisibility());
        popup(R.id.popup_project_item_delete).performClick();
        // Delete asks for confirmation in a dialog; after OK, the list drops to one row and the
        // membership is flagged removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_ok).performClick();
        waitUntil(() -> lv.getAdapter().getCount() == 1);
        synchronized (server.store()) {
            assertTrue(member(1).get("removed").getAsBoolean());
        }
    }

    @Test
    public void joinProjectByCity() {
        login();
        ProjectPageActivity p = projects();
        click(p, R.id.title_iv_right);
        popup(R.id.popup_addproject).performClick();
        CityActivity city = next(p, CityActivity.class);
        type(city, R.id.et_msg_search, "北京");
        // Searching "北京" and taking the first result opens the project chooser for that city.
        clickItem((ListView) city.findViewById(R.id.select_city_search_lv), 0);
        SelectorProjectActivity sel = next(city, SelectorProjectActivity.class);
        ListView lv = (ListView) sel.findViewById(R.id.select_project_lv);
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        // The chooser's order is not fixed either, so the row for project 3 is picked by its id.
        int pos = ((com.meldelix.domain.responsedata.ProjectName) lv.getAdapter().getItem(0)).getProject_id() == 3 ? 0 : 1;
        clickItem(lv, pos);
        // The join ends when the store holds user 1's membership in project 3 with status 0.
        waitUntil(() -> {
            synchronized (server.store()) {
                return member(3) != null && member(3).get("status").getAsInt() == 0;
            }
        });

        ProjectSelectCityActivity pick = start(ProjectSelectCityActivity.class, intent(ProjectSelectCityActivity.class));
        // A search typed in pinyin, "tianjin", still matches. The first result is returned as both
        // the city name and the city id extras.
        type(pick, R.id.et_msg_search, "tianjin");
        clickItem((ListView) pick.findViewById(R.id.select_city_search_lv), 0);
        assertEquals("天津市", shadowOf(pick).getResultIntent().getStringExtra("selectCityName"));
        assertEquals("101030100", shadowOf(pick).getResultIntent().getStringExtra("selectCityId"));
    }

    @Test
    public void headCountStatistics() {
        login();
        // The "type" extra goes in as the String "2". Fragment 0 is the user's own list, and
        // btn_radio2 shows fragment 1.
        CountPeopleNumActivity count = start(CountPeopleNumActivity.class, intent(CountPeopleNumActivity.class, "type", "2"));
        ListView mine = (ListView) count.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        waitUntil(() -> dataCount(mine) > 0);
        click(count, R.id.btn_radio2);
        View page = count.getSupportFragmentManager().getFragments().get(1).getView();
        ListView all = (ListView) page.findViewById(R.id.list);
        waitUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() == 3);
        // 李文华 (L), then 张建国 and 赵敏 (Z): each letter heads its group once
        assertEquals(View.GONE, row(all, 2).findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.VISIBLE, row(all, 1).findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.tv_title).getVisibility());
        clickItem(all, 0);
        CheckDetailActivity detail = next(count, CheckDetailActivity.class);
        ListView people = (ListView) detail.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list);
        waitUntil(() -> dataCount(people) > 0);
        // a searched row opens the person it shows
        ((TextView) page.findViewById(R.id.filter_edit)).setText("赵");
        // Typing into the filter narrows the list at once to the single matching row.
        assertEquals(1, all.getAdapter().getCount());
        clickItem(all, 0);
        Intent searched = nextIntent(count);
        // The intent carries the filtered row's own master_id and name, not those of the row that
        // sat at position 0 before filtering.
        assertEquals("3", searched.getStringExtra("master_id"));
        assertEquals("赵敏", searched.getStringExtra("name"));
    }

    @Test
    public void tellIntentListDetailReceipts() {
        login();
        synchronized (server.store()) {
            // Adds 58 tell-intents, with ids 500 to 557, for user 1 in project 1. Together with
            // the records already seeded, this gives the 60 rows the test expects.
            for (int n = 0; n < 58; n++)
                server.store().tris.add(Store.obj("tri_id", 500 + n, "master_id", 1, "project_id", 1, "title", "交底" + n,
                        "content", "", "time", Store.now(), "teams", new JsonArray(), "reads", new JsonArray()));
        }
        JiaoDiListPageActivity list = start(JiaoDiListPageActivity.class, intent(JiaoDiListPageActivity.class));
        View pull = list.findViewById(R.id.lv_jiaodi);
        ListView lv = (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) pull).getRefreshableView();
        // The first page holds 50 rows.
        waitUntil(() -> dataCount(lv) == 50);
        // pulling up at the end loads the rest (60 in all), each row once, then says there is no more
        pullUp(pull, lv);
        waitUntil(() -> dataCount(lv) == 60);
        Set<Integer> ids = new HashSet<>();
        // Data rows run from 1 to 60 because the header sits at position 0; 60 distinct ids means
        // no row came twice.
        for (int i = 1; i <= 60; i++) ids.add(((Tris) lv.getAdapter().getItem(i)).getTri_id());
        assertEquals(60, ids.size());
        // A second pull at the end loads nothing and shows the no-more-data toast.
        pullUp(pull, lv);
        waitForToast("没有更多数据加载");
        // the rows of a keyword typed over before its answer came never join the list
        type(list, R.id.et_msg_search, "交底");
        type(list, R.id.et_msg_search, "模板");
        // Waits for exactly one data row, plus the list's header and footer views.
        waitUntil(() -> lv.getAdapter().getCount() == 1 + lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        // Position 1 is the first data row, just after the header.
        View r = row(lv, 1);
        r.findViewById(R.id.item_jiaodi_list_iv_receipt).performClick();
        Intent receipts = shadowOf(app).getNextStartedActivity();
        // The receipt icon opens the receipts of the row's own record, id 42.
        assertEquals(42, receipts.getIntExtra("tri_id", 0));
        clickItem(lv, 1);
        JiaodiDetailActivity detail = next(list, JiaodiDetailActivity.class);
        waitUntil(() -> text(detail, R.id.jiaodi_detail_title).equals("模板支设交底"));
        // Tapping the detail's title opens the edit screen already filled with this record's
        // title.
        click(detail, R.id.title_tv);
        JiaoDiActivity again = next(detail, JiaoDiActivity.class);
        assertEquals("模板支设交底", text(again, R.id.jiaodi_et_title));

        // For record 41, the receipt list shows one group holding two users.
        JiaodiReceiptListActivity rl = start(JiaodiReceiptListActivity.class, intent(JiaodiReceiptListActivity.class, "tri_id", 41));
        android.widget.ExpandableListView users = (android.widget.ExpandableListView) rl.findViewById(R.id.elistview);
        waitUntil(() -> users.getExpandableListAdapter() != null && users.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals(2, users.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void writeDraftAndSendTellIntent() {
        login();
        projects();
        JiaoDiListPageActivity list = start(JiaoDiListPageActivity.class, intent(JiaoDiListPageActivity.class));
        click(list, R.id.title_iv_right);
        JiaoDiActivity j = next(list, JiaoDiActivity.class);
        type(j, R.id.jiaodi_et_title, "脚手架搭设交底");
        type(j, R.id.jiaodi_et_subItemName, "脚手架");
        type(j, R.id.jiaodi_et_content, "连墙件按两步三跨设置");
        click(j, R.id.jiaodi_ll_date); // pick the 1st of this month next year, then 确定
        // The popup's child 0 is the DatePicker, and child 2 is a button row whose child 1
        // confirms the choice.
        ViewGroup picker = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        android.widget.DatePicker day = (android.widget.DatePicker) picker.getChildAt(0);
        day.updateDate(day.getYear() + 1, day.getMonth(), 1);
        ((ViewGroup) picker.getChildAt(2)).getChildAt(1).performClick();
        String date = text(j, R.id.jiaodi_tv_date);
        // The chosen date is shown as yyyy-MM-dd HH:mm, with 01 as the day.
        assertTrue(date.matches("\\d{4}-\\d{2}-01 \\d{2}:\\d{2}"));
        // Saving keeps the form as a draft, which then appears in both the history list and the
        // draft list with the same title and date.
        click(j, R.id.jiaodi_btn_save);
        JiaoDiHistoryActivity history = start(JiaoDiHistoryActivity.class, intent(JiaoDiHistoryActivity.class));
        ListView hl = (ListView) history.findViewById(R.id.lv_jiaodihistory);
        assertEquals("脚手架搭设交底", rowText(hl, 0, R.id.item_jiaodi_tv_title));
        assertEquals(date, rowText(hl, 0, R.id.item_jiaodi_tv_date));
        JiaodiDraftActivity drafts = start(JiaodiDraftActivity.class, intent(JiaodiDraftActivity.class));
        ListView dl = (ListView) drafts.findViewById(R.id.lv_drafts_jiaodi);
        assertEquals(1, dl.getAdapter().getCount());
        clickItem(dl, 0);
        JiaoDiActivity draft = next(drafts, JiaoDiActivity.class);
        assertEquals("脚手架搭设交底", text(draft, R.id.jiaodi_et_title));
        assertEquals(date, text(draft, R.id.jiaodi_tv_date));
        // a draft saved without receivers asks for them and sends nothing
        assertEquals("请选择接收班组", text(draft, R.id.jiaodi_tv_sendee));
        // Records the number of tell-intents before the send, so the refused send can be shown to
        // add none.
        int sent;
        synchronized (server.store()) {
            sent = server.store().tris.size();
        }
        click(draft, R.id.jiaodi_btn_send);
        assertEquals("请选择接收人", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        synchronized (server.store()) {
            assertEquals(sent, server.store().tris.size());
        }
        click(draft, R.id.jiaodi_iv_sendee);
        SendeeActivity sendee = next(draft, SendeeActivity.class);
        // Waits until the receiver screen has built its select-all checkbox.
        waitUntil(() -> sendee.findViewById(R.id.item_sendee_all_cb) != null);
        click(sendee, R.id.item_sendee_all_cb);
        click(sendee, R.id.sendmsg_tv_save_sendee);
        // The receiver screen's result is handed to the draft directly, with result code 0, since
        // Robolectric does not route results between activities.
        shadowOf(draft).receiveResult(shadowOf(draft).getNextStartedActivityForResult().intent, 0, shadowOf(sendee).getResultIntent());
        click(draft, R.id.jiaodi_btn_send);
        waitForToast("发送成功");
        synchronized (server.store()) {
            // The sent record is the last in the store; select-all gave it two teams, and its
            // release_time is the date chosen in the picker.
            JsonObject t = server.store().tris.get(server.store().tris.size() - 1);
            assertEquals("脚手架搭设交底", Store.s(t, "title"));
            assertEquals(date, Store.s(t, "release_time"));
            assertEquals(2, t.getAsJsonArray("teams").size());
        }
        // Sending opens the draft list, which is now empty, so the sent draft is no longer kept.
        assertEquals(0, ((ListView) next(draft, JiaodiDraftActivity.class).findViewById(R.id.lv_drafts_jiaodi)).getAdapter().getCount());
    }

    /** With a search in the draft box, tapping a row opens the draft that row shows. */
    @Test
    public void searchedDraftOpensItself() {
        login();
        // Inserts two drafts straight into the local DAO and keeps the id of the one whose title
        // starts with "钢筋".
        JiaodiDao dao = new JiaodiDao(app);
        long shown = 0;
        for (String title : new String[] {"钢筋绑扎交底", "模板支设交底"}) {
            Jiaodi j = new Jiaodi();
            j.setTitle(title);
            j.setSubItemName("主体");
            j.setContent("按图施工");
            j.setUserId("1");
            long id = dao.insert(j);
            if (title.startsWith("钢筋")) shown = id;
        }
        JiaodiDraftActivity drafts = start(JiaodiDraftActivity.class, intent(JiaodiDraftActivity.class));
        ListView dl = (ListView) drafts.findViewById(R.id.lv_drafts_jiaodi);
        type(drafts, R.id.et_msg_search, "钢筋");
        assertEquals(1, dl.getAdapter().getCount());
        clickItem(dl, 0);
        // The filtered row must pass that draft's id as the String extra "jId".
        assertEquals(String.valueOf(shown), nextIntent(drafts).getStringExtra("jId"));
    }

    @Test
    public void publishChangeNotice() {
        login();
        // msg_id 1 is passed as an int extra, and the screen titles itself "发布变更".
        PickPublishActivity pub = start(PickPublishActivity.class, intent(PickPublishActivity.class, "msg_id", 1));
        assertEquals("发布变更", text(pub, R.id.actionbar_title));
        ListView projects = (ListView) pub.findViewById(R.id.lv_pickpublish);
        waitUntil(() -> projects.getAdapter().getCount() == 2);
        click(pub, R.id.rl_project_select);
        clickItem(projects, 0);
        click(pub, R.id.ll_remind);
        PickUserActivity2 users = next(pub, PickUserActivity2.class);
        ListView tree = (ListView) users.findViewById(R.id.lv_company);
        // Waits until the picker's tree reports five people in total.
        waitUntil(() -> tree.getAdapter() != null && "5".equals(text(users, R.id.remind_totalnumber)));
        // Clicking tree row 1 makes row 2 a person node; the test reads its name and checks its
        // box, and the selected count becomes 1.
        clickItem(tree, 1);
        View person = row(tree, 2);
        String name = ((android.widget.TextView) person.findViewById(R.id.id_treenode_name)).getText().toString();
        person.findViewById(R.id.id_treeNode_check).performClick();
        assertEquals("1", text(users, R.id.remind_currentnumber));
        click(users, R.id.ll_sure);
        // The picker's result intent is handed back with result code 2, and the form then shows
        // the chosen name.
        shadowOf(pub).receiveResult(shadowOf(pub).getNextStartedActivityForResult().intent, 2, shadowOf(users).getResultIntent());
        assertEquals(name, text(pub, R.id.remind_name));
        type(pub, R.id.et_publishpick, "3号楼基础变更为筏板");
        click(pub, R.id.actionbar_right);
        waitForToast("发布成功");
        synchronized (server.store()) {
            // The published message is the last in the store, with one @-mention and msg_type 1.
            JsonObject m = server.store().msgs.get(server.store().msgs.size() - 1);
            assertEquals("3号楼基础变更为筏板", Store.s(m, "content"));
            assertEquals(1, m.getAsJsonArray("ats").size());
            assertEquals(1, m.get("msg_type").getAsInt());
        }
    }

    /** Leaving the remind picker with the back key keeps the form as it was. */
    @Test
    public void remindPickerLeftWithBack() {
        login();
        PickPublishActivity pub = start(PickPublishActivity.class, intent(PickPublishActivity.class, "msg_id", 1));
        ListView projects = (ListView) pub.findViewById(R.id.lv_pickpublish);
        waitUntil(() -> projects.getAdapter().getCount() == 2);
        click(pub, R.id.rl_project_select);
        clickItem(projects, 0);
        click(pub, R.id.ll_remind);
        String shown = text(pub, R.id.remind_name);
        // A cancelled result with no data leaves the remind name as it was and does not finish the
        // form.
        shadowOf(pub).receiveResult(shadowOf(pub).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_CANCELED, null);
        assertEquals(shown, text(pub, R.id.remind_name));
        assertFalse(pub.isFinishing());
    }

    @Test
    public void projectCircleLikeCommentRead() {
        login();
        ProjectCircleActivity circle = start(ProjectCircleActivity.class, intent(ProjectCircleActivity.class));
        ListView lv = (ListView) circle.findViewById(R.id.lv_project_circle);
        // The circle list holds three data rows; the message id of row 2 is kept so the like can
        // be found in the store.
        waitUntil(() -> dataCount(lv) == 3);
        int msg = ((com.meldelix.domain.request.TileListMessage) lv.getAdapter().getItem(2)).getMsg_id();
        assertEquals("赞", rowText(lv, 2, R.id.item_talk_support));
        row(lv, 2).findViewById(R.id.ll_tosupport).performClick();
        waitForToast("点赞成功");
        synchronized (server.store()) {
            // The like is recorded as an entry matching both that message and user 1.
            assertFalse(Store.all(server.store().likes, l -> Store.i(l, "msg_id") == msg && Store.i(l, "user_id") == 1).isEmpty());
        }
        // the list reloads after a like, an unlike and a delete
        waitUntil(() -> rowText(lv, 2, R.id.item_talk_support).equals("1"));
        row(lv, 2).findViewById(R.id.ll_tosupport).performClick();
        waitForToast("取消成功");
        waitUntil(() -> rowText(lv, 2, R.id.item_talk_support).equals("赞"));
        // Deleting row 0 reloads the list, which drops to two rows.
        row(lv, 0).findViewById(R.id.item_talk_time_delete).performClick();
        waitUntil(() -> dataCount(lv) == 2);

        PickDetailActivity detail = start(PickDetailActivity.class, intent(PickDetailActivity.class, "msg_id", 5));
        waitUntil(() -> text(detail, R.id.project_content).equals("夜间施工噪音较大，建议调整作业时间"));
        type(detail, R.id.et_project_reply, "已调整到晚上十点前");
        click(detail, R.id.iv_send);
        waitForToast("评论成功");
        PickCommentActivity comments = start(PickCommentActivity.class, intent(PickCommentActivity.class, "msg_id", 5));
        ListView cl = (ListView) comments.findViewById(R.id.lv_pickcomment);
        waitUntil(() -> cl.getAdapter() != null && cl.getAdapter().getCount() == 2);
        // Keeps the adapter shown before the reply, so that a row can be built from it again after
        // the reload.
        android.widget.Adapter shown = cl.getAdapter();
        View reply = comments.findViewById(R.id.et_project_reply);
        reply.requestFocus();
        type(comments, R.id.et_project_reply, "收到");
        reply.clearFocus();
        click(comments, R.id.pickcomment_reply);
        waitUntil(() -> cl.getAdapter().getCount() == 3);
        synchronized (server.store()) {
            assertEquals("收到", server.store().comments.get(server.store().comments.size() - 1).get("comment").getAsString());
        }
        // the reload after the reply leaves the rows the screen showed until then in place (a layout
        // in between used to find them emptied and throw)
        shown.getView(1, null, cl);
        PickCommentActivity2 second = start(PickCommentActivity2.class, intent(PickCommentActivity2.class, "msg_id", 5));
        ListView sl = (ListView) second.findViewById(R.id.lv_pickcomment);
        // The second comment screen for the same message lists three comments, including the new
        // reply.
        waitUntil(() -> sl.getAdapter() != null && sl.getAdapter().getCount() == 3);
    }

    @Test
    public void remindPickersListCompanies() {
        login();
        PickUserActivity3 third = start(PickUserActivity3.class, intent(PickUserActivity3.class, "msg_id", 1));
        ListView lv = (ListView) third.findViewById(R.id.lv_company);
        // The flat company picker and the grouped picker both list two companies.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        PickUserActivity first = start(PickUserActivity.class, intent(PickUserActivity.class, "msg_id", 1));
        ExpandableListView groups = (ExpandableListView) first.findViewById(R.id.elv_company);
        waitUntil(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
    }

    @Test
    public void createCompanyReturnsName() {
        // Runs without a login. An empty name is refused with a toast, and a typed name comes back
        // as the "companyName" result extra.
        CreateCompanyActivity c = start(CreateCompanyActivity.class, intent(CreateCompanyActivity.class));
        click(c, R.id.actionbar_right);
        waitForToast("请输入公司名称");
        type(c, R.id.company_name, "宏达建筑");
        click(c, R.id.actionbar_right);
        assertEquals("宏达建筑", shadowOf(c).getResultIntent().getStringExtra("companyName"));
    }
}
