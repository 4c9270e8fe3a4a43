/*
 * Shows the read-only acceptance record for one entry passed in the launching Intent, as either an
 * ordinary-material view or a special-vehicle view. initUI reads the entry, switches between the
 * two sections and starts one of two server requests. Each request turns the entry id into a byte
 * payload, runs on the io scheduler and delivers its reply on the main thread. A successful reply
 * is parsed into MaterialDetailMode and handed to initServerData or initSpecData, which fill the
 * bound TextViews and, for special vehicles, two image grids.
 */
package com.meldelix.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.hgy.mode.BaseMode;
import com.android.hgy.mode.MaterialDetailMode;
import com.android.hgy.mode.MaterialListMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.meldelix.R;
import com.meldelix.adapter.ImageAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.utils.ToastUtils;
import com.meldelix.utils.Utility;
import com.meldelix.widget.HgyBodyLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CheckInfoActivity extends HgyBaseActivity {
    @BindView(R.id.car_type)
    TextView carType;
    @BindView(R.id.title_status)
    TextView titleStatus;
    @BindView(R.id.car_number)
    TextView carNumber;
    @BindView(R.id.car_name)
    TextView carName;
    @BindView(R.id.car_phone)
    TextView carPhone;
    @BindView(R.id.car_in_time)
    TextView carInTime;
    @BindView(R.id.check_time)
    TextView checkTime;

    @BindView(R.id.fixture_name)
    TextView fixtureName;
    @BindView(R.id.fixture_number)
    TextView fixtureNumber;
    @BindView(R.id.fixture_spc)
    TextView fixtureSpc;
    @BindView(R.id.fixture_lot_number)
    TextView fixtureLotNumber;
    @BindView(R.id.fixture_count)
    TextView fixtureCount;
    @BindView(R.id.fixture_factory)
    TextView fixtureFactory;
    @BindView(R.id.fixture_use)
    TextView fixtureUse;
    @BindView(R.id.check_status)
    TextView checkStatus;
    @BindView(R.id.check_desc)
    TextView checkDesc;
    @BindView(R.id.check_people)
    TextView checkPeople;
    @BindView(R.id.hgy_body_layout)
    HgyBodyLayout bodyLayout;
    @BindView(R.id.material_layout)
    LinearLayout materialLayout;
    @BindView(R.id.material_layoutCar)
    LinearLayout materialLayoutCar;
    @BindView(R.id.weibao_gridview)
    GridView weiBaoGridview;//维保记录
    @BindView(R.id.operater_gridview)
    GridView operaterGridview;//操作证书

    /**
     * The entry received under the "_data" extra. It is read once in initUI and used by both
     * request methods for its id, so it must be non-null before getData or getDataCar runs.
     */
    MaterialListMode.MaterialMode materialMode;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_check_info, R.string.talk_info, 0);
    }

    @Override
    protected void initUI() {
        // If the extra is absent this is null, and the else branch closes the screen without
        // loading anything.
        materialMode = (MaterialListMode.MaterialMode) getIntent().getSerializableExtra("_data");
        if (materialMode != null) {
            // Both codes go through StringUtil.toDigits and are compared with 0 and 1 as doubles.
            // A carType that matches neither leaves both sections as the layout declares them and
            // starts no request.
            final double carType = StringUtil.toDigits(materialMode.getCarType());
            final double materialType = StringUtil.toDigits(materialMode.getMaterialType());
            if (carType == 0) {
                // Ordinary material: show the material section, hide the vehicle one, then request
                // the details. The request is asynchronous, so the visibility of the two optional
                // rows below is settled before any reply arrives.
                materialLayout.setVisibility(View.VISIBLE);
                materialLayoutCar.setVisibility(View.GONE);
                //普通车辆
                getData();
                // Any other value, including 0, hides both rows. initServerData still writes their
                // text; it just stays invisible.
                if (materialType == 1) {//显示牌号和炉批号
                    fixtureNumber.setVisibility(View.VISIBLE);
                    fixtureLotNumber.setVisibility(View.VISIBLE);
                } else {
                    fixtureNumber.setVisibility(View.GONE);
                    fixtureLotNumber.setVisibility(View.GONE);
                }
            } else if (carType == 1) {
                // Special vehicle: the reverse visibility. getDataCar then loads the vehicle
                // record together with its image lists.
                materialLayout.setVisibility(View.GONE);
                materialLayoutCar.setVisibility(View.VISIBLE);
                //特种车
                getDataCar();
            }


        } else {
            // Without an entry there is no id to request, so the screen closes at once.
            finish();
        }
    }

    /**
     * Loads the special-vehicle record for materialMode's id through the "loadAccepSpecialInfo"
     * action. The loading view is shown on subscribe and hidden in both onNext and onError.
     */
    private void getDataCar() {
        BaseParams baseParams = new BaseParams("hgeAcceptanceComponent.loadAccepSpecialInfo");
        RequestBody body = new RequestBody();
        body.put("id", materialMode.getId());
        // BaseParams carries the action name, and getSendMsgAES turns the single-key body into the
        // bytes that dataSource.onServerAction sends.
        byte[] bytes = baseParams.getSendMsgAES(body);
        // subscribeOn(io) keeps the server call off the main thread. observeOn(mainThread) is
        // needed because onNext and onError touch views.
        BaseApplication.getAppContext().dataSource.onServerAction(bytes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        bodyLayout.showLoadingView();
                    }

                    @Override
                    public void onNext(BaseMode baseMode) {
                        // The loading view is hidden before branching, so every outcome below,
                        // failures included, ends with it cleared.
                        bodyLayout.hideBodyView();
                        // There are three outcomes. On success the reply is parsed, and views are
                        // filled only when the special part is present, so a successful reply
                        // without it changes nothing on screen. A failure with a body shows the
                        // server's result_msg, with the fixed text as fallback. A null reply shows
                        // the fixed text alone.
                        if (baseMode != null && baseMode.isSuccess()) {
                            MaterialDetailMode detailMode = baseMode.fromJson(MaterialDetailMode.class);
                            if (detailMode != null && detailMode.getSpecial() != null) {
                                initSpecData(detailMode.getSpecial());
                            }
                        } else if (baseMode != null && baseMode.getBody() != null) {
                            ToastUtils.showMessage(baseMode.getBody().getResult_msg(), "获取数据失败，请稍后再试。");
                        } else {
                            ToastUtils.showToast("获取数据失败，请稍后再试。");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors hide the loading view and show the same fallback text as the
                        // failure replies above.
                        bodyLayout.hideBodyView();
                        ToastUtils.showToast("获取数据失败，请稍后再试。");
                    }
                });
    }


    /**
     * Follows the same flow as getDataCar, but uses the "loadAccepMaterialInfo" action and reads
     * getData() rather than getSpecial() from the parsed reply, passing it to initServerData.
     */
    private void getData() {
        BaseParams baseParams = new BaseParams("hgeAcceptanceComponent.loadAccepMaterialInfo");
        RequestBody body = new RequestBody();
        body.put("id", materialMode.getId());
        byte[] bytes = baseParams.getSendMsgAES(body);
        BaseApplication.getAppContext().dataSource.onServerAction(bytes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HgyObserver<BaseMode>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        bodyLayout.showLoadingView();
                    }

                    @Override
                    public void onNext(BaseMode baseMode) {
                        bodyLayout.hideBodyView();
                        if (baseMode != null && baseMode.isSuccess()) {
                            MaterialDetailMode detailMode = baseMode.fromJson(MaterialDetailMode.class);
                            if (detailMode != null && detailMode.getData() != null) {
                                initServerData(detailMode.getData());
                            }
                        } else if (baseMode != null && baseMode.getBody() != null) {
                            ToastUtils.showMessage(baseMode.getBody().getResult_msg(), "获取数据失败，请稍后再试。");
                        } else {
                            ToastUtils.showToast("获取数据失败，请稍后再试。");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        bodyLayout.hideBodyView();
                        ToastUtils.showToast("获取数据失败，请稍后再试。");
                    }
                });
    }

    /**
     * Fills the ordinary-material section. Each text value is wrapped by StringUtil.initStr and
     * each time by Utility.timestamp, behind a fixed label prefix. The plant-number and
     * heat-number rows are written even when initUI has hidden them.
     */
    private void initServerData(MaterialDetailMode.MaterialDetail detail) {
        if (detail != null) {
            carType.setText("材料类型：" + StringUtil.initStr(detail.getTypeName()));
            carName.setText("司机姓名：" + StringUtil.initStr(detail.getDriven()));
            carPhone.setText("司机电话：" + StringUtil.initStr(detail.getTelephone()));
            carNumber.setText("车牌号：" + StringUtil.initStr(detail.getCarPlanNo()));
            carInTime.setText("进场时间：" + Utility.timestamp(detail.getCreateTime()));
            checkTime.setText("验收时间：" + Utility.timestamp(detail.getUpdateTime()));
            fixtureName.setText("材料名称：" + StringUtil.initStr(detail.getMaterialName()));
            fixtureNumber.setText("牌号：" + StringUtil.initStr(detail.getPlantNo()));
            fixtureSpc.setText("规格：" + StringUtil.initStr(detail.getSpecifications()));
            fixtureLotNumber.setText("炉批号：" + StringUtil.initStr(detail.getHeatNo()));
            fixtureCount.setText("数量：" + StringUtil.initStr(detail.getNumber()));
            fixtureFactory.setText("生产厂家：" + StringUtil.initStr(detail.getManufacturer()));
            fixtureUse.setText("拟使用部位：" + StringUtil.initStr(detail.getPosition()));
            // Status 0 and 1 both give the passed texts and status 2 gives the returned texts. Any
            // other status leaves checkStatus and titleStatus with whatever text they already
            // hold.
            if (detail.getStatus() == 0 || detail.getStatus() == 1) {
                checkStatus.setText("验收情况：合格");
                titleStatus.setText("已验收");
            } else if (detail.getStatus() == 2) {
                checkStatus.setText("验收情况：不合格");
                titleStatus.setText("已退回");
            }
            checkDesc.setText("备注：" + StringUtil.initStr(detail.getRemark()));
            checkPeople.setText("验收人：" + StringUtil.initStr(detail.getOperator()));
        }
    }

    /**
     * Fills the header and result rows shared with initServerData, labelling carType with the
     * vehicle type instead of the material type. It skips the material rows, which are hidden in
     * this mode, then loads two ';'-separated image lists into the grids.
     */
    private void initSpecData(MaterialDetailMode.MaterialDetail detail) {
        if (detail != null) {
            carType.setText("车辆类型：" + StringUtil.initStr(detail.getCarType()));
            carName.setText("司机姓名：" + StringUtil.initStr(detail.getDriven()));
            carPhone.setText("司机电话：" + StringUtil.initStr(detail.getTelephone()));
            carNumber.setText("车牌号：" + StringUtil.initStr(detail.getCarPlanNo()));
            carInTime.setText("进场时间：" + Utility.timestamp(detail.getCreateTime()));
            checkTime.setText("验收时间：" + Utility.timestamp(detail.getUpdateTime()));
            if (detail.getStatus() == 0 || detail.getStatus() == 1) {
                checkStatus.setText("验收情况：合格");
                titleStatus.setText("已验收");
            } else if (detail.getStatus() == 2) {
                checkStatus.setText("验收情况：不合格");
                titleStatus.setText("已退回");
            }
            checkDesc.setText("备注：" + StringUtil.initStr(detail.getRemark()));
            checkPeople.setText("验收人：" + StringUtil.initStr(detail.getOperator()));
            String maintenanceRecord = detail.getMaintenanceRecord();//维保记录
            if (StringUtil.isNotEmpty(maintenanceRecord)) {
                // Entries are separated by ';'. For example, "a.jpg;b.jpg" gives two entries.
                // String.split drops trailing empty strings, so "a.jpg;" gives one entry, and ";"
                // alone gives an empty array, leaving the grid without an adapter.
                String[] imgs = maintenanceRecord.split(";");
                if (imgs != null && imgs.length > 0) {
                    // Each grid gets its own ImageAdapter, which receives that list's entries
                    // after being attached.
                    ImageAdapter imageAdapter = new ImageAdapter(this);
                    weiBaoGridview.setAdapter(imageAdapter);
                    imageAdapter.initData(imgs);
                }
            }

            // Handled the same way for the certificate images in operaterGridview. An empty value
            // leaves that grid without an adapter.
            String operationCertificate = detail.getOperationCertificate();//操作证书
            if (StringUtil.isNotEmpty(operationCertificate)) {
                String[] imgs = operationCertificate.split(";");
                if (imgs != null && imgs.length > 0) {
                    ImageAdapter imageAdapter = new ImageAdapter(this);
                    operaterGridview.setAdapter(imageAdapter);
                    imageAdapter.initData(imgs);
                }
            }

        }
    }

    /**
     * No listeners are registered here; the screen only displays data.
     */
    @Override
    protected void initEvent() {

    }


}
