/*
 * Lets the user pick a room from one building's house list and routes the choice onward. initEvent
 * reads the question type, building id and building number from the launching intent, then
 * getBuildInfo fetches the house list and hands it to SelectFloorAdapter. A chosen room arrives as
 * an Event.SelectRoomEvent. A room with an id goes through getHouseInfo, which opens
 * HgySelectRoomActivity when the house has a layout picture. A room without an id goes straight to
 * HgyBuildingQuestionFeedBack. The three string fields are read once in initEvent and copied into
 * every onward intent or bundle.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.BuildingInfoMode;
import com.android.hgy.mode.HouseMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.carson.quicker.utils.QStrings;
import com.meldelix.R;
import com.meldelix.adapter.SelectFloorAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.event.Event;
import com.meldelix.utils.ToastUtils;
import com.meldelix.widget.HgyBodyLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;

/**
 * 选择楼层
 */
public class HgySelectFloorActivity extends HgyBaseActivity {

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_select_floors, R.string.select_floors);
        buildingNo = (TextView) findViewById(R.id.building_no);
        listView = (ListView) findViewById(R.id.list_view);
        hgyBodyLayout = (HgyBodyLayout) findViewById(R.id.hgy_body_layout);
    }

    @Override
    protected void initEvent() {
        adapter = new SelectFloorAdapter(this);
        listView.setAdapter(adapter);
        // The intent keys are used as they stand: "_data" holds the building id, and "SESSION_ID"
        // holds the building number shown in the header, so "3" is displayed as "3 - 栋".
        Intent intent = getIntent();
        questionType = getIntent().getStringExtra("_type");
        buildingId = intent.getStringExtra("_data");
        buildingNumber = intent.getStringExtra("SESSION_ID");
        if (StringUtil.isEmpty(buildingNumber)) {
            buildingNo.setText("未知单元");
        } else {
            buildingNo.setText(buildingNumber + " - 栋");
        }
        // Without a building id there is nothing to query, so the screen shows a toast and closes
        // instead of sending a request.
        if (QStrings.isNotBlank(buildingId)) {
            getBuildInfo(buildingId);
        } else {
            ToastUtils.showToast("不能识别楼层号");
            finish();
        }
    }

    /**
     * 调接口
     */
    private void getBuildInfo(String buildId) {
        // Builds the request for the named server action, puts building_id in its body and turns
        // it into the byte payload that dataSource.onServerAction sends.
        BaseParams params = new BaseParams("hgeProblemComponent.getBuildingInfo");
        RequestBody body = new RequestBody();
        body.put("building_id", buildId);
        byte[] requestData = params.getSendMsgAES(body);
        // The call runs on the io scheduler and its callbacks on the main thread, so the observer
        // can update views directly; the bindToLifecycle transformer ties the subscription to this
        // activity.
        BaseApplication.getAppContext().dataSource.onServerAction(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseMode>bindToLifecycle())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opens when the subscription starts and is closed
                        // first thing in both onNext and onError.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseMode data) {
                        hideLoadingDialog();
                        hgyBodyLayout.hideBodyView();
                        
                        if (data.isSuccess()) {
                            BuildingInfoMode infoMode =  data.fromJson(BuildingInfoMode.class);
                            // A missing parse result, a missing building_info or an empty
                            // house_list all fall back to the empty-state view, and the adapter is
                            // left untouched.
                            if (infoMode == null || infoMode.getBuilding_info() == null
                                    || !StringUtil.isNotEmpty(infoMode.getBuilding_info().getHouse_list())) {
                                hgyBodyLayout.showEmptyBodyView(null);
                                return;
                            }
                            adapter.initData(1, infoMode.getBuilding_info().getHouse_list());
                        } else {
                            // A server-side failure shows the error view with result_msg when a
                            // body exists, otherwise with a null message.
                            hgyBodyLayout.showErrorBodyView(data.getBody() != null ? data.getBody().getResult_msg() : null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        hgyBodyLayout.showErrorBodyView(null);
                    }
                });
    }

    /**
     * 处理选中房间事件
     */
    @Subscribe
    public void onEventMainThread(Event.SelectRoomEvent event) {
        // @Subscribe marks this as an event-bus handler; events without a house_info payload are
        // ignored.
        if (event == null || event.house_info == null) {
            return;
        }
        String houseId = event.house_info.getId();
        // A room with an id needs its layout data first, so it goes through getHouseInfo; a room
        // without an id skips the layout screen.
        if (StringUtil.isNotEmpty(houseId)) {
            getHouseInfo(houseId);
        } else {
            Intent intent = new Intent(this, HgyBuildingQuestionFeedBack.class);
            intent.putExtra("_type", questionType);
            intent.putExtra("SESSION_ID", buildingNumber);
            // Builds a HouseInfo by hand from the stored building id and the event's floor, id and
            // house code, and sends it as "_data" with the question type and building number.
            HouseMode.HouseInfo houseInfo = new HouseMode.HouseInfo();
            houseInfo.setBuilding_id(buildingId);
            houseInfo.setFloor(event.house_info.getFloor());
            houseInfo.setHouseId(event.house_info.getId());
            houseInfo.setHouse_code(event.house_info.getHouse_code());
            intent.putExtra("_data", houseInfo);
            startActivity(intent);
        }
    }

    private String buildingId;
    private String buildingNumber;
    private String questionType;
    SelectFloorAdapter adapter;
    TextView buildingNo;
    ListView listView;
    HgyBodyLayout hgyBodyLayout;

    /**
     * Fetches one house's details for the current project and opens HgySelectRoomActivity with the
     * full HouseMode when a layout picture is present. house_id is final because the observer
     * reuses it.
     */
    private void getHouseInfo(final String house_id) {
        BaseParams params = new BaseParams("hgeProblemComponent.getHouseInfo");
        RequestBody body = new RequestBody();
        body.put("project_id", BaseApplication.getProID());
        body.put("house_id", house_id);
        byte[] requestData = params.getSendMsgAES(body);
        BaseApplication.getAppContext().dataSource.onServerAction(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseMode>bindToLifecycle())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseMode data) {
                        hideLoadingDialog();

                        if (data.isSuccess()) {
                            HouseMode houseMode = data.fromJson(HouseMode.class);
                            // The room screen maps its areas onto the layout picture, so a missing
                            // parse result or an empty picture URL stops here with a toast.
                            if (houseMode == null || TextUtils.isEmpty(houseMode.getHouse_layout_picture())) {
                                ToastUtils.showToast("房间未设置户型图");
                                return;
                            } else {
                                if (houseMode.getHouse_info() != null) {
                                    // Stamps the requested id onto house_info so that the room
                                    // screen, and the feedback screen after it, receive it with
                                    // the rest of the house data.
                                    houseMode.getHouse_info().setHouseId(house_id);
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("_type", questionType);
                                bundle.putSerializable("_data", houseMode);
                                bundle.putString("SESSION_ID", buildingNumber);
                                openActivity(HgySelectRoomActivity.class, bundle);
                            }

                        } else if (data.getBody()!=null) {
                            // A failure with a body shows its result_msg, or the missing-layout
                            // text when that message is empty; a failure with no body shows
                            // nothing.
                            String error = data.getBody().getResult_msg();
                            ToastUtils.showToast(TextUtils.isEmpty(error) ? "房间未设置户型图" : error);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only close the loading dialog; no message or error view is shown.
                        hideLoadingDialog();
                    }
                });
    }
}
