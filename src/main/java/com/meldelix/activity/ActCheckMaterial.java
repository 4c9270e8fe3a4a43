/*
 * Records the acceptance check of one material delivery, which arrives as the "_data" extra.
 * initUI fills the read-only delivery and inspector fields and stores the material type, which
 * then decides which inputs submitData requires and sends. submitData validates the form in order,
 * builds an acceptanceMaterial request, runs it on an I/O thread and handles the reply on the main
 * thread. On success it posts a MaterialEvent carrying the material type and closes the screen.
 */
package com.meldelix.activity;

import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.MaterialListMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.meldelix.R;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.domain.responsedata.User;
import com.meldelix.event.Event;
import com.meldelix.utils.ToastUtils;
import com.meldelix.utils.Utility;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 材料验收
 */
public class ActCheckMaterial extends HgyBaseActivity {


    @BindView(R.id.material_name)
    EditText materialName;
    @BindView(R.id.material_number)
    EditText materialNumber;
    @BindView(R.id.material_lot_number)
    EditText materialLotNumber;
    @BindView(R.id.material_spc)
    EditText materialSpc;
    @BindView(R.id.material_count)
    EditText materialCount;
    @BindView(R.id.material_factory)
    EditText materialFactory;
    @BindView(R.id.material_use)
    EditText materialUse;
    @BindView(R.id.check_desc)
    EditText checkDesc;
    @BindView(R.id.save_btn)
    Button saveBtn;
    @BindView(R.id.fixture_type)
    TextView fixtureType;
    @BindView(R.id.car_name)
    TextView carName;
    @BindView(R.id.car_phone)
    TextView carPhone;
    @BindView(R.id.car_number)
    TextView carNumber;
    @BindView(R.id.car_in_time)
    TextView carInTime;
    @BindView(R.id.check_people)
    TextView checkPeople;
    @BindView(R.id.fixture_layout)
    LinearLayout fixtureLayout;
    @BindView(R.id.material_layout)
    LinearLayout materialLayout;
    @BindView(R.id.check_status)
    AppCompatSpinner checkStatus;

    private String mMaterialName;
    private String mNumber;
    private String mLotNumber;
    private String mSpcString;
    private String mCount;
    private String mFactory;
    private String mUseString;
    private String mDesc;
    private String mCheckStatus;

    MaterialListMode.MaterialMode materialMode;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_check_material, R.string.talk, 0);
        // initUI and submitData read materialMode, which comes only from this extra; finish() is
        // requested when it is absent.
        materialMode = (MaterialListMode.MaterialMode) getIntent().getSerializableExtra("_data");
        if (null == materialMode) {

            finish();
        }

    }

    @Override
    protected void initUI() {
        // Only car type 0 fills the screen; any other value leaves the labels and layouts as the
        // layout file defines them.
        double carType = StringUtil.toDigits(materialMode.getCarType());
        // Kept in a field because submitData uses it again for validation, for the request body
        // and for the event.
        materialType = StringUtil.toDigits(materialMode.getMaterialType());
        if (carType == 0) {
            // Type 1, labelled steel raw material, shows fixtureLayout; types 2 (cement) and 3
            // (engineering raw material) hide it; any other value changes neither the label nor
            // the layout.
            if (materialType == 1) {
                fixtureType.setText("钢筋原材料");
                fixtureLayout.setVisibility(View.VISIBLE);
            } else if (materialType == 2) {
                fixtureType.setText("水泥原材料");
                fixtureLayout.setVisibility(View.GONE);
            } else if (materialType == 3) {
                fixtureType.setText("工程原材料");
                fixtureLayout.setVisibility(View.GONE);
            }
            carName.setText(StringUtil.initStr(materialMode.getDriven()));
            carPhone.setText(StringUtil.initStr(materialMode.getTelephone()));
            carNumber.setText(StringUtil.initStr(materialMode.getCarPlanNo()));
            carInTime.setText(StringUtil.initStr(Utility.timestamp(materialMode.getCreateTime())));
            UserDao userDao = new UserDao(getApplicationContext());
            User user = userDao.getUser();
            if (null != user) {
                checkPeople.setText(user.getName());
                // The tag holds the user id that submitData sends as operatorId; with no stored
                // user it is not set here.
                checkPeople.setTag(user.getUser_id());
            }
        }

    }

    @Override
    protected void initEvent() {


    }

    @OnClick(R.id.save_btn)
    public void onViewClicked() {
        submitData();
    }

    /**
     * Numeric material type set in initUI and 0 until then; the value 1 makes brand and heat
     * number required and adds them to the request.
     */
    double materialType;

    private void submitData() {
        mMaterialName = materialName.getText().toString().trim();
        mNumber = materialNumber.getText().toString().trim();
        mLotNumber = materialLotNumber.getText().toString().trim();
        mSpcString = materialSpc.getText().toString().trim();
        mCount = materialCount.getText().toString().trim();
        mFactory = materialFactory.getText().toString().trim();
        mUseString = materialUse.getText().toString().trim();
        mDesc = checkDesc.getText().toString().trim();

        // Checks run in form order and stop at the first empty field with a toast; the check
        // description is optional and may be sent empty.
        if (TextUtils.isEmpty(mMaterialName)) {
            showCenterToast("请输入材料名称！");
            return;
        }
        if (materialType == 1) {
            if (TextUtils.isEmpty(mNumber)) {
                showCenterToast("请输入牌号！");
                return;
            }

            if (TextUtils.isEmpty(mLotNumber)) {
                showCenterToast("请输入炉批号！");
                return;
            }

        }
        if (TextUtils.isEmpty(mSpcString)) {
            showCenterToast("请输入规格！");
            return;
        }
        if (TextUtils.isEmpty(mCount)) {
            showCenterToast("请输入数量！");
            return;
        }
        if (TextUtils.isEmpty(mFactory)) {
            showCenterToast("请输入生产厂家！");
            return;
        }
        if (TextUtils.isEmpty(mUseString)) {
            showCenterToast("请输入拟使用部位！");
            return;
        }

        BaseParams baseParams = new BaseParams("hgeAcceptanceComponent.acceptanceMaterial");
        RequestBody requestBody = new RequestBody();
        requestBody.put("id", materialMode.getId());
        requestBody.put("materialName", mMaterialName);
        if (materialType == 1) {
            requestBody.put("heatNo", mLotNumber);
            requestBody.put("plantNo", mNumber);
        }

        requestBody.put("manufacturer", mFactory);
        requestBody.put("number", mCount);
        requestBody.put("operatorId", checkPeople.getTag());
        requestBody.put("position", mUseString);
        requestBody.put("specifications", mSpcString);
        requestBody.put("remark", mDesc);
        // Spinner positions start at 0 and statuses at 1, so the third entry (position 2) sends
        // status 3.
        requestBody.put("status", checkStatus.getSelectedItemPosition() + 1);
        // BaseParams.getSendMsgAES turns the body into the bytes that are sent to the server.
        byte[] data = baseParams.getSendMsgAES(requestBody);
        // The call runs on an I/O thread and its callbacks run on the main thread, so they may
        // touch views and dialogs.
        BaseApplication.getAppContext().dataSource.onServerAction(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HgyObserver<BaseMode>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading dialog opens on subscription, and both onNext and onError close it.
                showLoadingDialog();
            }

            @Override
            public void onNext(BaseMode baseMode) {
                hideLoadingDialog();
                if (null != baseMode) {
                    if (baseMode.isSuccess()) {
                        ToastUtils.showToast("验收成功");
                        EventBus.getDefault().post(new Event.MaterialEvent(materialType));
                        finish();
                    } else {
                        if (null != baseMode.getBody()) {
                            // A failed reply that has a body passes the server's result message
                            // and a default text to ToastUtils.showMessage; when the body or the
                            // whole reply is missing, only the default text is shown.
                            ToastUtils.showMessage(baseMode.getBody().getResult_msg(), "提交失败，请稍后再试。");
                        } else {
                            ToastUtils.showToast("提交失败，请稍后再试。");
                        }
                    }
                } else {
                    ToastUtils.showToast("提交失败，请稍后再试。");
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                // Any error from the call ends here with the same generic failure message, and the
                // screen stays open for another try.
                ToastUtils.showToast("提交失败，请稍后再试。");
            }
        });
    }

}
