/*
 * Collects a video device's name, ID, login, stream quality and device type, and submits them as
 * an addNVR request. The device type comes from a row of five tappable options handled by
 * ItemClick. The stream quality comes from a two-item dialog whose choice is kept in position. The
 * ID can also be filled by a QR scan delivered as an Event.QRCode. Pressing OK runs checkInfo,
 * then httpDataNew sends the request with this activity as handler; onRequestFinish returns an
 * ADD_VIDEO result and closes, while onRequestFailed shows the error and closes.
 */
package com.meldelix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.meldelix.domain.request.NVRParams;
import com.meldelix.event.Event;
import com.meldelix.utils.ToastUtils;
import com.meldelix.utils.UIUtils;

import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * 添加设备
 */

public class EquipmentActivity extends HgyBaseActivity implements View.OnClickListener, RequestHandler<ApiRequest, ApiResponse> {

    /**
     * Holds the request built by the latest httpDataNew call; each submit replaces it.
     */
    private BaseApiRequest addGxdvideoRequest;
    private EditText mEtEquimentName;
    private EditText mEtEquimentID;
    private EditText mEtUserName;
    private EditText mEtUserPsw;
    private ImageView mImgDelName;
    private ImageView mImgDelUserName;
    private ImageView mImgScane;

    private TextView mTvType;

    private TextView mTvEquipmentType;

    private NVRParams mParams;
    /**
     * View IDs of the five device-type options. getIndex searches them with Arrays.binarySearch,
     * which returns the right position only when these values are in ascending order, and a
     * negative value for an ID not in the array.
     */
    private  int[] itemIDs = new int[]{
            R.id.tv_video_check_num1,
            R.id.tv_video_check_num2,
            R.id.tv_video_check_num3,
            R.id.tv_video_check_num4,
            R.id.tv_video_check_num5
    };
    /**
     * Index into itemIDs of the option drawn as checked. It starts at 1, but tapping the second
     * option still selects it while no equipment type has been chosen.
     */
    private  int mCurrentIndex = 1;
    /**
     * Index into title of the chosen stream quality. It starts at 0, so the dialog first opens
     * with the first entry checked, and httpDataNew sends it as stream_type.
     */
    private int position;
    private String [] title={"标清","高清"};

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_equipment,R.string.video_add_equipment);

    }

    @Override
    protected void initUI() {
        // Binds the form views; initEvent sets listeners on these fields, so this has to run
        // before it.
        mEtEquimentName =(EditText)findViewById(R.id.et_video_equipment_name);
        mEtEquimentID =(EditText)findViewById(R.id.et_video_equipment_id);
        mEtUserName =(EditText)findViewById(R.id.et_video_uer_name);
        mEtUserPsw =(EditText)findViewById(R.id.et_video_passworde);
        mImgDelName =(ImageView)findViewById(R.id.img_video_delete_quipment_name);
        mImgScane = (ImageView) findViewById(R.id.img_video_delete_quipment_scane);
        mImgDelUserName = (ImageView) findViewById(R.id.img_video_uer_name_delete);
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
        mImgDelName.setOnClickListener(this);
        mImgScane.setOnClickListener(this);
        mImgDelUserName.setOnClickListener(this);

        // Each option gets its own ItemClick, and all of them share mCurrentIndex and
        // mTvEquipmentType through the enclosing activity.
        for (int id : itemIDs) {
            findViewById(id).setOnClickListener(new ItemClick());
        }
    }
    private int getIndex(int id) {
        // ItemClick uses the returned index directly to read itemIDs, so it must fall between 0
        // and 4.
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
                // Nothing is sent unless every required field is filled.
                if (checkInfo()) {
                    httpDataNew();
                }
                break;
            case R.id.lay_video_eqm_type:
                break;
            case R.id.img_video_delete_quipment_scane:
               toQRcodeAct();
                break;
            case R.id.lay_video_type:
                UIUtils.hindKeyBorad(EquipmentActivity.this,v);
                showDialog();
                break;
            case R.id.img_video_uer_name_delete:
                mEtUserName.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in this order and stops at the first empty one, so at most one toast is
     * shown per press; the password field is not among them and may be sent empty.
     */
    private boolean checkInfo(){
        if(TextUtils.isEmpty(mEtEquimentName.getText())){
            ToastUtils.showToast("设备名不能为空");
            return false;
        }
        if(TextUtils.isEmpty(mEtEquimentID.getText())){
            ToastUtils.showToast("设备ID不能为空");
            return false;
        }
        if(TextUtils.isEmpty(mEtUserName.getText())){
            ToastUtils.showToast("用户名不能为空");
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
        new AlertDialog.Builder(EquipmentActivity.this)
                .setSingleChoiceItems(title, position, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the chosen index before closing, so the next dialog opens on it
                        // and httpDataNew sends it; for example, picking 高清 sets position to 1 and
                        // the label to title[1].
                        position=which;
                        mTvType.setText(title[which]);
                        dialog.dismiss();
                    }
                }).create().show();
    }
    private void  toQRcodeAct(){
        Intent intent = new Intent(EquipmentActivity.this, CaptureActivity.class);
        intent.putExtra("FROM","VideoActivity");

        startActivityForResult(intent, 1002);
    }
    /**
     * Overwrites the device ID with the code from each Event.QRCode received, replacing anything
     * typed before.
     */
    @Subscribe
    public void onEventMainThread(Event.QRCode event) {
        mEtEquimentID.setText(event.getCode());
    }
    private void httpDataNew(){
        String pro_id = BaseApplication.getProID();//项目ID
        String userName = mEtUserName.getText().toString().trim();
        String userPsw = mEtUserPsw.getText().toString().trim();
        String equipmentName = mEtEquimentName.getText().toString().trim();
        String deviceSn = mEtEquimentID.getText().toString().trim();
        // Sent as the dialog index in text form: 标清 gives "0" and 高清 gives "1".
        String streamType = position+"";
        // Holds the text of the option last chosen through ItemClick.
        String deviceType = mTvEquipmentType.getText().toString().trim();//设备类型
        addGxdvideoRequest = new BaseApiRequest("hgeProjectsComponent.addNVR", 1);
        HashMap<String, Object> params = new HashMap<>();
        params.put("project_id", pro_id);
        params.put("device_account", userName);
        params.put("device_passwd", userPsw);
        params.put("device_name", equipmentName);
        params.put("device_sn", deviceSn);
        params.put("stream_type", streamType);
        params.put("device_type", deviceType);
        addGxdvideoRequest.setBodysparams(params);
        // This activity is the handler, so the outcome arrives in onRequestFinish or
        // onRequestFailed.
        getApiService().exec(addGxdvideoRequest, this);
    }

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
        // Result code 0 equals Activity.RESULT_CANCELED, so the caller has to look for the
        // ADD_VIDEO extra to recognise a successful add.
        setResult(0, data);
        finish();
    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String errorCode) {
        ToastUtils.showToast("添加失败");
        try {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric code; the
            // catch then shows that message as a second toast, as it does for anything
            // SWUtils.APIException throws.
            SWUtils.APIException(Integer.valueOf(errorCode));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // No result is set on this path, so the caller receives RESULT_CANCELED with no ADD_VIDEO
        // extra.
        finish();
    }

     /**
      * Gives the five device-type options single-choice behaviour: the tapped one is drawn red and
      * its text becomes the chosen type.
      */
     class ItemClick implements View.OnClickListener {

         @Override
         public void onClick(View v) {
             int id = v.getId();
             int index = getIndex(id);
             // Returns only when the tapped option is already selected and a type is shown.
             // Otherwise the previous option is reset, even when it is the tapped one.
             if (index == mCurrentIndex && !TextUtils.isEmpty(mTvEquipmentType.getText())) {
                 return;
             }
             Drawable drawable = getResources().getDrawable(R.drawable.box_fill_storke_white);
             // The old option is reset before the new one is drawn. When both are the same option,
             // it therefore ends up red.
             findViewById(itemIDs[mCurrentIndex]).setBackgroundDrawable(drawable);
             Drawable checkedDrawable = getResources().getDrawable(R.drawable.box_fill_red);
             TextView currentItemView = (TextView) findViewById(itemIDs[index]);
             currentItemView.setBackgroundDrawable(checkedDrawable);
             mTvEquipmentType.setText(currentItemView.getText());
             // Example: with mCurrentIndex at 1, tapping the option at index 3 whitens option 1,
             // turns option 3 red, copies its text and stores 3.
             mCurrentIndex = index;
         }
     }
}
