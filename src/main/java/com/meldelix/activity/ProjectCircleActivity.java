/*
 * Shows the first page of the current project's message stream in a list backed by TalkAdapter2.
 * The page is fetched on a pool thread each time the activity resumes and whenever the adapter
 * calls onRefreshListen. The reply is parsed there and then posted through mHandler, so the shared
 * data list and adapter are only touched on the main thread.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.TalkAdapter2;
import com.meldelix.base.BaseApplication;
import com.meldelix.domain.request.TileListMessage;
import com.meldelix.domain.request.TileListParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目圈: 当前项目的消息流(第一页), 条目的点击由 TalkAdapter2 处理
 */
public class ProjectCircleActivity extends Activity implements TalkAdapter2.RefreshListen,
        TalkAdapter2.RefreshCancelListen, TalkAdapter2.RefreshDeleteListen {
    private List<TileListMessage> data = new ArrayList<>();
    private TalkAdapter2 adapter;
    /**
     * Created during activity construction on the main thread, so posted runnables run there.
     */
    private Handler mHandler = new Handler();
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_circle);
        adapter = new TalkAdapter2(this, data);
        adapter.setRefreshListen(this);
        adapter.setRefreshCancelListen(this);
        adapter.setRefreshDeleteListen(this);
        ((ListView) findViewById(R.id.lv_project_circle)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen shows fresh messages.
        onRefreshListen();
    }

    @Override
    public void onRefreshListen() {
        TileListParams params = new TileListParams("hgeMsgStreamComponent.tileList");
        TileListParams.ReqBody body = params.new ReqBody();
        body.setPage_num(1);
        // Always page 1 with 20 items; no later pages are requested here.
        body.setPage_size(20);
        body.setPro_id(BaseApplication.getProID());
        ThreadPoolFact.getNormalPool().execute(new LoadDataTask(params.getSendMsgAES(body), new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String json) {
                final TileListParams reply = gson.fromJson(json, TileListParams.class);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result_code of "0" replaces the whole list; any other code keeps the
                        // old messages and toasts result_msg.
                        if ("0".equals(reply.getBody().result_code)) {
                            data.clear();
                            data.addAll(reply.getBody().getData().getMsgs());
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ProjectCircleActivity.this, reply.getBody().result_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                // Network errors leave the current list untouched and show a generic toast.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ProjectCircleActivity.this, "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }));
    }
}
