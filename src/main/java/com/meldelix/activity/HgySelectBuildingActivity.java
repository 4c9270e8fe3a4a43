/*
 * Lists the current project's buildings in a grid so the user can pick one before choosing a
 * floor. The problem type from the intent is kept and passed on. initEvent requests the same
 * plane-graph info that area selection uses. When the project reports buildings but no plane
 * graph, the building list goes into SelectBuildingAdapter. Picking a cell opens
 * HgySelectFloorActivity with the type, building id and building code, then closes this screen.
 */
package com.meldelix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.PlaneGraphMode;
import com.android.hgy.rxjava.HgyObserver;
import com.meldelix.R;
import com.meldelix.adapter.SelectBuildingAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.widget.HgyBodyLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HgySelectBuildingActivity extends HgyBaseActivity {
    HgyBodyLayout hgyBodyLayout;
    GridView gridView;
    SelectBuildingAdapter adapter;
    //问题类型
    private String questionType;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_select_buildings, R.string.select_building);
        // Read during setup, so the type is available before any grid cell can be clicked.
        questionType = getIntent().getStringExtra("_type");
        hgyBodyLayout = (HgyBodyLayout) findViewById(R.id.hyg_body_layout);
        gridView = (GridView) findViewById(R.id.grid_building);
        // The adapter reference is kept so the click handler and the response handler work on the
        // same data.
        gridView.setAdapter(adapter = new SelectBuildingAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position from the grid indexes straight into the adapter's building list.
                PlaneGraphMode.Building building = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("_type", questionType);
                // The building id becomes a string by concatenation. The building code is sent
                // under the key "SESSION_ID".
                bundle.putString("_data", "" + building.getBuilding_id());
                bundle.putString("SESSION_ID", building.getBuilding_code());
                openActivity(HgySelectFloorActivity.class, bundle);
                // Finishing here means going back from the floor screen skips this chooser.
                finish();
            }
        });

    }

    @Override
    protected void initEvent() {
        getPlaneGraphInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 获取楼栋信息
     */
    private void getPlaneGraphInfo() {
        // Builds the request the same way as the area screen: the component method name plus the
        // current project id, encoded through getSendMsgAES.
        BaseParams baseParams = new BaseParams("hgeProblemComponent.getPlaneGraphInfo");
        RequestBody param = new RequestBody();
        param.put("project_id", BaseApplication.getProID());
        byte[] body = baseParams.getSendMsgAES(param);
        BaseApplication.getAppContext().dataSource.onServerAction(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseMode>bindToLifecycle())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog appears as soon as the request is subscribed and is hidden in
                        // both onNext and onError.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseMode baseMode) {
                        hideLoadingDialog();
                        hgyBodyLayout.hideBodyView();
                        if (baseMode.isSuccess()) {
                            PlaneGraphMode planeGraphMode = baseMode.fromJson(PlaneGraphMode.class);
                            // The plane-graph check comes first, so a project that has a plane
                            // graph shows the empty view even if it also has buildings. Only
                            // has_building equal to 1, without a plane graph, fills the grid.
                            if (planeGraphMode != null && planeGraphMode.getHas_plane_graph() == 1) {
                                hgyBodyLayout.showEmptyBodyView(null);
                            } else if (planeGraphMode != null && planeGraphMode.getHas_building() == 1) {
                                adapter.initData(1, planeGraphMode.getBuilding_list());
                            } else {
                                hgyBodyLayout.showEmptyBodyView(null);
                            }
                        } else {
                            if (baseMode.getBody() != null) {
                                // A failed response shows the server's result_msg when a body
                                // exists, otherwise an empty message.
                                hgyBodyLayout.showErrorBodyView(baseMode.getBody().getResult_msg(), null);
                            } else {
                                hgyBodyLayout.showErrorBodyView("", null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        hgyBodyLayout.showErrorBodyView(null);
                        e.printStackTrace();
                    }
                });
    }
}
