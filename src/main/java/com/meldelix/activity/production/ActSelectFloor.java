/*
 * Loads the project's buildings and floors from
 * "hgeFloorProcedureComponent.findBuildingAndFloorList" and shows them in an ExpandableListView
 * through ExpandableGridAdapter. The group-click handler keeps at most one building group expanded
 * at a time. HgyBodyLayout switches between loading, empty and error states, and the empty and
 * error states offer refreshOnclickListern to fetch again. The subscription's Disposable is stored
 * so onDestroy can cancel a request that is still running.
 */
package com.meldelix.activity.production;

import android.view.View;
import android.widget.ExpandableListView;

import com.android.hgy.mode.BaseMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.meldelix.R;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.model.BuildingMode;
import com.meldelix.utils.ToastUtils;
import com.meldelix.widget.HgyBodyLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ActSelectFloor extends HgyBaseActivity {
    HgyBodyLayout bodyLayout;
    private ExpandableListView expandableGridView;
    /**
     * Position of the currently expanded group, or -1 when none is open.
     */
    int sign = -1;
    ExpandableGridAdapter adapter;
    private Disposable floorsDisposable;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_select_floor_new, R.string.select_floor, 0);
        bodyLayout= (HgyBodyLayout) findViewById(R.id.hyg_body_layout);
        expandableGridView = (ExpandableListView) this.findViewById(R.id.expandableListView);
    }

    @Override
    protected void initUI() {
        // The adapter starts empty and is filled by initData when the server answers.
        adapter = new ExpandableGridAdapter(ActSelectFloor.this);
        expandableGridView.setAdapter(adapter);
        expandableGridView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Example: with group 2 open, tapping group 5 collapses 2, expands 5 and sets sign
                // to 5; tapping 5 again collapses it and sets sign back to -1.
                if (sign == -1) { // 展开被选的group
                    expandableGridView.expandGroup(groupPosition);
                    // 设置被选中的group置于顶端
                    expandableGridView.setSelectedGroup(groupPosition);
                    sign = groupPosition;
                } else if (sign == groupPosition) { // 收缩被选的group
                    expandableGridView.collapseGroup(sign);
                    sign = -1;
                } else { // 收缩之前展开的group，展开被选的group
                    expandableGridView.collapseGroup(sign);
                    expandableGridView.expandGroup(groupPosition);
                    // 设置被选中的group置于顶端
                    expandableGridView.setSelectedGroup(groupPosition);
                    sign = groupPosition;
                }
                // Returning true consumes the click, so the list's own expand/collapse toggle does
                // not also run.
                return true;
            }
        });
    }
    /**
     * A single field listener serves as the retry action for both the empty and the error view.
     */
    private View.OnClickListener refreshOnclickListern = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getFloorsList();
        }
    };

    @Override
    protected void initEvent() {
        getFloorsList();
    }

    @Override
    protected void onDestroy() {
        // floorsDisposable is null until getFloorsList has subscribed at least once.
        if (floorsDisposable != null) {
            floorsDisposable.dispose();
        }
        super.onDestroy();
    }
    private void getFloorsList() {
        BaseParams baseParams = new BaseParams("hgeFloorProcedureComponent.findBuildingAndFloorList");
        RequestBody body = new RequestBody();
        body.put("project_id", BaseApplication.getProID());
        byte[] data = baseParams.getSendMsgAES(body);
        // There is no bindToLifecycle here; cancellation relies on the Disposable kept in
        // onSubscribe.
        BaseApplication.getAppContext().dataSource.onServerAction(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        floorsDisposable = d;
                        bodyLayout.showLoadingView();
                    }

                    @Override
                    public void onNext(BaseMode baseMode) {
                        // The state view is hidden before the result is handled, so the list is
                        // visible when data arrives.
                        bodyLayout.hideBodyView();
                        if (baseMode != null && baseMode.isSuccess()) {
                            BuildingMode buildingMode=baseMode.fromJson(BuildingMode.class);
                            if(buildingMode!=null){
                                List<BuildingMode.Building> buildings= buildingMode.getBuildings();
                                // A missing or empty building list shows the empty view with a
                                // retry action.
                                if(StringUtil.isNotEmpty(buildings)) {
                                    adapter.initData(buildings);
                                }else {
                                    bodyLayout.showEmptyBodyView(refreshOnclickListern);
                                }
                            }
                        }else {
                            // On failure, the error view with retry is shown together with a toast
                            // of the server's message, or the generic text when there is none.
                            String msgContent=getString(R.string.server_request_error);
                            bodyLayout.showErrorBodyView(msgContent, refreshOnclickListern);
                            if(baseMode!=null&&baseMode.getBody()!=null){
                                ToastUtils.showMessage(baseMode.getBody().getResult_msg(),msgContent);
                            }else {
                                ToastUtils.showToast(msgContent);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error shows the error view without a custom message.
                        bodyLayout.showErrorBodyView(refreshOnclickListern);
                    }
                });
    }
}
