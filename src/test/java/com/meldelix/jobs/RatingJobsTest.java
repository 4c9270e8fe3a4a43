/*
 * Tests for worker ratings and violation reports against the stub server: the rating tab of a
 * worker's page, adding a rating with title, stars, text and two photos, keeping the stars through
 * a cancelled touch, the user's own ratings with their photo viewer, and reporting a violation
 * with a camera photo and a scanned worker id. history() opens the worker page on its rating tab
 * and returns that tab's list, and rowText() builds rows through the adapter so rows need not be
 * on screen. addPhoto() and writeImage() answer the camera or gallery intent with a real JPEG, so
 * the page has a file to show and upload. The server side is checked in the store, under its lock,
 * after the app's success toast.
 */
package com.meldelix.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.loveplusplus.demo.image.ImagePagerActivity;
import com.meldelix.AppTestBase;
import com.meldelix.R;
import com.meldelix.activity.ActSelectWorker;
import com.meldelix.activity.ActSelectWorkerUpload;
import com.meldelix.activity.AddCommentActivity;
import com.meldelix.activity.AttendanceActivityNew;
import com.meldelix.activity.CaptureActivity;
import com.meldelix.activity.MyMoreCommentWorkerActivity;
import com.meldelix.fragment.worker.MoreCommentFragment;
import com.meldelix.main.Main2Activity;
import com.meldelix.widget.ratingbar.ProperRatingBar;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import stubserver.Store;

/**
 * Every test calls login() before it opens any page.
 */
public class RatingJobsTest extends AppTestBase {

    /** The worker page as the site-staff list opens it, on its 评价 tab. */
    private ListView history(String workerId, String name) {
        // Extra keys are spelled as the page reads them; project 1 is fixed.
        Intent i = new Intent(app, AttendanceActivityNew.class)
                .putExtra("project_Id", "1").putExtra("user_Id", workerId).putExtra("realName", name);
        AttendanceActivityNew page = start(AttendanceActivityNew.class, i);
        ViewGroup tabs = page.findViewById(R.id.tl_1);
        // The rating tab is the second of three, so the test waits for all three tabs before
        // clicking index 1.
        waitUntil(() -> tabs.getChildCount() == 3);
        tabs.getChildAt(1).performClick();
        // A one-element array lets the wait lambda hand the fragment out.
        MoreCommentFragment[] f = new MoreCommentFragment[1];
        waitUntil(() -> {
            for (Fragment x : page.getSupportFragmentManager().getFragments())
                if (x instanceof MoreCommentFragment && x.getView() != null) f[0] = (MoreCommentFragment) x;
            // The fragment counts only once its view exists and holds the rating list.
            return f[0] != null && f[0].getView().findViewById(R.id.fragment_comment) != null;
        });
        return f[0].getView().findViewById(R.id.fragment_comment);
    }

    private static String rowText(ListView lv, int i, int id) {
        // getView with a null convertView builds the row fresh, so any position can be read
        // whether or not it is laid out.
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void ratingHistory() {
        login();
        ListView lv = history("101", "王强");
        // Worker 101 has two ratings in the store.
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        assertEquals("钢筋绑扎规范", rowText(lv, 0, R.id.commment_title));
        assertEquals("张建国", rowText(lv, 0, R.id.comment_username));
        assertEquals("工作认真", rowText(lv, 1, R.id.comment_text));
    }

    @Test
    public void rateWorker() throws Exception {
        login();
        ListView lv = history("102", "刘洋");
        Activity page = (Activity) lv.getContext();
        ((View) lv.getParent().getParent()).findViewById(R.id.famgemnt_addcomment).performClick();
        AddCommentActivity add = next(page, AddCommentActivity.class);
        waitUntil(() -> "刘洋".equals(text(add, R.id.comment_worker_name)));
        // A worker with no ratings shows "暂无数据" in place of a score.
        assertEquals("暂无数据", text(add, R.id.worker_score));
        add.findViewById(R.id.toolbar_title_right).performClick();
        // Submitting checks the title first; the score is checked after a title is typed.
        waitForToast("请填写主体事件");
        type(add, R.id.comment_title, "钢筋间距");
        add.findViewById(R.id.toolbar_title_right).performClick();
        waitForToast("请选择评分");
        View stars = add.findViewById(R.id.lowerRatingBar);
        // Stars are 36 dp wide, so x lies three and a half stars from the left edge, inside the
        // fourth star; at density 1 this is 126 px, and 126 / 36 = 3.5.
        float x = 3.5f * 36 * add.getResources().getDisplayMetrics().density;
        // A lone ACTION_UP at y 5 sets the rating; the store check below expects 4 from it.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 5, 0));
        type(add, R.id.comment_write, "间距均匀，绑扎牢固");

        // One photo from the camera and one from the gallery, each through the popup.
        addPhoto(add, R.id.item_popupwindows_camera);
        addPhoto(add, R.id.item_popupwindows_Photo);
        // The private list is read by reflection; submitting waits until it holds two entries, one
        // per photo.
        Field ids = AddCommentActivity.class.getDeclaredField("mListFileId");
        ids.setAccessible(true);
        List<?> uploaded = (List<?>) ids.get(add);
        waitUntil(() -> uploaded.size() == 2);
        add.findViewById(R.id.toolbar_title_right).performClick();
        waitForToast("评论成功");
        assertTrue(add.isFinishing());
        synchronized (server.store()) {
            // The newest rating is the last entry of the store's list.
            JsonObject r = server.store().ratings.get(server.store().ratings.size() - 1);
            assertEquals(102, Store.i(r, "worker_id"));
            assertEquals("钢筋间距", Store.s(r, "title"));
            assertEquals(4, Store.i(r, "rating_score"));
            assertEquals(2, r.getAsJsonArray("imgs").size());
        }
        // Reopening the page shows the new rating as the worker's only row.
        ListView again = history("102", "刘洋");
        waitUntil(() -> again.getAdapter().getCount() == 1);
        assertEquals("钢筋间距", rowText(again, 0, R.id.commment_title));
    }

    /** A scroll that starts on the stars (the scroll view then cancels their touch) leaves the picked rating. */
    @Test
    public void scrollOverStarsKeepsRating() {
        login();
        ListView lv = history("102", "刘洋");
        Activity page = (Activity) lv.getContext();
        ((View) lv.getParent().getParent()).findViewById(R.id.famgemnt_addcomment).performClick();
        AddCommentActivity add = next(page, AddCommentActivity.class);
        ProperRatingBar stars = add.findViewById(R.id.lowerRatingBar);
        // One star's width in pixels at the device density.
        float star = 36 * add.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 3.5f * star, 5, 0));
        // DOWN then UP at three and a half stars picks 4.
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 3.5f * star, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0.5f * star, 5, 0));
        // A new DOWN at half a star ends in CANCEL, as when a scroll view takes the gesture; the
        // rating must stay 4, not drop to the half-star position.
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 0.5f * star, 40, 0));
        assertEquals(4, stars.getRating());
    }

    /** Opens the add-photo popup, picks camera or gallery and answers with a real image file. */
    private void addPhoto(AddCommentActivity add, int button) throws Exception {
        ViewGroup photos = add.findViewById(R.id.my_photo_list);
        // The last child of the photo list is the add tile.
        photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.iv_image).performClick();
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        pop.findViewById(button).performClick();
        // The intent the page started for the chosen source.
        Intent sent = nextIntent(add);
        File f;
        Intent result = new Intent();
        // The camera intent names its output file, so the image is written there and the result
        // carries no data; a gallery pick returns a cache file's URI as data.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(sent.getAction())) {
            f = new File(((Uri) sent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        } else {
            f = File.createTempFile("gallery", ".jpg", app.getCacheDir());
            result.setData(Uri.fromFile(f));
        }
        writeImage(f);
        int before = photos.getChildCount();
        // Delivering RESULT_OK lets the page add the photo, which shows as one more child of the
        // list.
        shadowOf(add).receiveResult(sent, Activity.RESULT_OK, result);
        waitUntil(() -> photos.getChildCount() == before + 1);
    }

    private static void writeImage(File f) throws Exception {
        // The camera's output directory may not exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 80 by 60 blank bitmap saved as a JPEG at quality 90.
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void myRatings() {
        Main2Activity main = login();
        main.findViewById(R.id.rl_mycomment).performClick();
        MyMoreCommentWorkerActivity mine = next(main, MyMoreCommentWorkerActivity.class);
        ListView lv = mine.findViewById(R.id.lv_mycomment);
        // The logged-in user wrote two ratings.
        waitUntil(() -> lv.getAdapter().getCount() == 2);
        assertEquals("模板拼缝", rowText(lv, 0, R.id.item_mycomment_title));
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("钢筋绑扎规范", ((TextView) row.findViewById(R.id.item_mycomment_title)).getText().toString());
        GridView photos = row.findViewById(R.id.gridView);
        // Tapping the second rating's first photo opens the image pager with one URL; starting it
        // checks that the pager opens with that intent.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, ((List<?>) viewer.getSerializableExtra("image_urls")).size());
        start(ImagePagerActivity.class, viewer);
    }

    @Test
    public void violationPhoto() throws Exception {
        Main2Activity main = login();
        GridView grid = main.findViewById(R.id.gridview);
        waitUntil(() -> grid.getAdapter() != null);
        // Tile 8 is built through the adapter, so it need not be laid out on screen.
        grid.getAdapter().getView(8, null, grid).findViewById(R.id.ll_item).performClick();
        ActSelectWorker pick = next(main, ActSelectWorker.class);
        // The worker picker opens the camera as soon as it starts.
        Intent camera = nextIntent(pick);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        writeImage(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // No result data: the photo is already at the file the camera intent named.
        shadowOf(pick).receiveResult(camera, Activity.RESULT_OK, null);
        ExpandableListView tree = pick.findViewById(R.id.expandableListView);
        waitUntil(() -> tree.getExpandableListAdapter() != null);
        assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
        // Typing filters into a separate search list, which becomes visible with one match.
        type(pick, R.id.query, "刘");
        ListView found = pick.findViewById(R.id.search_listview);
        waitUntil(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1);
        assertEquals("刘洋", rowText(found, 0, R.id.worker_name));
        pick.findViewById(R.id.scan_code).performClick();
        Intent scan = nextIntent(pick);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's result carries "104" under the media DATA key; the page puts it in the
        // query field and searches by it, finding worker 104.
        shadowOf(pick).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(MediaStore.Images.ImageColumns.DATA, "104"));
        assertEquals("104", text(pick, R.id.query));
        waitUntil(() -> found.getAdapter().getCount() == 1 && "孙丽".equals(rowText(found, 0, R.id.worker_name)));
        found.getAdapter().getView(0, null, found).performClick();
        ActSelectWorkerUpload up = next(pick, ActSelectWorkerUpload.class);
        // The label joins the worker's name and team with ●.
        assertEquals("孙丽●木工班组", text(up, R.id.worker_name));
        type(up, R.id.worker_title, "未戴安全帽");
        ((RatingBar) up.findViewById(R.id.worker_star)).setRating(2);
        up.findViewById(R.id.toolbar_title_right).performClick();
        // With title and stars set, the comment is still required.
        waitForToast("请填写评语");
        type(up, R.id.worker_comment, "高处作业未戴安全帽");
        up.findViewById(R.id.toolbar_title_right).performClick();
        waitForToast("发布已完成");
        // Publishing returns to the main activity.
        assertEquals(Main2Activity.class.getName(), nextIntent(up).getComponent().getClassName());
        synchronized (server.store()) {
            JsonObject p = server.store().peccancies.get(0);
            assertEquals(104, Store.i(p, "worker_id"));
            assertEquals("未戴安全帽", Store.s(p, "title"));
            // The report is the store's first violation, for worker 104, with the one camera
            // photo.
            assertEquals(1, p.getAsJsonArray("imgs").size());
        }
    }
}
