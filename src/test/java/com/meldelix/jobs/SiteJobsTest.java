/*
 * Tests of the home grid's site tools and the Me tab's pages: the camera list, adding a camera
 * with a scanned serial, live view and snapshots on two kinds of player, environment sensors,
 * project contact books and calls, changing a site super admin, the phone address book with
 * sorting, filtering, call, SMS and picking, inviting contacts, the feedback page and app update
 * downloads over mobile data and Wi-Fi. PhoneBook is a content provider that answers contact
 * queries from the rows phoneBook() inserts. tile() and me() open pages from the home grid and the
 * Me tab, and the two row() overloads wait for a row and return it. Server-side results are read
 * from the Store under its lock.
 */
package com.meldelix.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldelix.AppTestBase;
import com.meldelix.R;
import com.meldelix.activity.AboutMeActivity;
import com.meldelix.activity.CaptureActivity;
import com.meldelix.activity.CheckEnvironmentActivity;
import com.meldelix.activity.ContactsActivity;
import com.meldelix.activity.ContactsActivityProxy;
import com.meldelix.activity.EquipmentActivity;
import com.meldelix.activity.FeedBackActivity;
import com.meldelix.activity.InvoteContactsActivity;
import com.meldelix.activity.ProjectContactsActivity;
import com.meldelix.activity.VideoActivityNew;
import com.meldelix.activity.news.PlayActivity;
import com.meldelix.domain.ContactsInfo;
import com.meldelix.hkvideo.DemoActivity;
import com.meldelix.hkvideo.YSVideoPlayer;
import com.meldelix.main.Main2Activity;
import com.meldelix.main.fragment.ContactsFragment;
import com.meldelix.service.UpdateApkService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

public class SiteJobsTest extends AppTestBase {

    /** The phone's address book as the content resolver serves it. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Each row is {display name, number} in insertion order; insert() fills it and query()
         * reads it.
         */
        final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Uri, projection, selection and sort order are ignored: every row comes back with
            // both columns in insertion order, so the sorting and filtering the tests check are
            // the app's own.
            MatrixCursor c = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            for (Object[] r : rows) c.addRow(r);
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            // Name and number are kept as given, spaces or dashes included, which the picker and
            // invite tests depend on.
            rows.add(new Object[]{v.getAsString(Phone.DISPLAY_NAME), v.getAsString(Phone.NUMBER)});
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private void phoneBook(String... nameNumber) {
        // The provider is registered under the authority that Phone.CONTENT_URI uses, so both
        // these inserts and the app's queries reach it.
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
        // Arguments come in name, number pairs.
        for (int i = 0; i < nameNumber.length; i += 2) {
            ContentValues v = new ContentValues();
            v.put(Phone.DISPLAY_NAME, nameNumber[i]);
            v.put(Phone.NUMBER, nameNumber[i + 1]);
            app.getContentResolver().insert(Phone.CONTENT_URI, v);
        }
    }

    private static <T extends Activity> T tile(Main2Activity main, int tag, Class<T> type) {
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // The tile is taken by child index, so the wait needs more than tag children laid out.
        waitUntil(() -> grid.getChildCount() > tag);
        grid.getChildAt(tag).findViewById(R.id.ll_item).performClick();
        return next(main, type);
    }

    /** Opens the Me tab and taps one of its rows. */
    private static void me(Main2Activity main, int row) {
        click(main, R.id.tab5_btn);
        click(main, row);
    }

    private static View row(RecyclerView list, int i) {
        // A RecyclerView row must be laid out to be read, so this waits for child i.
        waitUntil(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    /** A list row as its adapter draws it (the listeners the adapter sets come with it). */
    private static View row(ListView list, int i) {
        // Each call builds a new, detached row through the adapter, with the click listeners the
        // adapter sets on it.
        waitUntil(() -> dataCount(list) > i);
        return list.getAdapter().getView(i, null, list);
    }

    private static void clickRow(ListView list, int i) {
        View v = row(list, i);
        // Passes the detached row with position i and id i, then idles so the handler's posted
        // work is done.
        list.performItemClick(v, i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject cctv(String key, String value) {
        synchronized (server.store()) {
            // camerasListedAndDisabledOneRefuses edits the object this returns to change what the
            // server serves.
            return Store.find(server.store().cctvs, key, value);
        }
    }

    private VideoActivityNew cameras() {
        // Tile 2 is the camera page; it is ready once the adapter holds the store's two cameras.
        VideoActivityNew v = tile(login(), 2, VideoActivityNew.class);
        RecyclerView list = (RecyclerView) v.findViewById(R.id.swipe_target);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        return v;
    }

    @Test
    public void camerasListedAndDisabledOneRefuses() {
        synchronized (server.store()) {
            // Camera 82 is disabled in the store before the list loads.
            cctv("id", "82").addProperty("status", "0");
        }
        VideoActivityNew v = cameras();
        RecyclerView list = (RecyclerView) v.findViewById(R.id.swipe_target);
        assertEquals("东门摄像头", ((TextView) row(list, 0).findViewById(R.id.tv_video_list)).getText().toString());
        assertEquals("海康", ((TextView) row(list, 1).findViewById(R.id.video_brand)).getText().toString());
        // The second row is that camera; tapping it shows the disabled toast and starts no
        // activity.
        row(list, 1).performClick();
        assertEquals("摄像头已被禁用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(v).getNextStartedActivity());
    }

    @Test
    public void addCameraWithScannedSerial() throws Exception {
        VideoActivityNew v = cameras();
        click(v, R.id.toolbar_add);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.add_mumber_from_hand).performClick();
        // The add intent is kept and its activity started by hand, so its result can be handed
        // back at the end.
        Intent addIntent = nextIntent(v);
        EquipmentActivity add = start(EquipmentActivity.class, addIntent);
        type(add, R.id.et_video_equipment_name, "南门录像机");
        click(add, R.id.btn_video_ok);
        // The device id is checked before the rest of the form.
        assertEquals("设备ID不能为空", ShadowToast.getTextOfLatestToast());

        click(add, R.id.img_video_delete_quipment_scane);
        CaptureActivity scanner = next(add, CaptureActivity.class);
        // The scanner's result fills the device id field, so the test waits for the text.
        scan(scanner, "NVR-7788");
        waitUntil(() -> "NVR-7788".equals(text(add, R.id.et_video_equipment_id)));

        type(add, R.id.et_video_uer_name, "admin");
        type(add, R.id.et_video_passworde, "pw");
        // This option's text is stored as the device type, checked below.
        click(add, R.id.tv_video_check_num3);
        click(add, R.id.lay_video_type);
        // Picks the second entry of the dialog the type row opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(add, R.id.btn_video_ok);
        waitUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JsonObject d = cctv("device_sn", "NVR-7788");
        assertEquals("gxd", Store.s(d, "device_manufacturer"));
        assertEquals("1", Store.s(d, "stream_type"));
        assertEquals(text(add, R.id.tv_video_check_num3), Store.s(d, "device_type"));

        // Passes the add page's result code and intent back to the camera page, which then reloads
        // three cameras.
        shadowOf(v).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        RecyclerView list = (RecyclerView) v.findViewById(R.id.swipe_target);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        row(list, 2).performClick();
        PlayActivity play = next(v, PlayActivity.class);
        // The new camera's row opens the player page, which lists 16 entries.
        assertEquals(16, ((RecyclerView) play.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void liveViewPtzSnapshotAndPreviewUpload() {
        // Mounted external storage lets the players save snapshots and preview images.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VideoActivityNew v = cameras();
        RecyclerView cams = (RecyclerView) v.findViewById(R.id.swipe_target);
        row(cams, 1).performClick();
        DemoActivity hk = next(v, DemoActivity.class);
        waitUntil(() -> "设备连接成功".equals(text(hk, R.id.tv_video_state)));
        // The shadow activity reports no focus unless one is set, so the decor view's focused
        // child is copied into it.
        shadowOf(hk).setCurrentFocus(hk.getWindow().getDecorView().findFocus());
        click(hk, R.id.img_video_play);
        click(hk, R.id.img_video_screenshots);
        // The snapshot toast is read at once; it is then cleared so the later wait sees a new one.
        assertEquals("视频截图已保存到/hgy/snapShot中", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        row(cams, 0).performClick();
        YSVideoPlayer p = next(v, YSVideoPlayer.class);
        // The second player is ready once the store's project 1 holds a non-empty ys_access_token.
        waitUntil(() -> {
            synchronized (server.store()) {
                return !Store.s(server.store().project(1), "ys_access_token").isEmpty();
            }
        });
        RecyclerView channels = (RecyclerView) p.findViewById(R.id.recyclerview);
        row(channels, 0).performClick();
        waitUntil(() -> "播放中".equals(text(p, R.id.tv_video_state)));
        // The direction pad shows while a channel plays.
        assertEquals(View.VISIBLE, p.findViewById(R.id.lay_video_direction).getVisibility());
        // The preview for channel 0 is saved under the camera's name on external storage.
        File preview = new File(Environment.getExternalStorageDirectory(), "hgy/东门摄像头/0.jpeg");
        waitUntil(preview::exists);
        click(p, R.id.img_video_up);
        click(p, R.id.img_video_screenshots);
        waitForToast("视频截图已保存到/hgy/snapShot中");
        row(channels, 0).performClick();
        // Tapping the channel again ends once channel 0 of camera 81 has a non-empty preview_img
        // in the store.
        waitUntil(() -> {
            synchronized (server.store()) {
                JsonObject ch = cctv("id", "81").getAsJsonArray("sub_channels").get(0).getAsJsonObject();
                return !Store.s(ch, "preview_img").isEmpty();
            }
        });
    }

    @Test
    public void sensors() {
        // Tile 5 opens the sensor list; row 1 shows its location and temperature.
        CheckEnvironmentActivity env = tile(login(), 5, CheckEnvironmentActivity.class);
        ListView list = (ListView) env.findViewById(R.id.page_project_lv);
        View r = row(list, 1);
        assertEquals("安装位置:塔吊", ((TextView) r.findViewById(R.id.setup_address)).getText().toString());
        assertEquals("21.8", ((TextView) r.findViewById(R.id.env_temperature)).getText().toString());
    }

    @Test
    public void contactBookAndCall() {
        Main2Activity main = login();
        me(main, R.id.rl_mycontacts);
        Intent i = nextIntent(main);
        // The Me tab's contacts row sends SESSION_ID 1; the intent is started by hand.
        assertEquals(1, i.getIntExtra("SESSION_ID", 0));
        ContactsActivityProxy book = start(ContactsActivityProxy.class, i);
        ListView projects = (ListView) book.findViewById(R.id.lv_project_contacts);
        assertEquals("阳光花园一期", ((TextView) row(projects, 0).findViewById(R.id.tv_project_name)).getText().toString());
        row(projects, 0).findViewById(R.id.rl_project_item).performClick();
        ProjectContactsActivity pc = next(book, ProjectContactsActivity.class);
        ListView masters = (ListView) pc.findViewById(R.id.lv_contacts);
        // Waits until at least three members are listed before reading row 1.
        row(masters, 2);
        assertEquals("李文华", ((TextView) row(masters, 1).findViewById(R.id.tv_user_name)).getText().toString());
        row(masters, 1).findViewById(R.id.iv_call).performClick();
        Intent call = shadowOf(pc).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call button starts a direct call to the member's number.
        assertEquals("tel:13800000002", call.getDataString());
    }

    @Test
    public void creatorSetsSuperAdmin() {
        login();
        ProjectContactsActivity pc = start(ProjectContactsActivity.class,
                new Intent(app, ProjectContactsActivity.class).putExtra("project_id", "1"));
        ListView masters = (ListView) pc.findViewById(R.id.lv_contacts);
        row(masters, 2);
        // The bottom bar shows for this user, who created project 1.
        assertEquals(View.VISIBLE, pc.findViewById(R.id.ll_bottom).getVisibility());
        row(masters, 1).findViewById(R.id.rl_project_contact).performClick();
        // A member tap before the bottom button is pressed only shows the instruction toast.
        assertEquals("如果要更改工地超管，请先点击“设置工地超管员”按钮", ShadowToast.getTextOfLatestToast());
        click(pc, R.id.tv_bottom);
        row(masters, 1).findViewById(R.id.rl_project_contact).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The bottom button is enabled again once the change is done.
        waitUntil(() -> pc.findViewById(R.id.tv_bottom).isEnabled());
        // The role label moves from row 0 to row 1.
        assertEquals(View.VISIBLE, row(masters, 1).findViewById(R.id.tv_user_role).getVisibility());
        assertEquals(View.GONE, row(masters, 0).findViewById(R.id.tv_user_role).getVisibility());
        synchronized (server.store()) {
            // In the store, user 2 gets role "1" in project 1 and user 1 gets "2".
            assertEquals("1", Store.s(server.store().member("1", "2"), "role"));
            assertEquals("2", Store.s(server.store().member("1", "1"), "role"));
        }
    }

    @Test
    public void phoneBookSortedFilteredCallSmsAndPick() {
        // Three contacts inserted out of order, one with spaces in its number.
        phoneBook("赵六", "13700000006", "李四", "137 0000 0004", "Anna", "13700000009");
        ContactsFragment.infos.clear(); // as in a new app process: 我的联系人 not opened yet
        Main2Activity main = login();
        me(main, R.id.rl_phone_contacts);
        ContactsActivityProxy book = start(ContactsActivityProxy.class, nextIntent(main));
        ListView list = (ListView) book.findViewById(R.id.country_lvcountry);
        row(list, 2);
        // A Latin name comes first, then the Chinese names in the order of their Latin spelling.
        assertEquals("[Anna, 李四, 赵六]", names(list));
        type(book, R.id.filter_edit, "zhao");
        // The filter matches the Latin spelling of a Chinese name, so "zhao" keeps one contact.
        assertEquals("[赵六]", names(list));
        row(list, 0).findViewById(R.id.iv_call_phone).performClick();
        // Call and SMS go to the stored number.
        assertEquals("tel:13700000006", shadowOf(book).getNextStartedActivity().getDataString());
        row(list, 0).findViewById(R.id.iv_send_msg).performClick();
        Intent sms = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13700000006", sms.getDataString());

        ContactsActivityProxy picker = start(ContactsActivityProxy.class,
                new Intent(app, ContactsActivityProxy.class).putExtra("fromCreateProject", 1));
        ListView pick = (ListView) picker.findViewById(R.id.country_lvcountry);
        row(pick, 2);
        type(picker, R.id.filter_edit, "李");
        clickRow(pick, 0);
        assertTrue(picker.isFinishing());
        // The pick finishes with result code 1, returning the name and the number as stored,
        // spaces kept.
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals("李四", shadowOf(picker).getResultIntent().getStringExtra("addName"));
        assertEquals("137 0000 0004", shadowOf(picker).getResultIntent().getStringExtra("addPhone"));

        me(main, R.id.rl_mycontacts);
        ContactsActivityProxy contacts = start(ContactsActivityProxy.class, nextIntent(main));
        // Opening 我的联系人 fills the static ContactsFragment.infos with the three contacts.
        waitUntil(() -> ContactsFragment.infos.size() == 3);
        click(contacts, R.id.rl_phone_contacts);
        ListView copied = (ListView) next(contacts, ContactsActivityProxy.class).findViewById(R.id.country_lvcountry);
        row(copied, 2);
        // The phone book opened from that page shows the same three in the same order.
        assertEquals("[Anna, 李四, 赵六]", names(copied));
    }

    private static String names(ListView list) {
        List<String> l = new ArrayList<>();
        // Items are ContactsInfo; their user names are joined as "[a, b, c]".
        for (int i = 0; i < list.getAdapter().getCount(); i++) l.add(((ContactsInfo) list.getAdapter().getItem(i)).getUser_name());
        return l.toString();
    }

    @Test
    public void inviteContactsToProject() {
        // One contact has the number of an existing member, the other is new and its number has
        // dashes.
        phoneBook("李文华", "13800000002", "周八", "137-0000-0008");
        Main2Activity main = login();
        me(main, R.id.rl_invite_contacts);
        InvoteContactsActivity invite = next(main, InvoteContactsActivity.class);
        click(invite, R.id.rl_invite_contacts);
        // Inviting needs a project chosen first.
        assertEquals("请先选择项目", ShadowToast.getTextOfLatestToast());
        click(invite, R.id.rl_select_project);
        ListView projects = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop);
        row(projects, 0).findViewById(R.id.ll_item_layout).performClick();
        assertEquals("阳光花园一期", text(invite, R.id.tv_project_name));
        click(invite, R.id.rl_invite_contacts);
        Intent i = nextIntent(invite);
        // The chosen project's id, 1, goes to the contact picker.
        assertEquals(1, i.getIntExtra("projectId", 0));
        ContactsActivity pick = start(ContactsActivity.class, i);
        click(pick, R.id.toolbar_title_right);
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) pick.findViewById(R.id.lv_invite_contacts);
        row(list, 1);
        // The known member is marked as already in the project.
        waitUntil(() -> "1".equals(((ContactsInfo) list.getAdapter().getItem(0)).getIsInProject()));
        clickRow(list, 0);
        clickRow(list, 1);
        click(pick, R.id.toolbar_title_right);
        waitForToast("邀请成功");
        synchronized (server.store()) {
            // The new contact becomes a user whose number has its dashes removed and whose name
            // comes from the address book.
            JsonObject u = server.store().master("13700000008");
            assertEquals("周八", Store.s(u, "name"));
            assertEquals(1, Store.i(server.store().member(1, Store.s(u, "id")), "status"));
            // Project 1 ends with four memberships.
            assertEquals(4, Store.all(server.store().members, m -> Store.s(m, "project_id").equals("1")).size());
        }
    }

    @Test
    public void feedbackPage() {
        Main2Activity main = login();
        me(main, R.id.rl_myfeedback);
        FeedBackActivity fb = next(main, FeedBackActivity.class);
        // Only the URL the web view last loaded is checked.
        assertEquals("http://m.appsite.example/wechat/feedback",
                shadowOf((WebView) fb.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    private void network(int type, String name, boolean connected) {
        // Builds the network state with subtype 0, available, and connected as asked.
        NetworkInfo n = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
        // Sets the private type name field, so getTypeName() returns name.
        ReflectionHelpers.setField(n, "mTypeName", name);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, n);
    }

    /** Waits for the app to save a new download id (as its completion receiver reads it); its URL. */
    private String download(DownloadManager dm, long[] last) {
        // Waits for a download id different from the last one; last is a one-element array so the
        // id carries over to the next call.
        waitUntil(() -> app.getSharedPreferences("downloadcomplete", 0).getLong("refernece", -1) != last[0]);
        last[0] = app.getSharedPreferences("downloadcomplete", 0).getLong("refernece", -1);
        // The URL of the request that DownloadManager queued under that id.
        return shadowOf(shadowOf(dm).getRequest(last[0])).getUri().toString();
    }

    @Test
    public void aboutAndUpdate() {
        Main2Activity main = login();
        me(main, R.id.per_center_toversion);
        AboutMeActivity about = next(main, AboutMeActivity.class);
        // The version check reports a newer version.
        waitUntil(() -> "有最新版本".equals(text(about, R.id.aboutme_name)));
        assertEquals("点击更新", text(about, R.id.aboutme_update));
        String url;
        synchronized (server.store()) {
            url = server.store().url("hgy.apk");
        }
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Mobile data connected and Wi-Fi off: the update asks for confirmation first, and the
        // positive button starts the download.
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE", true);
        network(ConnectivityManager.TYPE_WIFI, "WIFI", false);

        click(about, R.id.aboutme_update);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        long[] id = {-1};
        assertEquals(url, download(dm, id));

        // With Wi-Fi connected, the update goes through UpdateApkService, started with no dialog.
        network(ConnectivityManager.TYPE_WIFI, "WIFI", true);
        click(about, R.id.aboutme_update);
        Intent service;
        do service = shadowOf(app).getNextStartedService();
        while (!UpdateApkService.class.getName().equals(service.getComponent().getClassName()));
        // Robolectric only records started services, so the service is created by hand; it queues
        // the same APK URL.
        Robolectric.buildService(UpdateApkService.class, service).create();
        assertEquals(url, download(dm, id));
    }
}
