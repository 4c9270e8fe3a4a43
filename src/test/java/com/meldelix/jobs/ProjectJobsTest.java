/*
 * Robolectric tests that log in, drive the main screen's project features against the stub server,
 * and then check both the screen text and the server's Store. drawer(), row() and tap() open the
 * side drawer, read its rows by laid-out child and tap them, so their indexes match adapter
 * positions only once drawer() has waited for every row. The tests cover pinning and switching
 * projects, deleting every project and recovering through the create prompt, creating a project
 * with a picked district and a member, the create form's input checks, the dashboard's weather and
 * people counts, and the navigation tile. Store contents are read inside synchronized blocks on
 * the store, as every test here does.
 */
package com.meldelix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.google.gson.JsonObject;
import com.meldelix.AppTestBase;
import com.meldelix.R;
import com.meldelix.activity.CreateProjectActivity;
import com.meldelix.base.BaseApplication;
import com.meldelix.main.Main2Activity;
import com.meldelix.utils.SpTools;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;


import stubserver.Store;

/** Project jobs: switch/pin, delete, create, the dashboard, one-key navigation. */
public class ProjectJobsTest extends AppTestBase {

    /** A phone is in touch mode once tapped, and its windows then focus no view of their own. */
    @Before
    public void touchMode() {
        // Runs before every test, so each activity the test opens starts in touch mode.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    /**
     * The toolbar title shows the current project's name; deleteProject expects it empty once no
     * project is left.
     */
    private static String title(Main2Activity main) {
        return text(main, R.id.toolbar_title);
    }

    /** Opens the drawer with the hamburger and waits for its rows. */
    private static ListView drawer(Main2Activity main, int rows) {
        // Wait, click and idle run in that order so the returned list already holds the expected
        // rows and the drawer is open.
        ListView menu = (ListView) main.findViewById(R.id.lv_menu);
        // Both counts must match: the adapter can hold rows before the list has laid them out, and
        // row() and tap() use getChildAt, which needs the laid-out children.
        waitUntil(() -> menu.getAdapter().getCount() == rows && menu.getChildCount() == rows);
        Toolbar bar = (Toolbar) main.findViewById(R.id.toolbar);
        // Every ImageButton in the toolbar is clicked; the hamburger is found by its type because
        // no id is used for it.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        }
        // Idling the main looper runs the work the click posted before the caller reads the
        // drawer.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private static String row(ListView menu, int i) {
        // Uses the laid-out child at index i, which stands for adapter position i only because
        // drawer() waited until every row was a child.
        return ((TextView) menu.getChildAt(i).findViewById(R.id.tv_menu_project_name)).getText().toString();
    }

    private static void tap(ListView menu, int i) {
        // Passes the child view, position i and id 0; the looper is then idled so the app's switch
        // finishes before the title is checked.
        menu.performItemClick(menu.getChildAt(i), i, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject project(int id) {
        synchronized (server.store()) {
            // Builds the project's JSON as the store shapes it, with 1 as the second argument as
            // all callers here pass.
            return server.store().projectJson(server.store().project(id), 1);
        }
    }

    @Test
    public void switchAndPinProject() {
        Main2Activity main = login();
        // The logged-in user starts in two projects; the first is the current one.
        ListView menu = drawer(main, 2);
        assertEquals("阳光花园一期", title(main));
        assertEquals("滨河大道改造工程", row(menu, 1));
        // The pin button of the second row.
        menu.getChildAt(1).findViewById(R.id.img_menu_top).performClick();
        waitForToast("置顶成功");
        synchronized (server.store()) {
            // member(project, user): a top_order above zero on user 1's membership of project 2
            // marks the pin on the server.
            assertTrue(Store.l(server.store().member(2, 1), "top_order") > 0);
        }
        // Pinning moves the row to the top of the list but leaves the current project, and so the
        // title, unchanged.
        waitUntil(() -> row(menu, 0).equals("滨河大道改造工程"));
        assertEquals("阳光花园一期", title(main));
        tap(menu, 0);
        assertEquals("滨河大道改造工程", title(main));
        // Tapping the row switches the current project, which the application object then reports
        // as id "2".
        assertEquals("2", BaseApplication.getProID());
        TextView online = (TextView) main.findViewById(R.id.project_item_tv_peoples);
        String expected = Store.s(project(2), "total_online_people");
        // The online count loads after the switch, so the test waits for it to equal the store's
        // figure for project 2.
        waitUntil(() -> expected.equals(online.getText().toString()));
    }

    @Test
    public void deleteProject() {
        Main2Activity main = login();
        // Switching to project 2 first fixes the order of deletion: project 2 goes first, then
        // project 1.
        tap(drawer(main, 2), 1);
        // The first pass deletes project 2 and leaves project 1 in the title; the second deletes
        // project 1 and leaves the title empty.
        for (String left : new String[]{"阳光花园一期", ""}) {
            click(main, R.id.toolbar_title_right);
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals("是否删除该项目？", ((TextView) ask.findViewById(R.id.dialog_project_del_tv_del)).getText().toString());
            ask.findViewById(R.id.dialog_tv_ok).performClick();
            waitForToast("删除成功");
            // Clears the toast so the second pass waits for a fresh success toast, not the first
            // pass's one.
            ShadowToast.reset();
            assertEquals(left, title(main));
        }
        synchronized (server.store()) {
            // Deletion marks both memberships as removed in the store.
            assertTrue(Store.b(server.store().member(1, 1), "removed"));
            assertTrue(Store.b(server.store().member(2, 1), "removed"));
        }
        assertEquals(0, ((ListView) main.findViewById(R.id.lv_menu)).getAdapter().getCount());
        // With no project left, the latest dialog is the tip that offers to create one.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.dialog_no_pro_tip_create).performClick();
        CreateProjectActivity create = next(main, CreateProjectActivity.class);
        // A city is required before creating (createProjectMistakes checks the toast), so one is
        // picked first.
        pickCity(create);
        type(create, R.id.project_name, "河西新城住宅");
        click(create, R.id.craete_company_button);
        waitForToast("创建成功");
        // After creating, the drawer holds only the new project and it becomes current.
        drawer(main, 1);
        assertEquals("河西新城住宅", title(main));
    }

    /**
     * Adds a member by hand through the add-member popup and returns its dialog, so callers can
     * check whether it closed.
     */
    private Dialog memberDialog(CreateProjectActivity create, String name, String phone) {
        click(create, R.id.rl_add_mumber);
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.add_mumber_from_hand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's fields have no ids: under the content root, child 0 is the name field,
        // child 1 the phone field, and the first child of child 2 is the confirm button.
        ViewGroup fields = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText(name);
        ((EditText) fields.getChildAt(1)).setText(phone);
        ((ViewGroup) fields.getChildAt(2)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private CreateProjectActivity openCreate(Main2Activity main) {
        // The Me tab, then its rl_mycreate row, opens the create page.
        click(main, R.id.tab5_btn);
        click(main, R.id.rl_mycreate);
        return next(main, CreateProjectActivity.class);
    }

    private static void pick(ListView list, String name) {
        // Waits for both data and laid-out rows, because getChildAt(i) is used for the click.
        waitUntil(() -> dataCount(list) > 0 && list.getChildCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are compared as the strings themselves; if no item matches, the
            // AssertionError carries the missing name.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(name);
    }

    /** Taps 所在城市 and picks a district; the screen reports the focus its layout gives, as the window would. */
    private static void pickCity(CreateProjectActivity create) {
        // The shadow activity reports no current focus unless one is set, so the decor view's
        // focused child is copied into it.
        shadowOf(create).setCurrentFocus(create.getWindow().getDecorView().findFocus());
        click(create, R.id.rl_project_city);
        ListView cities = (ListView) create.findViewById(R.id.select_city_lv);
        // The same list shows province, city and district in turn; the municipality is picked at
        // both of the first two levels, giving "天津市 天津市 河西区".
        pick(cities, "天津市");
        pick(cities, "天津市");
        pick(cities, "河西区");
    }

    @Test
    public void createProject() {
        Main2Activity main = login();
        // Two projects before creation; the drawer call at the end expects three.
        drawer(main, 2);
        CreateProjectActivity create = openCreate(main);
        pickCity(create);
        // Once the district is picked, the city list is no longer in the activity.
        assertNull(create.findViewById(R.id.select_city_lv));
        assertEquals("天津市 天津市 河西区", text(create, R.id.project_city));
        type(create, R.id.project_name, "河西新城住宅");
        type(create, R.id.project_address, "友谊路1号");
        // The phone number belongs to the store's user 3, whose membership is checked below.
        Dialog d = memberDialog(create, "赵敏", "13800000003");
        waitForToast("添加成功");
        assertFalse(d.isShowing());
        click(create, R.id.craete_company_button);
        waitForToast("创建成功");
        // A successful create finishes the activity.
        assertTrue(create.isFinishing());
        synchronized (server.store()) {
            JsonObject p = Store.find(server.store().projects, "project_name", "河西新城住宅");
            assertEquals("天津市", Store.s(p, "city_name"));
            assertEquals("河西区", Store.s(p, "district"));
            assertNotNull(server.store().member(Store.s(p, "project_id"), 3));
            // The creator, user 1, gets role "1" in the new project.
            assertEquals("1", Store.s(server.store().member(Store.s(p, "project_id"), 1), "role"));
        }
        drawer(main, 3);
    }

    @Test
    public void createProjectMistakes() {
        CreateProjectActivity create = openCreate(login());
        // Validation runs on the click itself, so the latest toast is read without waiting; the
        // name is checked before the city.
        click(create, R.id.craete_company_button);
        assertEquals("请输入项目名称", ShadowToast.getTextOfLatestToast());
        type(create, R.id.project_name, "河西新城住宅");
        click(create, R.id.craete_company_button);
        assertEquals("请输入所在城市", ShadowToast.getTextOfLatestToast());
        // A seven-digit phone still closes the dialog; the valid number then adds the member and
        // the same number again is refused.
        Dialog d = memberDialog(create, "赵敏", "1380000");
        assertFalse(d.isShowing());
        memberDialog(create, "赵敏", "13800000003");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        memberDialog(create, "赵敏", "13800000003");
        assertEquals("成员已存在", ShadowToast.getTextOfLatestToast());
        ListView members = (ListView) create.findViewById(R.id.mumber_listview);
        // Two attempts with the same phone leave one row.
        waitUntil(() -> members.getChildCount() == 1);
        ((ViewGroup) ((ViewGroup) members.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick(); // 删除
        waitUntil(() -> members.getChildCount() == 0);
        synchronized (server.store()) {
            // The form was never submitted, so the store holds no project of that name.
            assertNull(Store.find(server.store().projects, "project_name", "河西新城住宅"));
        }
    }

    @Test
    public void dashboard() {
        Main2Activity main = login();
        // Tapping the current project, row 0, loads its dashboard.
        tap(drawer(main, 2), 0);
        JsonObject p = project(1);
        // Weather fields come from one response, so waiting for the temperature is enough before
        // reading the rest.
        waitUntil(() -> "23℃".equals(text(main, R.id.weather_tmp)));
        assertEquals("北京 晴", text(main, R.id.weather_address));
        assertEquals("北风(3级)", text(main, R.id.weather_wind));
        assertEquals("40%", text(main, R.id.weather_hum));
        assertEquals("10 千米", text(main, R.id.weather_pm25));
        // The three people counts must equal project 1's figures in the store.
        waitUntil(() -> Store.s(p, "total_online_people").equals(text(main, R.id.project_item_tv_peoples)));
        assertEquals(Store.s(p, "total_clock_people"), text(main, R.id.project_item_tv_scene_peoples));
        assertEquals(Store.s(p, "total_yd_clock_people"), text(main, R.id.project_item_tv_sing_peoples));
        // The app keeps the project details JSON in shared preferences under "projectDetails".
        assertTrue(SpTools.getString(app, "projectDetails", "").contains("\"total_online_people\":" + Store.s(p, "total_online_people")));
    }

    @Test
    public void oneKeyNavigation() {
        Main2Activity main = login();
        tap(drawer(main, 2), 0);
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // Scrolling to tile 6 lays it out; the grid reuses children, so the tile is then found by
        // its tag and not by child index.
        grid.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        View tile = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View v = grid.getChildAt(i).findViewById(R.id.ll_item);
            if (Integer.valueOf(6).equals(v.getTag(R.string.temp_tag1))) tile = v;
        }
        // Cleared so the route read below can only come from this click.
        AmapNaviPage.getInstance().lastParams = null;
        tile.performClick();
        AmapNaviParams route = AmapNaviPage.getInstance().lastParams;
        // The route ends at project 1 with its coordinates, uses driving mode, and has no start
        // point.
        assertEquals("阳光花园一期", route.end.getName());
        assertEquals(39.9087, route.end.getCoordinate().latitude, 1e-9);
        assertEquals(116.4605, route.end.getCoordinate().longitude, 1e-9);
        assertEquals(AmapNaviType.DRIVER, route.type);
        assertNull(route.start);
    }
}
