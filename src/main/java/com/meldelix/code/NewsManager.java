/*
 * Sends two kinds of encrypted message-stream requests on a worker pool, saves their results
 * locally and passes them to a registered listener. newsExistState and newsList each set the
 * shared type, encrypt an empty request body for a named remote method and run a LoadDataTask
 * built by newTask. On a response, the wrapper in newTask records that request's type under the
 * manager's lock and hands the text to onSuccess. onSuccess parses it, calls store and posts a
 * SUCCESS message carrying the data and type to mHandler, which calls the listener. showTips then
 * reads the counts that store saved.
 */
package com.meldelix.code;

import android.os.Handler;
import android.os.Message;

import com.meldelix.base.BaseApplication;
import com.meldelix.domain.request.TileListParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.SpTools;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsManager {
    /**
     * SUCCESS messages carry the data in obj and the request type in arg1; FAIL messages from
     * onError carry nothing and mHandler has no case for them.
     */
    private static final int SUCCESS = 0;
    private static final int FAIL = 1;

    private TileListParams mTileListParams;
    /**
     * Only newsList sets this, so results of newsExistState go to whichever listener newsList last
     * registered, or to none.
     */
    private NewsExsitListener listener;
    /**
     * Holds 11 for the existence check and 12 for the count request; store and onSuccess both read
     * it to decide how the current response is handled.
     */
    private int type;
    private static NewsManager manager;

    /**
     * Expects JSON shaped as {"body":{"result_code":..,"data":..}}; any parse error, including a
     * missing key, is caught below and produces no message.
     */
    MyStringRequest2.OnSuccess onSuccess = new MyStringRequest2.OnSuccess() {
        @Override
        public void getData(String data) throws JSONException {
            try {
                JSONObject object = new JSONObject(data);
                object = object.getJSONObject("body");
                String result_code = object.getString("result_code");
                // For example, a result_code of "1" stores nothing and never reaches the listener.
                if ("0".equals(result_code)) {
                    String tileData = object.getString("data");
                    store(tileData);
                    Message message = Message.obtain();
                    message.obj = tileData;
                    // The type is copied into the message because the field can be overwritten by
                    // the next response before the handler runs.
                    message.arg1 = type;
                    message.what = SUCCESS;
                    mHandler.sendMessage(message);
                }
            } catch (Exception e) {
                // malformed responses are ignored
            }
        }
    };
    MyStringRequest2.OnError onError = new MyStringRequest2.OnError() {
        @Override
        public void onError(Exception e) {
            mHandler.sendEmptyMessage(FAIL);
        }
    };

    protected LoadDataTask loadDataTask = new LoadDataTask(onSuccess, onError);

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For FAIL messages obj is null, and the cast of null still succeeds.
            String data = (String) msg.obj;

            switch (msg.what) {
                case SUCCESS:
                    if (listener != null) {
                        // The type of the request that produced this message is passed here.
                        listener.result(data, msg.arg1);
                    }
            }
        }
    };

    private NewsManager() {
    }

    /**
     * The wrapper sets type and runs the parsing while holding the same monitor as newsExistState
     * and newsList, so another request cannot change type between store and the message being
     * built.
     */
    private LoadDataTask newTask(final int requestType) {
        return new LoadDataTask(new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String data) throws JSONException {
                synchronized (NewsManager.this) {
                    type = requestType;
                    onSuccess.getData(data);
                }
            }
        }, onError);
    }

    private void store(String data) {
        if (type == 11) {
            SpTools.putBoolean(BaseApplication.getContext(), "exsitNews", true);
        } else if (type == 12) {
            try {
                JSONObject object1 = new JSONObject(data);
                //@我的数
                String at_me_count = object1.getString("@me_count");
                SpTools.putString(BaseApplication.getContext(), "@me_count", at_me_count);
                //评论数
                String reply_count = object1.getString("reply_count");
                SpTools.putString(BaseApplication.getContext(), "reply_count", reply_count);
                //点赞数
                String like_count = object1.getString("like_count");
                SpTools.putString(BaseApplication.getContext(), "like_count", like_count);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Compares the stored strings, with missing keys read as "0"; for example "0", "2", "0"
     * returns true, while three "0" values return false.
     */
    public boolean showTips() {
        String at_me_count = SpTools.getString(BaseApplication.getContext(), "@me_count", "0");
        String reply_count = SpTools.getString(BaseApplication.getContext(), "reply_count", "0");
        String like_count = SpTools.getString(BaseApplication.getContext(), "like_count", "0");
        if ("0".equals(at_me_count) && "0".equals(reply_count) && "0".equals(like_count)) {
            return false;
        }else{
            return true;
        }
    }


    public static NewsManager getInstance() {
        if (manager == null) {
            return new NewsManager();
        } else {
            return manager;
        }
    }

    public synchronized void newsExistState() {
        type = 11;
        mTileListParams = new TileListParams("hgeMsgStreamComponent.existNewMsg");
        // ReqBody is an inner class, so it must be created through the TileListParams instance it
        // belongs to.
        TileListParams.ReqBody body = mTileListParams.new ReqBody();
        byte[] sendMsgAES = mTileListParams.getSendMsgAES(body);
        // Sets the encrypted body on this request's own task before it is run on the pool.
        LoadDataTask task = newTask(11);
        task.sendMsg(sendMsgAES);
        ThreadPoolFact.getNormalPool().execute(task);
    }

    /**
     * The listener is replaced before the request is sent, so it also receives later results of
     * newsExistState.
     */
    public synchronized void newsList(NewsExsitListener listener) {
        this.listener = listener;
        type = 12;
        mTileListParams = new TileListParams("hgeMsgStreamComponent.findNewMsgCount");
        TileListParams.ReqBody body = mTileListParams.new ReqBody();
        byte[] sendMsgAES = mTileListParams.getSendMsgAES(body);
        LoadDataTask task = newTask(12);
        task.sendMsg(sendMsgAES);
        ThreadPoolFact.getNormalPool().execute(task);
    }


    public interface NewsExsitListener {
        /**
         * msg is the data string taken from the response body, and type is the request type, 11 or
         * 12.
         */
        void result(String msg, int type);
    }

}
