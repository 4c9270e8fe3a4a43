/*
 * Robolectric tests that drive the app's safety and quality problem screens against a local stub
 * server and check both what the screens show and what the server's store ends up holding. Each
 * test first logs in, usually through enter(), which also picks a project. The private helpers
 * then act on views directly: they find views by exact text, build list rows through the adapter,
 * and start pickers by hand, passing their results back with Robolectric's receiveResult. Every
 * read of the server store locks on the store object, because the app's requests reach it from
 * other threads. Some tests change the store before or between screens to set up a problem's
 * state.
 */
package com.meldelix.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hgy.fragment.HgyListFragment;
import com.android.hgy.mode.ProblemListMode;
import com.android.hgy.view.PullListView;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.meldelix.AppTestBase;
import com.meldelix.R;
import com.meldelix.activity.*;
import com.meldelix.base.BaseApplication;
import com.meldelix.dao.UploadDao;
import com.meldelix.main.Main2Activity;
import com.meldelix.main.fragment.HomeQualityFragment;
import com.meldelix.main.fragment.HomeSaftyFragment;
import com.meldelix.main.fragment.WorkBenchChildFragment;
import com.meldelix.main.fragment.WorkBenchFragment;
import com.meldelix.service.UploadQuestionService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import stubserver.StubServer;

/** Workbench inbox, problem lists, report, detail and log, rectify, accept/fail/back, remark, reassign. */
public class ProblemJobsTest extends AppTestBase {

    /**
     * Scans the store's problems in order and returns the first whose id equals the given one, or
     * null if none does; field() and the tests dereference the result, so they rely on the id
     * existing.
     */
    private JsonObject problem(String id) {
        synchronized (server.store()) {
            for (JsonObject p : server.store().problems) if (p.get("id").getAsString().equals(id)) return p;
        }
        return null;
    }

    /**
     * Returns the last problem in the store's list, which the reporting tests read as the one
     * their submit just created; an empty list would throw IndexOutOfBoundsException.
     */
    private JsonObject lastProblem() {
        synchronized (server.store()) {
            return server.store().problems.get(server.store().problems.size() - 1);
        }
    }

    /**
     * getAsString turns JSON numbers and booleans into text, so a stored status 2 reads "2" and
     * refused true reads "true". Taking the store's monitor again inside problem() is allowed
     * because Java locks are re-entrant.
     */
    private String field(String id, String key) {
        synchronized (server.store()) {
            return problem(id).get(key).getAsString();
        }
    }

    /** Logs in and picks the project in the side menu (阳光花园一期 has houses, 滨河大道改造工程 a site plan). */
    private Main2Activity enter(String project) {
        // The side menu is a ListView of projects; the loop walks its rows until one holds a
        // TextView whose text is exactly the project name. row() waits for the adapter to reach
        // each position, so the scan keeps pace with rows as they load.
        Main2Activity main = login();
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        int row = 0;
        while (find(row(menu, row), project) == null) row++;
        itemClick(menu, row);
        // Returns only after the application-wide current project carries the chosen name, because
        // the screens opened afterwards load their data for that project.
        waitUntil(() -> BaseApplication.getmCurrentProInfo() != null && project.equals(BaseApplication.getmCurrentProInfo().getProject_name()));
        return main;
    }

    private Main2Activity enter() {
        return enter("阳光花园一期");
    }

    /**
     * Picks, among the activity's support fragments, the one of this type whose "_data" argument
     * equals the given number, and waits until such a fragment exists. A later match overwrites an
     * earlier one. The one-slot array holds the result because a lambda cannot assign a local
     * variable.
     */
    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type, int data) {
        Object[] f = new Object[1];
        waitUntil(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments())
                if (type.isInstance(x) && x.getArguments().getInt("_data") == data) f[0] = x;
            return f[0] != null;
        });
        return type.cast(f[0]);
    }

    /** A list page's rows as ids, "" once its empty view shows, null while it loads. */
    private static String rows(HgyListFragment<ProblemListMode.Problem> f) {
        // Returning null here means waitUntil(() -> "54".equals(rows(f))) keeps polling until
        // loading has finished, rather than comparing against a half-filled list.
        if (f.getView() == null || find(f.getView(), "数据加载中") != null) return null;
        if (find(f.getView(), "暂无内容") != null) return "";
        StringBuilder b = new StringBuilder();
        // Ids are joined in adapter order with commas, so a page holding problems 51 and 53 gives
        // "51,53".
        for (int i = 0; i < f.getCount(); i++) b.append(i > 0 ? "," : "").append(f.getItem(i).getId());
        return b.toString();
    }

    /**
     * Clicks the tab at this index, then looks up the fragment whose "_data" argument equals the
     * same index; the helper relies on each tab page carrying its position in that argument.
     */
    private static <T extends Fragment> T tab(FragmentActivity a, Class<T> type, int tab) {
        ((ViewGroup) a.findViewById(R.id.commtablayout)).getChildAt(tab).performClick();
        return fragment(a, type, tab);
    }

    /** The row view the list's adapter builds for a position (rows set their own click listener). */
    private static View row(AdapterView<?> list, int position) {
        // Waits until the adapter reports more items than the position. It then builds a fresh row
        // with no recycled view; because rows install their own click listener, performClick on
        // this detached view still runs the app's handler.
        waitUntil(() -> dataCount(list) > position);
        return list.getAdapter().getView(position, null, list);
    }

    private static void itemClick(AdapterView<?> list, int position) {
        // The same number is passed as both position and id.
        list.performItemClick(row(list, position), position, position);
        waitUntil(() -> true);
    }

    /** Opens the picker behind a field, picks the rows, confirms and hands the result back. */
    private static void pick(Activity from, int field, Class<? extends Activity> picker, int... rows) {
        // The field's click starts the picker; the started intent is captured and used to start
        // the picker by hand. Passing that same intent back to receiveResult at the end lets the
        // form match the result to its request.
        click(from, field);
        Intent intent = nextIntent(from);
        Activity p = start(picker, intent);
        for (int r : rows) itemClick(((PullListView) p.findViewById(R.id.hgy_listview)).getListView(), r);
        click(p, R.id.toolbar_title_right);
        // Confirming in the toolbar must finish the picker. Only then are its result code and
        // result intent the ones the form will read.
        assertTrue(p.isFinishing());
        shadowOf(from).receiveResult(intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /** Taps the add tile of a form's photo grid; the picker hands back an image file written here. */
    private static void addPhoto(Activity a, int grid) throws Exception {
        RecyclerView rv = (RecyclerView) a.findViewById(grid);
        waitUntil(() -> rv.getChildCount() > 0);
        // The add tile is the grid's last child, so a tap there opens the image picker even when
        // photos are already shown.
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        Intent intent = nextIntent(a);
        assertEquals(ImageGridActivity.class.getName(), intent.getComponent().getClassName());
        // A real 40 by 30 pixel JPEG is written to a temp file so the form gets a readable image
        // path. It is handed back as a one-item list under the image picker library's result code
        // and extra key, as the library's own activity would return it.
        File f = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = f.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(a).receiveResult(intent, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        waitUntil(() -> true);
    }

    /** Waits for a shown FlycoDialog and taps its button with this text. */
    private static void dialogButton(String text) {
        // Waits until the newest dialog is a shown NormalDialog. It then taps the first TextView
        // in the dialog window whose text matches, which covers buttons because Button extends
        // TextView.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog && ShadowDialog.getLatestDialog().isShowing());
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        waitUntil(() -> true);
    }

    /**
     * Depth-first, pre-order search that tests the root view itself first. It returns the first
     * view the predicate accepts, or null when none in the tree does.
     */
    private static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) return f;
        }
        return null;
    }

    private static View find(View v, String text) {
        // Matches exact text only, so "2" will not match "12" or a TextView holding "2 ".
        return find(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
    }

    /** Taps the "more" button and the popup menu's item with this title. */
    private static void menu(Activity a, String title) {
        // The more button opens a popup window; the first ListView inside the latest popup's
        // content holds the menu items. Every item whose title equals the given text is clicked,
        // not just the first.
        click(a, R.id.toolbar_add);
        ListView l = (ListView) find(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), x -> x instanceof ListView);
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (title.equals(String.valueOf(((MenuItem) l.getAdapter().getItem(i)).getTitle()))) itemClick(l, i);
    }

    /** Taps a plan once its picture shows; x and y are view pixels. */
    private static void tap(View plan, float x, float y) {
        // A height of zero means the plan has not been laid out yet, and touches would fall
        // outside it. Down and up at the same point 50 ms apart form a single tap that the plan
        // turns into an area choice.
        waitUntil(() -> plan.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        plan.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        plan.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the tile of the main screen's grid at this position. */
    private static <T extends Activity> T tile(Main2Activity main, int position, Class<T> type) {
        // Grid tiles react to a click on their inner item layout rather than to an item click on
        // the grid, so the helper clicks that child inside the built row.
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        row(grid, position).findViewById(R.id.ll_item).performClick();
        return next(main, type);
    }

    private ActivityProblemDetail detail(String id) {
        // Starts the detail screen directly with type "-2" and the problem id, bypassing the
        // lists. The wait for a non-empty status line means the problem data has loaded.
        ActivityProblemDetail d = start(ActivityProblemDetail.class, new Intent(app, ActivityProblemDetail.class).putExtra("_type", "-2").putExtra("_data", id));
        waitUntil(() -> text(d, R.id.problem_status).length() > 0);
        return d;
    }

    @Test
    public void workbenchInboxShowsUnreadAndOpensProblem() {
        Main2Activity main = enter();
        click(main, R.id.tab1_btn);
        // Tab button 1 shows the workbench fragment. Its child fragments are told apart by their
        // "_data" argument, and the second tab page uses 1.
        Fragment bench = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof WorkBenchFragment).findFirst().get();
        // The 安全质量 tab reloads for the project chosen in the menu.
        ((ViewGroup) bench.getView().findViewById(R.id.commtablayout)).getChildAt(1).performClick();
        WorkBenchChildFragment p = (WorkBenchChildFragment) bench.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("_data") == 1).findFirst().get();
        // Five rows on this tab for the chosen project; the badge check below expects the unread
        // count of 2 to be shown.
        waitUntil(() -> p.getCount() == 5);
        // 51 and 53 are unread for 张建国.
        assertTrue(find(bench.getView().findViewById(R.id.commtablayout), "2").isShown());
        int row = 0;
        while (!p.getItem(row).getId().equals("53")) row++;
        View r = row(p.pullListView.getListView(), row);
        assertEquals("安全：2号楼楼梯口临边防护缺失", ((TextView) r.findViewById(R.id.company_name)).getText().toString());
        r.performClick();
        ActivityProblemDetail d = next(main, ActivityProblemDetail.class);
        waitUntil(() -> text(d, R.id.problem_status).equals("状态：已过期"));
        // Opening the detail marks the problem as read on the server: the store's "reads" array
        // for 53 gains the string "1".
        waitUntil(() -> problem("53").get("reads").toString().contains("\"1\""));
    }

    @Test
    public void browseByStatusAndFilter() {
        Main2Activity main = enter();
        HgyHomeSaftyActivity s = tile(main, 3, HgyHomeSaftyActivity.class);
        // Safety problems of project 1 that concern 张建国: 54 accepted, 53 overdue, 55 closed.
        String[] expect = {"", "", "54", "53", "55"};
        for (int t = 0; t < 5; t++) {
            HomeSaftyFragment f = tab(s, HomeSaftyFragment.class, t);
            // The array element is copied into a local because the lambda passed to waitUntil can
            // only capture effectively final variables.
            String e = expect[t];
            waitUntil(() -> e.equals(rows(f)));
        }
        menu(s, "我报告的");
        assertEquals("安全-我报告的", text(s, R.id.toolbar_title));
        // After switching to the reported-by-me filter, tab 3 empties while tab 2 still lists 54,
        // so the filter reloads the pages with a narrower set.
        HomeSaftyFragment overdue = tab(s, HomeSaftyFragment.class, 3), accepted = tab(s, HomeSaftyFragment.class, 2);
        waitUntil(() -> "".equals(rows(overdue)) && "54".equals(rows(accepted)));
        HgyHomeQualityActivity q = tile(main, 4, HgyHomeQualityActivity.class);
        HomeQualityFragment toRectify = fragment(q, HomeQualityFragment.class, 0);
        waitUntil(() -> "51".equals(rows(toRectify)));
    }

    @Test
    public void reportProblemOnRoom() throws Exception {
        Main2Activity main = enter();
        HgyHomeSaftyActivity s = tile(main, 3, HgyHomeSaftyActivity.class);
        // The menu path goes from building grid to floor list to room grid to room plan. Each step
        // is an activity started by the previous one and taken with next().
        menu(s, "添加问题");
        HgySelectBuildingActivity b = next(s, HgySelectBuildingActivity.class);
        itemClick((GridView) b.findViewById(R.id.grid_building), 0);
        HgySelectFloorActivity f = next(b, HgySelectFloorActivity.class);
        assertEquals("1 - 栋", text(f, R.id.building_no));
        GridView rooms = (GridView) row((ListView) f.findViewById(R.id.list_view), 0).findViewById(R.id.grid_view);
        row(rooms, 0).performClick();
        HgySelectRoomActivity r = next(f, HgySelectRoomActivity.class);
        assertEquals("1栋1层0101", text(r, R.id.area_text));
        // These view pixels fall inside an area of the room plan; the toast naming that area shows
        // the tap hit it before the form opens.
        tap(r.findViewById(R.id.area_image), 250, 185);
        waitForToast("卫生间");
        HgyBuildingQuestionFeedBack form = next(r, HgyBuildingQuestionFeedBack.class);
        assertEquals("1栋1楼0101 卫生间", text(form, R.id.question_postion));
        assertEquals("张建国", text(form, R.id.question_auth));
        fillForm(form);
        type(form, R.id.question_desc, "楼梯口缺少防护栏");
        click(form, R.id.btn_ok);
        dialogButton("确定");
        next(form, HgyHomeSaftyActivity.class);
        // p is the store's own object, not a copy, so the field reads below hold the store lock
        // again.
        JsonObject p = lastProblem();
        synchronized (server.store()) {
            assertEquals("楼梯口缺少防护栏", p.get("remark").getAsString());
            assertEquals("11", p.get("problem_type_id").getAsString());
            assertEquals("2", p.get("principal").getAsString());
            assertEquals("1", p.get("principal_team_id").getAsString());
            assertEquals("1", p.get("observer_list").getAsString());
            // The ids asserted here are what the choices in fillForm and the tapped room area map
            // to in the stub data; for example, picker row 1 of the type list stores type 11.
            assertEquals("101", p.get("house_id").getAsString());
            assertEquals("4", p.get("house_layout_area_id").getAsString());
            assertEquals(1, p.getAsJsonArray("picture").size());
        }
        HomeSaftyFragment toRectify = fragment(s, HomeSaftyFragment.class, 0);
        // The new problem's id must be the only row of the to-rectify tab.
        waitUntil(() -> p.get("id").getAsString().equals(rows(toRectify)));
    }

    /** A room whose house has no info opens the form with only the tapped area, as HgySelectRoomActivity does. */
    @Test
    public void reportOnAreaOfRoomWithoutHouseInfo() {
        login();
        com.android.hgy.mode.HouseMode.HouseArea area = new com.android.hgy.mode.HouseMode.HouseArea();
        area.setName("卫生间");
        // The intent carries only type "-1", a session id and the area. The leading space in the
        // expected position text below stands where the house part would be.
        Intent i = new Intent(app, HgyBuildingQuestionFeedBack.class)
                .putExtra("_type", "-1").putExtra("SESSION_ID", "1").putExtra("CITY_ID", area);
        HgyBuildingQuestionFeedBack form = start(HgyBuildingQuestionFeedBack.class, i);
        assertEquals(" 卫生间", text(form, R.id.question_postion));
    }

    /** Type row 1, a deadline in 3 days, 李文华 in charge, the first team, 张建国 copied and one photo. */
    private static void fillForm(HgyBuildingQuestionFeedBack form) throws Exception {
        pick(form, R.id.question_type, ActSelectProblemItem.class, 1);
        click(form, R.id.question_period);
        DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year, so January 30 plus 3 days gives February 2. The
        // dialog receives a zero-based month, and the field must then show it as yyyy-MM-dd.
        c.add(Calendar.DAY_OF_MONTH, 3);
        dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dp.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), text(form, R.id.question_period));
        // The people picker is used for three fields; which list it shows depends on the field
        // that opened it. Row 1 for the person in charge must read back as the expected name.
        pick(form, R.id.question_fuze, ActSelectBuildingPeople.class, 1);
        assertEquals("李文华", text(form, R.id.question_fuze));
        pick(form, R.id.question_banzu, ActSelectBuildingPeople.class, 0);
        pick(form, R.id.question_copy, ActSelectBuildingPeople.class, 0);
        addPhoto(form, R.id.question_image);
    }

    @Test
    public void formChecksOnPlanAndQueuedReportIsResent() throws Exception {
        Main2Activity main = enter("滨河大道改造工程");
        HgyHomeQualityActivity q = tile(main, 4, HgyHomeQualityActivity.class);
        menu(q, "添加问题");
        HgySelectAreaActivity area = next(q, HgySelectAreaActivity.class);
        waitUntil(() -> text(area, R.id.area_text).equals("滨河大道总平面图"));
        tap(area.findViewById(R.id.area_image), 10, 10);
        HgyBuildingQuestionFeedBack form = next(area, HgyBuildingQuestionFeedBack.class);
        // The position text starts with a space because a plan area has no house part.
        assertEquals(" K0+000~K0+500段", text(form, R.id.question_postion));
        // Validation runs in a fixed order: first the type, then the description, each with its
        // own toast.
        click(form, R.id.btn_ok);
        waitForToast("请选择问题类别");
        fillForm(form);
        click(form, R.id.btn_ok);
        waitForToast("请描述问题");
        type(form, R.id.question_desc, "路面裂缝");
        // The server is out of reach: the report is queued, and the service sends it once it is back.
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
        Map<String, String> sessions;
        // The login sessions are copied out before the server stops so the new server can accept
        // the same tokens later.
        synchronized (server.store()) {
            sessions = new HashMap<>(server.store().sessions);
        }
        server.stop();
        click(form, R.id.btn_ok);
        waitForToast("提交问题失败，请稍后再试。");
        dialogButton("允许");
        next(form, HgyHomeQualityActivity.class);
        // After the failed submit and the allow button, exactly one report waits in the local
        // upload table, and the upload service has been started.
        assertEquals(1, new UploadDao(app).getUploadsList().size());
        assertEquals(UploadQuestionService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // a failed pass is not repeated at once
        AtomicInteger tries = new AtomicInteger();
        Thread counter;
        // A bare socket on the same port accepts each connection and closes it at once with linger
        // 0, which resets the connection; each close is counted as one upload attempt.
        try (ServerSocket down = new ServerSocket(port)) {
            counter = new Thread(() -> {
                try {
                    while (true) {
                        Socket s = down.accept();
                        s.setSoLinger(true, 0);
                        s.close();
                        tries.incrementAndGet();
                    }
                } catch (IOException e) {
                }
            });
            counter.start();
            Robolectric.buildService(UploadQuestionService.class).create();
            waitUntil(() -> tries.get() > 0);
            // After the first attempt, one more second passes; at most two attempts in that window
            // means the service does not retry a failed pass right away.
            Thread.sleep(1000);
        }
        counter.join();
        assertTrue(tries.get() <= 2);
        // A fresh stub server on the original port gets the saved sessions back. A newly created
        // service then sends the queued report, and the test waits until the upload table is
        // empty.
        server = StubServer.start(port);
        synchronized (server.store()) {
            server.store().sessions.putAll(sessions);
        }
        Robolectric.buildService(UploadQuestionService.class).create();
        waitUntil(() -> new UploadDao(app).getUploadsList().isEmpty());
        JsonObject p = lastProblem();
        synchronized (server.store()) {
            assertEquals("路面裂缝", p.get("remark").getAsString());
            // A report made on a site plan is stored with root id "-2" and the plan area id
            // instead of house fields.
            assertEquals("-2", p.get("root_id").getAsString());
            assertEquals("1", p.get("paper_area_id").getAsString());
        }
    }

    @Test
    public void detailAndLogFromQualityList() {
        Main2Activity main = enter();
        HgyHomeQualityActivity q = tile(main, 4, HgyHomeQualityActivity.class);
        HomeQualityFragment toAccept = tab(q, HomeQualityFragment.class, 1);
        waitUntil(() -> "52".equals(rows(toAccept)));
        row(toAccept.pullListView.getListView(), 0).performClick();
        ActivityProblemDetail d = next(q, ActivityProblemDetail.class);
        waitUntil(() -> text(d, R.id.problem_status).equals("状态：待验收"));
        assertEquals("质量问题详情", text(d, R.id.toolbar_title));
        assertEquals("问题描述：1号楼3层板筋间距超差", text(d, R.id.problem_desc));
        assertEquals("问题类别：钢筋间距超差", text(d, R.id.problem_type));
        assertEquals("问题位置：1栋>3层> ", text(d, R.id.problem_position));
        // A problem waiting for acceptance offers the check button but not the rectify button, and
        // its accept grid shows the one stored picture.
        assertTrue(d.findViewById(R.id.btn_check_ok).isShown());
        assertFalse(d.findViewById(R.id.btn_accept).isShown());
        assertEquals(1, ((GridView) d.findViewById(R.id.accept_gridview)).getAdapter().getCount());
        click(d, R.id.toolbar_add);
        ActivityProblemBlog log = next(d, ActivityProblemBlog.class);
        ListView l = (ListView) log.findViewById(R.id.lv_news_center);
        // The log lists two entries; the second row's name line ends with the rectify text.
        assertEquals(2, l.getAdapter().getCount());
        assertTrue(((TextView) row(l, 1).findViewById(R.id.blog_name)).getText().toString().endsWith("整改：已重新绑扎"));
    }

    @Test
    public void rectify() throws Exception {
        enter();
        ActivityProblemDetail d = detail("51");
        // The rectify screen checks its inputs in this order: description, then image, then team,
        // each with its own toast.
        click(d, R.id.btn_accept);
        ActivityProblemAccept a = next(d, ActivityProblemAccept.class);
        click(a, R.id.btn_accept);
        waitForToast("请输入整改说明");
        type(a, R.id.accept_desc, "已凿除松散混凝土并修补");
        click(a, R.id.btn_accept);
        waitForToast("请添加图片");
        addPhoto(a, R.id.accept_image);
        click(a, R.id.btn_accept);
        waitForToast("请选择班组");
        pick(a, R.id.question_banzu, ActSelectBuildingPeople.class, 1);
        assertEquals("木工班组", text(a, R.id.question_banzu));
        click(a, R.id.btn_accept);
        dialogButton("确定");
        next(a, HgyHomeQualityActivity.class);
        // After submitting, the stored status becomes "2", the team becomes the one picked in row
        // 1, and the stored picture value starts with "f".
        assertEquals("2", field("51", "status"));
        assertEquals("2", field("51", "principal_team_id"));
        assertTrue(field("51", "unsolved_picture").startsWith("f"));
    }

    /** Opens the check screen from a detail button, writes the remark, adds a photo unless marking, and submits. */
    private void check(String id, int button, String remark, boolean photo) throws Exception {
        ActivityProblemDetail d = detail(id);
        // The button must be visible on the detail before it is clicked, so the test fails when
        // the problem's state does not offer that action.
        assertTrue(d.findViewById(button).isShown());
        click(d, button);
        ActivityProblemCheck c = next(d, ActivityProblemCheck.class);
        click(c, R.id.btn_submit);
        // A description is always required. The image toast is checked only when a photo is
        // required, since marking submits without one.
        waitForToast("请输入说明");
        type(c, R.id.check_desc, remark);
        if (photo) {
            click(c, R.id.btn_submit);
            waitForToast("请添加图片");
            addPhoto(c, R.id.check_images);
        }
        click(c, R.id.btn_submit);
        dialogButton("确定");
        next(c, HgyHomeQualityActivity.class);
    }

    @Test
    public void failAcceptAndSendBack() throws Exception {
        enter();
        // Failing the check returns the problem to status "1" and raises rework_count to "1".
        check("52", R.id.btn_check_no, "间距仍超差", true);
        assertEquals("1", field("52", "status"));
        assertEquals("1", field("52", "rework_count"));
        synchronized (server.store()) {
            // Setting status 2 straight in the store stands for the rectification, so the check
            // button is offered again for a passing check.
            problem("52").addProperty("status", 2); // 李文华 rectifies it again
        }
        check("52", R.id.btn_check_ok, "复查合格", true);
        assertEquals("3", field("52", "status"));
        // Sending a problem back sets its stored refused flag to true.
        check("51", R.id.btn_back, "不属于本班组", true);
        assertEquals("true", field("51", "refused"));
    }

    @Test
    public void remark() throws Exception {
        enter();
        // Marking needs no photo; the note then appears as the second entry in the problem's log.
        check("51", R.id.btn_mark, "明天安排修补", false);
        ActivityProblemDetail d = detail("51");
        click(d, R.id.toolbar_add);
        ListView l = (ListView) next(d, ActivityProblemBlog.class).findViewById(R.id.lv_news_center);
        assertTrue(((TextView) row(l, 1).findViewById(R.id.blog_name)).getText().toString().endsWith("标记：明天安排修补"));
    }

    @Test
    public void reassign() {
        synchronized (server.store()) {
            // The store is changed before login so that the detail screen loads problem 52 as
            // refused, which offers reselect instead of rectify.
            problem("52").addProperty("status", 1);
            problem("52").addProperty("refused", true); // 李文华 sent it back
        }
        enter();
        ActivityProblemDetail d = detail("52");
        assertTrue(d.findViewById(R.id.btn_reselect).isShown());
        assertFalse(d.findViewById(R.id.btn_accept).isShown());
        click(d, R.id.btn_reselect);
        // The reselect screen is started by hand from the captured intent, and its result is
        // passed back to the detail with the same intent.
        Intent intent = nextIntent(d);
        ActivityReselectPeople r = start(ActivityReselectPeople.class, intent);
        click(r, R.id.btn_save);
        // Saving without a person in charge is rejected with a toast before any request is made.
        waitForToast("请选择责任人");
        pick(r, R.id.question_fuze, ActSelectBuildingPeople.class, 0);
        pick(r, R.id.question_banzu, ActSelectBuildingPeople.class, 2);
        assertEquals("张建国", text(r, R.id.question_fuze));
        click(r, R.id.btn_save);
        waitUntil(r::isFinishing);
        shadowOf(d).receiveResult(intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        // Once the result is handed back, the detail reloads and shows the rectify button again,
        // while reselect hides. The store records the new person in charge and team.
        waitUntil(() -> d.findViewById(R.id.btn_accept).isShown());
        assertFalse(d.findViewById(R.id.btn_reselect).isShown());
        assertEquals("1", field("52", "principal"));
        assertEquals("3", field("52", "principal_team_id"));
    }
}
