package com.meldelix.utils;

import com.google.gson.Gson;
import com.meldelix.domain.request.CityXmlParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;

public class AcquireCityUitls {
    private static CityXmlParams mTileListParams;
    private static Gson gson = new Gson();

    /**
     * Replaces mTileListParams with the parsed reply; a result_code of "0" marks success.
     */
    static MyStringRequest2.OnSuccess onSuccess = new MyStringRequest2.OnSuccess() {
        @Override
        public void getData(String data) {
            mTileListParams = gson.fromJson(data, CityXmlParams.class);
            if (mTileListParams.getBody().result_code.equals("0")) {
                mTileListParams.getBody().getData().getCPCData();
            }
        }
    };

    static MyStringRequest2.OnError onError = new MyStringRequest2.OnError() {
        @Override
        public void onError(Exception e) {

        }
    };


    /**
     * One shared task serves every httpData call; each call hands it new bytes through sendMsg
     * before it is queued.
     */
    protected static LoadDataTask loadDataTask = new LoadDataTask(onSuccess, onError);

    public static void httpData() {
        // The request body carries country code "086" and is encrypted by getSendMsgAES before
        // sending.
        mTileListParams = new CityXmlParams("hgeBasicComponent.getCPCDData");
        CityXmlParams.ReqBody body = mTileListParams.new ReqBody();
        body.setCountry_code("086");
        byte[] sendData = mTileListParams.getSendMsgAES(body);
        loadDataTask.sendMsg(sendData);
        ThreadPoolFact.getNormalPool().execute(loadDataTask);
    }


}
