/*
 * Tests attendance and worker screens end to end against the stub server. home logs in, picks a
 * project from the side menu and waits for its head count, and tile opens a grid entry from there.
 * row repeatedly lays a ListView out at 1080×1920 until a child holding the label appears, using
 * has to search each row's subtree. tap clicks a view and drains the main looper. Server state is
 * seeded or read under the store's lock, and follows asks the store whether an entity is followed.
 * touch turns a date into calendar cell coordinates from a fixed cell geometry, and month waits
 * for a redraw after paging.
 */
package com.meldelix.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.loveplusplus.demo.image.ImagePagerActivity;
import com.meldelix.AppTestBase;
import com.meldelix.R;
import com.meldelix.activity.AttendanceActivityNew;
import com.meldelix.activity.AttendanceDetailsActivity;
import com.meldelix.activity.CaptureActivity;
import com.meldelix.activity.CaptureNoDialogActivity;
import com.meldelix.domain.ImageThumb;
import com.meldelix.domain.responsedata.Worker;
import com.meldelix.fragment.worker.DutyFragment;
import com.meldelix.fragment.worker.MoreCommentFragment;
import com.meldelix.fragment.worker.RecordFragment;
import com.meldelix.main.Main2Activity;
import com.meldelix.pager.AttendanceOtherActivity;
import com.meldelix.pager.WokerStatusActivity;
import com.meldelix.pager.WorkGroupListActivityNew;
import com.meldelix.utilstv.PreferenceUtils;
import com.meldelix.view.CalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubserver.Store;

/** Attendance and workers: QR clock-in, workforce, team status lists, worker page, calendar, resume, follows. */
public class AttendanceJobsTest extends AppTestBase {

    /** Logs in and picks the first project in the side menu; the home screen then loads its figures. */
    private Main2Activity home() {
        Main2Activity main = login();
        ListView menu = main.findViewById(R.id.lv_menu);
        View first = row(menu, "阳光花园一期");
        menu.performItemClick(first, menu.getPositionForView(first), 0);
        // The count "5" appearing marks that the chosen project's figures have loaded.
        waitUntil(() -> "5".equals(text(main, R.id.project_item_tv_sing_peoples)));
        return main;
    }

    private static void tile(Main2Activity main, int pos) {
        GridView grid = main.findViewById(R.id.gridview);
        // The tile view is built from the adapter rather than taken from a laid-out grid, so the
        // click needs no layout pass.
        tap(grid.getAdapter().getView(pos, null, grid).findViewById(R.id.ll_item));
    }

    @Test
    public void qrClockIn() throws Exception {
        Main2Activity main = home();
        tile(main, 1);
        CaptureActivity cap = next(main, CaptureActivity.class);
        // An unrecognized code leads to CaptureNoDialogActivity, while the numeric code brings up
        // a card dialog for that worker.
        scan(cap, "BOGUS-1");
        Intent bad = nextIntent(cap);
        assertEquals(CaptureNoDialogActivity.class.getName(), bad.getComponent().getClassName());
        scan(cap, "104");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("孙丽", ((TextView) card.findViewById(R.id.code_username)).getText().toString());
        assertEquals("木工班组", ((TextView) card.findViewById(R.id.code_team)).getText().toString());
        card.findViewById(R.id.code_working).performClick();
        waitForToast("打卡成功");
        assertFalse(card.isShowing());
        synchronized (server.store()) {
            // The newest clock-in in the store must carry the scanned id, the type sent by the
            // working button, and master 1.
            JsonObject c = server.store().clockins.get(server.store().clockins.size() - 1);
            assertEquals(104, Store.i(c, "user_id"));
            assertEquals(1, Store.i(c, "type"));
            assertEquals(1, Store.i(c, "master_id"));
        }
    }

    @Test
    public void workforceFollow() {
        WorkGroupListActivityNew wg = workforce();
        ListView list = wg.findViewById(R.id.lv_workgroup);
        View header = row(list, "阳光花园一期");
        // The project header row shows the same head count as the home screen.
        assertEquals("5", ((TextView) header.findViewById(R.id.project_item_tv_peoples)).getText().toString());
        View hongyuan = row(list, "北京宏远劳务");
        hongyuan.findViewById(R.id.item_company_attendance).performClick();
        waitForToast("关注公司成功");
        assertTrue(follows("company", "2"));
        View steel = row(list, "中建一局三公司");
        // Clicking a company row expands its teams; the team button then toggles the follow on and
        // off.
        list.performItemClick(steel, list.getPositionForView(steel), 0);
        row(list, "木工班组").findViewById(R.id.company_item_iv_attecndance).performClick();
        waitForToast("关注班组成功");
        assertTrue(follows("team", "2"));
        row(list, "木工班组").findViewById(R.id.company_item_iv_attecndance).performClick();
        waitForToast("取消关注班组成功");
        assertFalse(follows("team", "2"));
    }

    @Test
    public void teamWorkersByStatus() {
        synchronized (server.store()) {
            // Seeds a type 2 clock-in for worker 101 at the current time, so he is listed in the
            // status tab opened below.
            server.store().clockins.add(Store.obj("user_id", 101, "project_id", 1, "type", 2, "time", Store.now()));
        }
        WorkGroupListActivityNew wg = workforce();
        ListView list = wg.findViewById(R.id.lv_workgroup);
        View company = row(list, "中建一局三公司");
        list.performItemClick(company, list.getPositionForView(company), 0);
        row(list, "钢筋班组").performClick();
        WokerStatusActivity ws = next(wg, WokerStatusActivity.class);
        ViewGroup tabs = ws.findViewById(R.id.tl_4);
        tap(tabs.getChildAt(1));
        // Fragment index 1 belongs to tab 1 and must be the one shown, not hidden.
        View off = ws.getSupportFragmentManager().getFragments().get(1).getView();
        assertFalse(ws.getSupportFragmentManager().getFragments().get(1).isHidden());
        ListView workers = off.findViewById(R.id.person_status);
        waitUntil(() -> workers.getAdapter() != null);
        assertEquals(View.VISIBLE, off.findViewById(R.id.person_sidrbar).getVisibility());
        assertEquals(Arrays.asList("刘洋", "王强"), names(workers));
        ((TextView) off.findViewById(R.id.filter_edit)).setText("wang");
        assertEquals(Arrays.asList("王强"), names(workers));
        workers.performItemClick(row(workers, "王强"), 0, 0);
        Intent page = nextIntent(ws);
        assertEquals(AttendanceActivityNew.class.getName(), page.getComponent().getClassName());
        // The page intent must use these exact key spellings for user, project and name.
        assertEquals("101", page.getStringExtra("user_Id"));
        assertEquals("1", page.getStringExtra("project_Id"));
        assertEquals("王强", page.getStringExtra("realName"));
    }

    @Test
    public void workerPageFollow() {
        AttendanceActivityNew page = workerPage();
        waitUntil(() -> text(page, R.id.attendance_tv_louhao).equals("1号楼"));
        List<JsonObject> clocks;
        synchronized (server.store()) {
            // The expected figures come from the store's clock-ins for worker 101 in project 1;
            // the empty day argument takes all days. Count, first time and last time are compared.
            clocks = server.store().clocks(101, 1, "");
        }
        assertEquals("王强", text(page, R.id.attendance_tv_name));
        assertEquals(String.valueOf(clocks.size()), text(page, R.id.attendance_tv_SignIn_days));
        assertEquals(Store.s(clocks.get(0), "time"), text(page, R.id.attendance_tv_first_SignIn));
        assertEquals(Store.s(clocks.get(clocks.size() - 1), "time"), text(page, R.id.attendance_tv_last_SignIn));
        assertEquals("3", text(page, R.id.attendance_tv_sum_day));
        // Worker 101 starts out followed, so the first tap unfollows and the second follows again.
        assertTrue(follows("worker", "101"));
        tap(page.findViewById(R.id.attendance_iv_attendance));
        waitForToast("取消关注成功");
        assertFalse(follows("worker", "101"));
        tap(page.findViewById(R.id.attendance_iv_attendance));
        waitForToast("关注成功");
        assertTrue(follows("worker", "101"));
    }

    @Test
    public void attendanceCalendar() {
        AttendanceActivityNew page = workerPage();
        waitUntil(() -> page.findViewById(R.id.calendar) != null);
        CalendarView cal = page.findViewById(R.id.calendar);
        Calendar prev = Calendar.getInstance();
        prev.add(Calendar.MONTH, -1);
        month(cal, page.findViewById(R.id.calendarLeft));
        // Expected header is the year plus "年", then the one-based month plus "月"; Calendar.MONTH
        // counts from 0.
        assertEquals(prev.get(Calendar.YEAR) + "年" + (prev.get(Calendar.MONTH) + 1) + "月", text(page, R.id.calendarCenter));
        month(cal, page.findViewById(R.id.calendarRight));
        String today = Store.today(), free = null;
        synchronized (server.store()) {
            for (int d = 1; free == null; d++) {
                // substring(0, 8) keeps "yyyy-MM-" and a two-digit day is appended, so d = 3 tries
                // day "03". The first day with no clock-in becomes free.
                String day = today.substring(0, 8) + String.format("%02d", d);
                if (server.store().clocks(101, 1, day).isEmpty()) free = day;
            }
        }
        touch(cal, free);
        waitForToast("请点击有考勤记录的日期");
        touch(cal, today);
        AttendanceDetailsActivity details = next(page, AttendanceDetailsActivity.class);
        assertEquals(today, text(details, R.id.tv_time_day));
        waitUntil(() -> "1".equals(text(details, R.id.tv_check_number)));
        RecyclerView rv = details.findViewById(R.id.rv_recycle);
        // Measured and laid out by hand so the RecyclerView creates its child rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1000);
        View rec = rv.getChildAt(0);
        assertEquals("00:01:10", ((TextView) rec.findViewById(R.id.tv_time_check)).getText().toString());
        tap(rec.findViewById(R.id.iv_pull_icon));
        assertEquals(View.VISIBLE, rec.findViewById(R.id.rl_image_center).getVisibility());
        tap(rec.findViewById(R.id.iv_checkin_image));
        Intent photo = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), photo.getComponent().getClassName());
        // The photo viewer gets the clock-in image as the server base URL followed by /files/w1.
        assertEquals(server.baseUrl() + "/files/w1", ((ImageThumb) ((List<?>) photo.getSerializableExtra("image_urls")).get(0)).getImage_url());
        tap(details.findViewById(R.id.ib_last_day));
        // The previous-day button moves the date back one Store.DAY, and that day has two records.
        assertEquals(Store.fmt(System.currentTimeMillis() - Store.DAY, "yyyy-MM-dd"), text(details, R.id.tv_time_day));
        waitUntil(() -> "2".equals(text(details, R.id.tv_check_number)));
    }

    /** Steps the calendar a month and waits until the month's clock-in days are marked again. */
    private static void month(CalendarView cal, View arrow) {
        assertTrue(arrow.performClick());
        // The flag is cleared after the click, so the wait sees only a redraw that follows the new
        // month's data.
        shadowOf(cal).clearWasInvalidated();
        waitUntil(() -> shadowOf(cal).wasInvalidated());
    }

    /** Taps the calendar's cell of a day (yyyy-MM-dd) of the month shown. */
    private static void touch(CalendarView cal, String day) {
        // An exact 700-pixel width with a free height; the coordinates below assume 100-pixel
        // columns.
        cal.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        cal.layout(0, 0, 700, cal.getMeasuredHeight());
        Calendar c = Calendar.getInstance();
        c.set(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1, 1);
        // DAY_OF_WEEK minus 1 is 0 for Sunday, so weeks start on Sunday. For example, a month
        // starting on Wednesday (first = 3) and day 10 gives idx 12: column 5, row 1, so x = 550
        // and y = 60 + 80 + 40 = 180.
        int first = c.get(Calendar.DAY_OF_WEEK) - 1, idx = first + Integer.parseInt(day.substring(8)) - 1;
        float x = 100 * (idx % 7) + 50, y = 60 + 80 * (idx / 7) + 40;
        // A down and an up at the same point form a tap.
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        cal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** My follows' teams tab, last seen with no followed team, loads the teams followed since. */
    @Test
    public void myFollowedTeamsAfterAnEmptyList() {
        // Seeds the cached team list as empty, so the teams tab starts from a list with no
        // followed team.
        PreferenceUtils.setPrefString(app, "MYATTENDANCETEMA", "{\"companys\":[]}");
        Main2Activity main = login();
        tap(main.findViewById(R.id.tab5_btn));
        tap(main.findViewById(R.id.rl_my_focus));
        AttendanceOtherActivity other = next(main, AttendanceOtherActivity.class);
        tap(((ViewGroup) other.findViewById(R.id.tl_4)).getChildAt(1));
        ListView teams = tabList(other, 1, R.id.lv_workgroup);
        // 1500 ms of looper time lets the reload's delayed work run before the row is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        row(teams, "混凝土班组");
    }

    /** The worker page's calendar, ratings and resume tabs are left before their replies arrive. */
    @Test
    public void workerTabsLeftBeforeReplies() {
        login();
        Bundle args = new Bundle();
        args.putString("projectId", "1");
        args.putString("userId", "101");
        args.putString("realName", "王强");
        synchronized (server.store()) {
            // Adding the three fragments and destroying their activity both happen while the
            // store's monitor is held, matching the test's premise that the replies arrive only
            // after destruction.
            ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
            for (Fragment f : new Fragment[]{new DutyFragment(), new MoreCommentFragment(), new RecordFragment()}) {
                f.setArguments(args);
                c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            }
            c.pause().stop().destroy();
        }
        // Then the main looper runs in 100 ms steps for two seconds so late replies reach the
        // destroyed fragments; the test passes if nothing throws.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void workerResume() {
        AttendanceActivityNew page = workerPage();
        tap(((ViewGroup) page.findViewById(R.id.tl_1)).getChildAt(2));
        waitUntil(() -> page.findViewById(R.id.record_container) != null);
        ViewGroup rows = page.findViewById(R.id.record_container);
        List<String> texts = new ArrayList<>();
        // Every child of record_container must be a TextView; texts and order are compared
        // exactly.
        for (int n = 0; n < rows.getChildCount(); n++) texts.add(((TextView) rows.getChildAt(n)).getText().toString());
        assertEquals(Arrays.asList("公司：中建一局三公司", "班组：钢筋班组", "工种：钢筋工", "年龄：35", "进项目时间：2024-03-01",
                "家庭地址：河北省保定市清苑区东闾乡", "紧急联系电话：13900001101", "特殊工种证：是", "特殊工种证有效期至：2026-12-31",
                "三级教育：是", "劳动合同：是"), texts);
    }

    @Test
    public void myFollows() {
        Main2Activity main = login();
        tap(main.findViewById(R.id.tab5_btn));
        tap(main.findViewById(R.id.rl_my_focus));
        AttendanceOtherActivity other = next(main, AttendanceOtherActivity.class);
        ViewGroup tabs = other.findViewById(R.id.tl_4);
        ListView companies = tabList(other, 0, R.id.lv_workgroup);
        row(companies, "中建一局三公司").findViewById(R.id.item_company_attendance).performClick();
        waitForToast("取消关注公司成功");
        assertFalse(follows("company", "1"));
        // Unfollowing the only followed company must empty the companies list.
        waitUntil(() -> companies.getAdapter().getCount() == 0);
        tap(tabs.getChildAt(1));
        ListView teams = tabList(other, 1, R.id.lv_workgroup);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        tap(row(teams, "混凝土班组"));
        Intent team = nextIntent(other);
        assertEquals(WokerStatusActivity.class.getName(), team.getComponent().getClassName());
        // Tapping the team row passes its team and project ids as string extras.
        assertEquals("3", team.getStringExtra("team_id"));
        assertEquals("1", team.getStringExtra("project_id"));
        row(teams, "混凝土班组").findViewById(R.id.company_item_iv_attecndance).performClick();
        waitForToast("取消关注班组成功");
        assertFalse(follows("team", "3"));
        tap(tabs.getChildAt(2));
        ListView workers = tabList(other, 2, R.id.fragment_attendance_personal_lv);
        for (String name : new String[]{"王强", "吴刚"}) {
            View w = row(workers, name);
            // The expected count after unfollowing is taken before the click, so each unfollow
            // must shrink the list by exactly one.
            int left = workers.getAdapter().getCount() - 1;
            workers.performItemClick(w, workers.getPositionForView(w), 0);
            AttendanceActivityNew page = next(other, AttendanceActivityNew.class);
            waitUntil(() -> !text(page, R.id.attendance_tv_louhao).isEmpty());
            tap(page.findViewById(R.id.attendance_iv_attendance));
            waitUntil(() -> workers.getAdapter().getCount() == left);
        }
        assertFalse(follows("worker", "106"));
        // Reopening my follows must show an empty workers tab, since both followed workers were
        // removed.
        tap(main.findViewById(R.id.rl_my_focus));
        AttendanceOtherActivity again = next(main, AttendanceOtherActivity.class);
        tap(((ViewGroup) again.findViewById(R.id.tl_4)).getChildAt(2));
        ListView none = again.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.fragment_attendance_personal_lv);
        assertEquals(0, none.getAdapter().getCount());
    }

    /** The list of tab n once its first answer is shown. */
    private static ListView tabList(AttendanceOtherActivity a, int n, int id) {
        // Fragment n matches tab n; the list is returned only after dataCount reports data.
        ListView l = a.getSupportFragmentManager().getFragments().get(n).getView().findViewById(id);
        waitUntil(() -> dataCount(l) > 0);
        return l;
    }

    /** Worker 王强's page, logged in, with the extras the team lists put. */
    private AttendanceActivityNew workerPage() {
        login();
        Intent i = new Intent(app, AttendanceActivityNew.class);
        i.putExtra("project_Id", "1");
        i.putExtra("user_Id", "101");
        i.putExtra("realName", "王强");
        return start(AttendanceActivityNew.class, i);
    }

    private static void tap(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> names(ListView l) {
        List<String> r = new ArrayList<>();
        // Each adapter item must be a Worker, otherwise the cast throws.
        for (int n = 0; n < l.getAdapter().getCount(); n++) r.add(((Worker) l.getAdapter().getItem(n)).getUser_name());
        return r;
    }

    private WorkGroupListActivityNew workforce() {
        Main2Activity main = home();
        tile(main, 0);
        WorkGroupListActivityNew wg = next(main, WorkGroupListActivityNew.class);
        // Both company groups present marks that the list has loaded.
        waitUntil(() -> ((ExpandableListView) wg.findViewById(R.id.lv_workgroup)).getExpandableListAdapter().getGroupCount() == 2);
        return wg;
    }

    /** The laid-out list row showing this text. */
    private static View row(ListView list, String label) {
        // A one-element array lets the lambda hand back the view it found.
        View[] found = new View[1];
        waitUntil(() -> {
            // Measure and layout run again on every poll, so rows added by later data become
            // children. Only rows laid out within the 1920-pixel height are searched, and a later
            // match overwrites an earlier one.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int n = 0; n < list.getChildCount(); n++) if (has(list.getChildAt(n), label)) found[0] = list.getChildAt(n);
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean has(View v, String label) {
        // The match is on exact full text, not on a substring.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) for (int n = 0; n < ((ViewGroup) v).getChildCount(); n++) if (has(((ViewGroup) v).getChildAt(n), label)) return true;
        return false;
    }

    private boolean follows(String kind, String target) {
        synchronized (server.store()) {
            return server.store().follows(1, 1, kind, target);
        }
    }

}
