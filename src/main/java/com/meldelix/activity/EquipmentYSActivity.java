/*
 * Collects a device's name, serial number, verification code and stream quality, and submits them
 * as an addNVR request with device_manufacturer "ys". Stream quality is picked in a two-item
 * dialog whose index is kept in position. The serial number can also be filled by a QR scan
 * delivered as an Event.QRCode. Pressing OK runs checkInfo, then httpDataNew sends the request
 * with this activity as handler. On success it returns an ADD_VIDEO result and closes; on failure
 * it shows the error and leaves the screen open.
 */
package com.meldelix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.request.NVRParams;
import com.meldelix.event.Event;
import com.meldelix.utils.ToastUtils;
import com.meldelix.utils.UIUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * 萤石云
 */

public class EquipmentYSActivity extends HgyBaseActivity implements View.OnClickListener, RequestHandler<ApiRequest, ApiResponse> {

    private EditText mEtEquimentName;
    private EditText mEtEquimentID;
    private EditText mEtverifycode;
    private ImageView mImgDelVerifyCode;

    private ImageView mImgScane;

    private TextView mTvType;
    /**
     * Only read in this class; its text decides both the device-type check and the device_type
     * value sent.
     */
    private TextView mTvEquipmentType;

    private NVRParams mParams;
    /**
     * Index into title of the chosen quality. It starts at 0, so the first entry is checked when
     * the dialog first opens; httpDataNew maps it to stream_type.
     */
    private int position;
    private String [] title={"标清-子码流","高清-主码流"};

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_camerays_add,R.string.video_add_equipment);

    }

    @Override
    protected void initUI() {
        // Binds the form views; initEvent sets listeners on these fields, so this has to run
        // first.
        mEtEquimentName =(EditText)findViewById(R.id.et_video_equipment_name);
        mEtEquimentID =(EditText)findViewById(R.id.et_video_equipment_id);
        mEtverifycode =(EditText)findViewById(R.id.et_video_verifycode);
        mImgScane = (ImageView) findViewById(R.id.img_video_delete_quipment_scane);
        mImgDelVerifyCode = (ImageView) findViewById(R.id.img_video_verifycode_delete);
        mTvType = (TextView) findViewById(R.id.tv_video_type);
        mTvEquipmentType = (TextView) findViewById(R.id.tv_video_equipment_type);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.lay_video_type).setOnClickListener(this);
        findViewById(R.id.lay_video_eqm_type).setOnClickListener(this);
        findViewById(R.id.btn_video_ok).setOnClickListener(this);
        mImgScane.setOnClickListener(this);
        mImgDelVerifyCode.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_video_delete_quipment_name:
                mEtEquimentName.setText("");
                break;
            case R.id.btn_video_ok:
                // The request is sent only when checkInfo finds no required field empty.
                if (checkInfo()) {
                    httpDataNew();
                }
                break;
            case R.id.img_video_delete_quipment_scane:
               toQRcodeAct();
                break;
            case R.id.img_video_verifycode_delete:
                mEtverifycode.setText("");
                break;
            case R.id.lay_video_type:
                UIUtils.hindKeyBorad(EquipmentYSActivity.this,v);
                showDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Checks name, serial number, device type and stream type in that order, stopping at the first
     * empty one with one toast; the verification code is not checked and may be sent empty.
     */
    private boolean checkInfo(){
        if(TextUtils.isEmpty(mEtEquimentName.getText())){
            ToastUtils.showToast("设备名不能为空");
            return false;
        }
        if(TextUtils.isEmpty(mEtEquimentID.getText())){
            ToastUtils.showToast("设备序列号不能为空");
            return false;
        }
        if(TextUtils.isEmpty(mTvEquipmentType.getText())){
            ToastUtils.showToast("设备类型不能为空");
            return false;
        }
        if(TextUtils.isEmpty(mTvType.getText())){
            ToastUtils.showToast("流码类型不能为空");
            return false;
        }
        return true;
    }
    private  void showDialog(){
        new AlertDialog.Builder(EquipmentYSActivity.this)
                .setSingleChoiceItems(title, position, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Keeping the index lets the next dialog open on it and lets httpDataNew
                        // map it; for example, choosing 高清-主码流 sets position to 1.
                        position=which;
                        mTvType.setText(title[which]);
                        dialog.dismiss();
                    }
                }).create().show();
    }
    private void  toQRcodeAct(){
        Intent intent = new Intent(EquipmentYSActivity.this, CaptureActivity.class);
        intent.putExtra("FROM","VideoActivity");

        startActivityForResult(intent, 1002);
    }
    /**
     * Replaces the serial number with the code from each Event.QRCode received, overwriting
     * anything typed.
     */
    @Subscribe
    public void onEventMainThread(Event.QRCode event) {
        mEtEquimentID.setText(event.getCode());
    }
    private void httpDataNew(){
        String pro_id = BaseApplication.getProID();//项目ID
        String equipmentName = mEtEquimentName.getText().toString().trim();
        String deviceSn = mEtEquimentID.getText().toString().trim();//设备序列号
        // Inverted from the dialog index: position 0 (标清-子码流) sends "1" and position 1 (高清-主码流)
        // sends "0".
        String streamT = position==0?"1":"0";//流码类型
        String deviceType = mTvEquipmentType.getText().toString().trim();//设备类型
        String verifyCode = mEtverifycode.getText().toString().trim();//验证码
        addGxdvideoRequest = new BaseApiRequest("hgeProjectsComponent.addNVR", 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("project_id", pro_id);
        params.put("device_name", equipmentName);
        params.put("device_sn", deviceSn);
        params.put("stream_type", streamT);
        params.put("device_type", deviceType);
        params.put("device_manufacturer", "ys");
        params.put("verify_code", verifyCode);
        addGxdvideoRequest.setBodysparams(params);
        // This activity receives the outcome in onRequestFinish or onRequestFailed.
        getApiService().exec(addGxdvideoRequest, this);
    }
    /**
     * Holds the request from the latest httpDataNew call; each submit replaces it.
     */
    private BaseApiRequest addGxdvideoRequest;

    @Override
    public void onRequestProgress(ApiRequest request, int current, int total) {

    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject responseJson) {
        ToastUtils.showToast("添加成功");
        Intent data = new Intent();
        data.putExtra("ADD_VIDEO", "success");
        // Result code 0 equals Activity.RESULT_CANCELED, so callers recognise success by the
        // ADD_VIDEO extra.
        setResult(0, data);
        finish();
    }

    /**
     * Failure does not call finish, so the screen stays open with the entered values and OK can be
     * pressed again.
     */
    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String errorCode) {
        ToastUtils.showToast("添加失败");
        try {
            // A null or non-numeric errorCode makes Integer.valueOf throw NumberFormatException;
            // that exception, or anything SWUtils.APIException throws, is shown as a second toast.
            SWUtils.APIException(Integer.valueOf(errorCode));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
