/*
 * Acceptance form for one work stage on one floor of a building. initUI reads the building, floor,
 * stage name and stage id from the launching Intent (extras "_data", "SESSION_ID", "_type",
 * "CITY_ID") and finishes at once if the building or the stage id is missing. The save button,
 * bound through ButterKnife, calls checkAndUpload. That method sends the project id, the spinner
 * position and four text fields to "hgeFloorProcedureComponent.acceptanceFloorProcedure". On
 * success it returns to Main2Activity; otherwise it shows the server's message or a generic
 * failure toast.
 */
package com.meldelix.activity.production;

import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.hgy.mode.BaseMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.meldelix.R;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.main.Main2Activity;
import com.meldelix.model.BuildingMode;
import com.meldelix.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ActCheckProduction extends HgyBaseActivity {
    @BindView(R.id.production_building)
    TextView productionBuilding;
    @BindView(R.id.production_name)
    TextView productionName;
    @BindView(R.id.check_status)
    AppCompatSpinner checkStatus;
    @BindView(R.id.production_before)
    EditText productionBefore;
    @BindView(R.id.production_quality)
    EditText productionQuality;
    @BindView(R.id.production_real)
    EditText productionReal;
    @BindView(R.id.production_same)
    EditText productionSame;
    @BindView(R.id.save_btn)
    Button saveBtn;
    /**
     * Work-stage id read from the "CITY_ID" extra and sent as workstage_id.
     */
    private String proDId;
    /**
     * Floor value from "SESSION_ID", shown in the header and sent as floor.
     */
    private String floorNum;
    BuildingMode.Building buildingMode;

    /**
     * Stage name from "_type", used only for display.
     */
    private String proDname;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_check_production, R.string.check_production,
                0);
    }

    @Override
    protected void initUI() {
        Intent intent = getIntent();
        floorNum = intent.getStringExtra("SESSION_ID");
        buildingMode = (BuildingMode.Building) intent.getSerializableExtra("_data");
        proDname = intent.getStringExtra("_type");
        proDId = intent.getStringExtra("CITY_ID");
        // checkAndUpload needs both the building and the stage id; returning right after finish()
        // skips filling the texts on a closing screen.
        if (buildingMode == null || StringUtil.isEmpty(proDId)) {
            finish();
            return;
        }
        // For example, building "A" on floor "5" gives "当前楼层信息：A 5层".
        productionBuilding.setText(String.format("当前楼层信息：%s %s层", buildingMode.getBuildingName(), floorNum));
        productionName.setText("工序名称：" + proDname);
    }

    @Override
    protected void initEvent() {

    }


    /**
     * The four fields are trimmed but not validated, so empty strings are sent as they are.
     */
    private void checkAndUpload() {
        String before = productionBefore.getText().toString().trim();
        String quality = productionQuality.getText().toString().trim();
        String real = productionReal.getText().toString().trim();
        String same = productionSame.getText().toString().trim();
        BaseParams baseParams = new BaseParams("hgeFloorProcedureComponent.acceptanceFloorProcedure");
        RequestBody body = new RequestBody();
        body.put("project_id", BaseApplication.getProID());
        body.put("workstage_id", proDId);
        body.put("multi_storied_building_id", buildingMode.getBuildingId());
        body.put("floor", floorNum);
        // finish_status is the spinner's zero-based index, not its text, so reordering the spinner
        // entries changes the value sent.
        body.put("finish_status", checkStatus.getSelectedItemPosition());
        body.put("preview_ok", before);
        body.put("fix_ok", quality);
        body.put("measurement_ok", real);
        body.put("paper_ok", same);

        // getSendMsgAES turns the action name and body into the request bytes.
        byte[] data = baseParams.getSendMsgAES(body);
        // The request runs on an io thread and its callbacks run on the main thread;
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        BaseApplication.getAppContext().dataSource.onServerAction(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog shown here is hidden by both onNext and onError.
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(BaseMode baseMode) {
                        hideLoadingDialog();
                        if (baseMode != null && baseMode.isSuccess()) {
                            ToastUtils.showToast("验收已完成");
                            Intent intent = new Intent(ActCheckProduction.this, Main2Activity.class);
                            // CLEAR_TOP together with SINGLE_TOP reuses an existing Main2Activity
                            // and removes the activities above it in the task, this one included.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        } else if (baseMode != null && baseMode.getBody() != null) {
                            // The server's result_msg is passed together with a fallback text for
                            // showMessage to use.
                            ToastUtils.showMessage(baseMode.getBody().getResult_msg(), "提交失败，请稍后再试。");
                        } else {
                            ToastUtils.showToast("提交失败，请稍后再试。");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoadingDialog();
                        ToastUtils.showToast("提交失败，请稍后再试。");
                    }
                });
    }

    @OnClick(R.id.save_btn)
    public void onViewClicked() {
        checkAndUpload();
    }
}
