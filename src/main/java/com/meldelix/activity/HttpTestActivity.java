/*
 * Test screen that sends one fixed request for the hgeProjectsComponent.findMasterApprovedProject
 * action through the API service, and receives that request's callbacks as its RequestHandler.
 * Only failures are acted on.
 */
package com.meldelix.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hgy.utils.StringUtil;
import com.google.gson.JsonObject;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;

import java.util.HashMap;

public class HttpTestActivity extends HgyBaseActivity implements RequestHandler<ApiRequest, ApiResponse>, View.OnFocusChangeListener, View.OnClickListener {

    private TextView mHttpTextview;


    @Override
    protected void initUI() {
    }

    @Override
    protected void setUpContentView() {
        setContentView(com.meldelix.R.layout.activity_htt_layout, com.meldelix.R.string.check_environment,0);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }

    @Override
    public void onRequestProgress(ApiRequest request, int current, int progress) {

    }

    /**
     * A numeric err_code is parsed and passed to SWUtils.APIException, while empty or non-numeric
     * codes are ignored. Any exception raised there, including a NumberFormatException for a digit
     * string too large for an int, is printed and shown as a toast.
     */
    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String err_code) {
        try {
            if (StringUtil.isNotEmpty(err_code)) {
                if (TextUtils.isDigitsOnly(err_code)) {
                    SWUtils.APIException(Integer.valueOf(err_code));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    BaseApiRequest batchPassApprovalRequest;
    @Override
    public void onClick(View v) {
        // Each click replaces the stored request with a new one that has an empty body map, then
        // executes it with this activity as the handler.
        batchPassApprovalRequest = new BaseApiRequest("hgeProjectsComponent.findMasterApprovedProject",1);
        HashMap<String, Object> map = new HashMap<>();

        batchPassApprovalRequest.setBodysparams(map);
        getApiService().exec(batchPassApprovalRequest,this);
    }



    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject result) {

    }
}
