/*
 * Drives screens opened from the main grid's tiles against the stub server, then checks both the
 * screens and the JSON records in the server's store. `tile` opens a grid cell and returns the
 * next activity of the requested type. `tab`, `row` and `rowText` find the material-list fragments
 * and read rows built fresh from their adapters. `pick` and `photo` answer an image-picker request
 * with a real JPEG file. Every read of the store holds the store object's monitor, and the chosen
 * tile, tab and row indices depend on the records the stub server is seeded with.
 */
package com.meldelix.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.meldelix.AppTestBase;
import com.meldelix.R;
import com.meldelix.activity.ActCheckMaterial;
import com.meldelix.activity.ActCheckMaterialCar;
import com.meldelix.activity.CheckInfoActivity;
import com.meldelix.activity.build.BuildingMaterialFragment;
import com.meldelix.activity.build.HgyBuildingMaterialHome;
import com.meldelix.activity.production.ActCheckProduction;
import com.meldelix.activity.production.ActSelectFloor;
import com.meldelix.activity.production.ActSelectProduction;
import com.meldelix.main.Main2Activity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubserver.Store;

public class CheckJobsTest extends AppTestBase {

    /**
     * Waits until the grid has an adapter, then builds the view for adapter position n and clicks
     * its ll_item child. Because the view comes from the adapter rather than from the laid-out
     * grid, n is an adapter position: 7 opens floor selection and 9 opens the material home.
     */
    private <T extends Activity> T tile(Main2Activity main, int n, Class<T> type) {
        GridView grid = main.findViewById(R.id.gridview);
        waitUntil(() -> grid.getAdapter() != null);
        grid.getAdapter().getView(n, null, grid).findViewById(R.id.ll_item).performClick();
        return next(main, type);
    }

    @Test
    public void floorProcedure() {
        Main2Activity main = login();
        ActSelectFloor floors = tile(main, 7, ActSelectFloor.class);
        ExpandableListView list = floors.findViewById(R.id.expandableListView);
        // The floor list must hold exactly two groups before any click.
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        // Flat position 1 with id 1 is the second group; clicking it expands that group, which the
        // next line asserts.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(list.isGroupExpanded(1));
        // With group 0 collapsed and group 1 expanded, flat position 2 is group 1's first child, a
        // GridView of cells; clicking its cell 2 opens the stage list.
        GridView cells = (GridView) list.getAdapter().getView(2, null, list);
        cells.getAdapter().getView(2, null, cells).performClick();
        ActSelectProduction stages = next(floors, ActSelectProduction.class);
        ListView rows = stages.findViewById(R.id.list_view);
        waitUntil(() -> rows.getAdapter().getCount() == 3);
        // Row 0 of the stage list holds its own grid of nodes, and node 1 opens the check form.
        View row = rows.getAdapter().getView(0, null, rows);
        GridView nodes = row.findViewById(R.id.grid_view);
        nodes.getAdapter().getView(1, null, nodes).performClick();
        ActCheckProduction check = next(stages, ActCheckProduction.class);
        assertEquals("工序名称：模板支设", text(check, R.id.production_name));
        type(check, R.id.production_before, "是");
        type(check, R.id.production_quality, "是");
        // Only this answer is "否", and the stored record is expected to carry it as measurement_ok
        // with finish_status 0.
        type(check, R.id.production_real, "否");
        type(check, R.id.production_same, "是");
        click(check, R.id.save_btn);
        waitForToast("验收已完成");
        // After a successful save, the next started intent leads back to Main2Activity.
        Intent back = nextIntent(check);
        assertEquals(Main2Activity.class.getName(), back.getComponent().getClassName());
        synchronized (server.store()) {
            // Assumes the saved acceptance is the first entry in floorAcceptances; the expected
            // ids are what the stub records for the group, cell and node chosen above.
            JsonObject a = server.store().floorAcceptances.get(0);
            assertEquals("12", Store.s(a, "workstage_id"));
            assertEquals("2", Store.s(a, "building_id"));
            assertEquals(3, Store.i(a, "floor"));
            assertEquals(0, Store.i(a, "finish_status"));
            assertEquals("否", Store.s(a, "measurement_ok"));
        }
    }

    /**
     * Finds a tab's fragment by its "_data" argument rather than by its order in the fragment
     * manager, and polls until it exists. The one-element array exists because the lambda can only
     * capture effectively final locals.
     */
    private static BuildingMaterialFragment tab(HgyBuildingMaterialHome home, int n) {
        BuildingMaterialFragment[] f = new BuildingMaterialFragment[1];
        waitUntil(() -> {
            for (Fragment x : home.getSupportFragmentManager().getFragments())
                if (x.getArguments().getInt("_data") == n) f[0] = (BuildingMaterialFragment) x;
            return f[0] != null;
        });
        return f[0];
    }

    private static View row(BuildingMaterialFragment f, int i) {
        // Builds a fresh, unattached row view from the fragment's adapter, using the fragment's
        // list view as the parent.
        return f.adapter.getView(i, null, f.pullListView.getListView());
    }

    private static String rowText(BuildingMaterialFragment f, int i, int id) {
        return ((TextView) row(f, i).findViewById(id)).getText().toString();
    }

    @Test
    public void materialRecords() {
        HgyBuildingMaterialHome home = tile(login(), 9, HgyBuildingMaterialHome.class);
        BuildingMaterialFragment pending = tab(home, 0);
        // The pending tab is seeded with two records: row 0 carries a plate number and row 1 a
        // material type.
        waitUntil(() -> pending.getCount() == 2);
        assertEquals("车牌号：京B67890", rowText(pending, 0, R.id.driver_number));
        assertEquals("材料类型：钢筋原材料", rowText(pending, 1, R.id.cailiao_type));
        assertEquals("未验收", rowText(pending, 0, R.id.cailiao_status));
        ((ViewGroup) home.findViewById(R.id.commtablayout)).getChildAt(1).performClick();
        // Clicking the second child of the tab layout shows the fragment whose "_data" is 1.
        BuildingMaterialFragment passed = tab(home, 1);
        waitUntil(() -> passed.getCount() == 1);
        row(passed, 0).performClick();
        CheckInfoActivity info = next(home, CheckInfoActivity.class);
        // The detail fields fill in only after the activity starts, so the test waits on the name
        // before checking the other fields.
        waitUntil(() -> text(info, R.id.fixture_name).equals("材料名称：P.O42.5水泥"));
        assertEquals("验收情况：合格", text(info, R.id.check_status));
        assertEquals("验收人：张建国", text(info, R.id.check_people));
        ((ViewGroup) home.findViewById(R.id.commtablayout)).getChildAt(2).performClick();
        BuildingMaterialFragment back = tab(home, 2);
        waitUntil(() -> back.getCount() == 1);
        assertEquals("已退回", rowText(back, 0, R.id.cailiao_status));
    }

    @Test
    public void acceptMaterialAndVehicle() throws Exception {
        HgyBuildingMaterialHome home = tile(login(), 9, HgyBuildingMaterialHome.class);
        BuildingMaterialFragment pending = tab(home, 0);
        waitUntil(() -> pending.getCount() == 2);
        // Row 1, the raw-material record, opens ActCheckMaterial; row 0, the vehicle record, is
        // handled further down.
        row(pending, 1).performClick();
        ActCheckMaterial m = next(home, ActCheckMaterial.class);
        // Saving an empty form asks for the material name; once a name is typed, it asks for the
        // number. This shows the order in which the fields are validated.
        click(m, R.id.save_btn);
        waitForToast("请输入材料名称！");
        type(m, R.id.material_name, "HRB400钢筋");
        click(m, R.id.save_btn);
        waitForToast("请输入牌号！");
        type(m, R.id.material_number, "HRB400");
        type(m, R.id.material_lot_number, "L2024");
        type(m, R.id.material_spc, "Φ12");
        type(m, R.id.material_count, "20吨");
        type(m, R.id.material_factory, "首钢");
        type(m, R.id.material_use, "1号楼");
        click(m, R.id.save_btn);
        waitForToast("验收成功");
        assertTrue(m.isFinishing());
        // A successful accept finishes the form and removes the record from the pending tab, which
        // drops from two rows to one.
        waitUntil(() -> pending.getCount() == 1);
        synchronized (server.store()) {
            // The accepted record keeps id 71, gets status 1, and stores the lot number under
            // heatNo.
            JsonObject r = Store.find(server.store().materials, "id", "71");
            assertEquals(1, Store.i(r, "status"));
            assertEquals("L2024", Store.s(r, "heatNo"));
            assertEquals("1", Store.s(r, "operator"));
        }

        row(pending, 0).performClick();
        ActCheckMaterialCar car = next(home, ActCheckMaterialCar.class);
        // With no images added, save is refused first for the missing maintenance-record image.
        click(car, R.id.save_btn);
        waitForToast("请添加维保记录图片");
        // Each image grid receives exactly one picked photo, which the store later shows as
        // one-element arrays.
        pick(car, R.id.keep_image);
        pick(car, R.id.operater_image);
        ((Spinner) car.findViewById(R.id.check_status)).setSelection(1);
        type(car, R.id.check_desc, "证件过期");
        click(car, R.id.save_btn);
        waitForToast("验收成功");
        // Once the last pending row is accepted, the fragment shows its empty view with the text
        // "暂无内容".
        waitUntil(() -> {
            TextView empty = pending.getView().findViewById(R.id.empty_title);
            return empty != null && empty.isShown() && "暂无内容".equals(empty.getText().toString());
        });
        synchronized (server.store()) {
            JsonObject r = Store.find(server.store().materials, "id", "72");
            // Choosing spinner position 1 stores status 2, and the record then appears on the
            // returned tab.
            assertEquals(2, Store.i(r, "status"));
            assertEquals(1, r.getAsJsonArray("maintenanceRecord").size());
            assertEquals(1, r.getAsJsonArray("operationCertificate").size());
        }
        ((ViewGroup) home.findViewById(R.id.commtablayout)).getChildAt(2).performClick();
        BuildingMaterialFragment back = tab(home, 2);
        // The returned tab now lists two rows, with the vehicle just rejected at position 0.
        waitUntil(() -> back.getCount() == 2);
        assertEquals("车牌号：京B67890", rowText(back, 0, R.id.driver_number));
        row(back, 0).performClick();
        CheckInfoActivity info = next(home, CheckInfoActivity.class);
        waitUntil(() -> text(info, R.id.check_status).equals("验收情况：不合格"));
        assertEquals("备注：证件过期", text(info, R.id.check_desc));
        // The detail's maintenance grid shows the single picked image.
        assertEquals(1, ((GridView) info.findViewById(R.id.weibao_gridview)).getAdapter().getCount());
    }

    /** Taps the grid's add cell and answers the picker with one real image file. */
    private void pick(Activity a, int grid) throws Exception {
        // The grid is expected to start with only its add cell, which is its last child. After the
        // result arrives, the adapter holds the image plus that cell, so the count becomes 2.
        RecyclerView rv = a.findViewById(grid);
        waitUntil(() -> rv.getChildCount() > 0);
        rv.getChildAt(rv.getChildCount() - 1).performClick();
        Intent picker = nextIntent(a);
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<ImageItem> items = new ArrayList<>();
        ImageItem item = new ImageItem();
        item.path = photo().getPath();
        items.add(item);
        // Robolectric does not deliver activity results on its own, so the picker's reply is
        // handed back directly: RESULT_CODE_ITEMS, with the item list under EXTRA_RESULT_ITEMS.
        shadowOf(a).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
    }

    private File photo() throws Exception {
        // Writes a 60×40 ARGB bitmap as a quality-90 JPEG into a temp file in the cache directory,
        // so the path points to a decodable image. The try-with-resources closes the stream before
        // the file is returned.
        File f = File.createTempFile("photo", ".jpg", app.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
