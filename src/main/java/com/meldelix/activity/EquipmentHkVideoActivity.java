/*
 * Collects a device's name, login, password and domain, and submits them as an addNVR request with
 * device_manufacturer "hk" and device_type fixed at 1. A row of five options handled by ItemClick
 * tracks a selected option in mCurrentIndex and shows its text in mTvEquipmentType. Pressing OK
 * runs checkInfo, then httpDataNew sends the request with this activity as handler. On success it
 * returns an ADD_VIDEO result and closes; on failure it shows the error and closes.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.meldelix.event.Event;
import com.meldelix.utils.ToastUtils;

import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * 海康
 */

public class EquipmentHkVideoActivity extends HgyBaseActivity implements View.OnClickListener, RequestHandler<ApiRequest, ApiResponse>{
    private EditText mEtEquimentName;
    private EditText mEtUserName;
    private EditText mEtUserPsw;
    private EditText mDivcedomian;
    private ImageView mImgDelName;
    private ImageView mImgDelUserName;
    private TextView  mTvEquipmentType;
    /**
     * View IDs of the five options. getIndex searches them with Arrays.binarySearch, which needs
     * them in ascending order and returns a negative value for an ID not present.
     */
    private  int[] itemIDs = new int[]{
            R.id.tv_video_check_num1,
            R.id.tv_video_check_num2,
            R.id.tv_video_check_num3,
            R.id.tv_video_check_num4,
            R.id.tv_video_check_num5
    };
    /**
     * Index into itemIDs of the option treated as selected; starting at 1 means the second option
     * counts as selected before any tap.
     */
    private  int mCurrentIndex = 1;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_hk_equipment,R.string.video_add_equipment);
    }

    @Override
    protected void initUI() {
        // Binds the form views; initEvent sets listeners on these fields, so it has to run after
        // this.
        mEtEquimentName =(EditText)findViewById(R.id.et_video_equipment_name);
        mEtUserName =(EditText)findViewById(R.id.et_video_uer_name);
        mEtUserPsw =(EditText)findViewById(R.id.et_video_passworde);
        mDivcedomian = (EditText) findViewById(R.id.tv_video_ym);
        mImgDelName =(ImageView)findViewById(R.id.img_video_delete_quipment_name);
        mImgDelUserName = (ImageView) findViewById(R.id.img_video_uer_name_delete);
        mTvEquipmentType = (TextView) findViewById(R.id.tv_video_equipment_type);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.lay_video_eqm_type).setOnClickListener(this);
        findViewById(R.id.btn_video_ok).setOnClickListener(this);
        mImgDelName.setOnClickListener(this);
        mImgDelUserName.setOnClickListener(this);
        // Every option gets its own ItemClick, and they share mCurrentIndex through the activity.
        for (int id : itemIDs) {
            findViewById(id).setOnClickListener(new ItemClick());
        }
    }
    private int getIndex(int id) {
        int index = Arrays.binarySearch(itemIDs, id);
        return index;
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
            case R.id.lay_video_eqm_type:
                break;
            case R.id.img_video_uer_name_delete:
                mEtUserName.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Checks name, user name, password and domain in that order, stopping at the first empty one
     * with a single toast; the type label is not checked.
     */
    private boolean checkInfo(){
        if(TextUtils.isEmpty(mEtEquimentName.getText())){
            ToastUtils.showToast("设备名不能为空");
            return false;
        }
        if(TextUtils.isEmpty(mEtUserName.getText())){
            ToastUtils.showToast("用户名不能为空");
            return false;
        }
        if(TextUtils.isEmpty(mEtUserPsw.getText())){
            ToastUtils.showToast("密码不能为空");
            return false;
        }
        if(TextUtils.isEmpty(mDivcedomian.getText())){
            ToastUtils.showToast("设备域名不能为空");
            return false;
        }
        return true;
    }
    private void httpDataNew(){
        String proID = BaseApplication.getProID();//项目ID
        String userName = mEtUserName.getText().toString().trim();
        String userPsw = mEtUserPsw.getText().toString().trim();
        String equipmentName = mEtEquimentName.getText().toString().trim();//设备名称
        String streamT = mTvEquipmentType.getText().toString().trim();//设备类型
        String domain = mDivcedomian.getText().toString().trim();
        addHKvideoRequest = new BaseApiRequest("hgeProjectsComponent.addNVR", 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("project_id", proID);
        params.put("device_name", equipmentName);
        params.put("domain", domain);
        params.put("device_account", userName);
        params.put("device_passwd", userPsw);
        // The device type is sent as the number 1, whatever option is chosen on screen.
        params.put("device_type", 1);
        params.put("device_manufacturer", "hk");
        addHKvideoRequest.setBodysparams(params);
        // This activity receives the outcome through onRequestFinish or onRequestFailed.
        getApiService().exec(addHKvideoRequest, this);
    }
    private void  toQRcodeAct(){
        Intent intent = new Intent(EquipmentHkVideoActivity.this, CaptureActivity.class);
        intent.putExtra("FROM","VideoActivity");
        startActivityForResult(intent, 1002);
    }
    @Subscribe
    public void onEventMainThread(Event.QRCode event) {
    }
    /**
     * Holds the request built by the latest httpDataNew call; each submit replaces it.
     */
    private BaseApiRequest addHKvideoRequest;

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
        // No result is set on this path, so the caller gets RESULT_CANCELED without the extra.
        finish();
    }
    /**
     * Single-choice handler for the five options: it redraws the old and new option and copies the
     * new option's text into mTvEquipmentType.
     */
    class ItemClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            int index = getIndex(id);
            // Any tap on the option already at mCurrentIndex is ignored. Because mCurrentIndex
            // starts at 1, tapping the second option first leaves the type label unchanged.
            if (index == mCurrentIndex) {
                return;
            }
            Drawable drawable = getResources().getDrawable(R.drawable.box_fill_storke_white);
            // The previously selected option is reset to the unselected background before the new
            // one is drawn red.
            findViewById(itemIDs[mCurrentIndex]).setBackgroundDrawable(drawable);
            Drawable checkedDrawable = getResources().getDrawable(R.drawable.box_fill_red);
            TextView currentItemView = (TextView) findViewById(itemIDs[index]);
            currentItemView.setBackgroundDrawable(checkedDrawable);
            mTvEquipmentType.setText(currentItemView.getText());
            // Example: from index 1, tapping the fifth option (index 4) whitens option 1, turns
            // option 4 red, shows its text and stores 4.
            mCurrentIndex = index;
        }
    }
}
