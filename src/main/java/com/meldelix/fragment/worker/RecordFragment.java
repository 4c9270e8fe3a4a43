/*
 * Fetches one worker's record for a project on a background pool and shows it as label and value
 * lines. initData starts the request and returns LOADING at once. The pool thread parses the
 * reply, stores a success result in resume, then posts a state change through mHandler that moves
 * the LoadingPage to SUCCESS, EMPTY or ERROR. initSuccessView builds its lines from resume, so it
 * depends on the success path having set resume first.
 */
package com.meldelix.fragment.worker;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.base.BaseFragment;
import com.meldelix.base.LoadingPage;
import com.meldelix.domain.RecordWorkerResumeResult;
import com.meldelix.domain.ui.perattendance.WorkerAttendanceParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;

/**
 * 工人履历: 从工人在项目中的信息(findProjectWorkerInfo)读出履历各项并逐行显示
 */
public class RecordFragment extends BaseFragment {
    private Gson gson = new Gson();
    /**
     * Bound to the looper of the thread that constructs the fragment; callbacks from the pool
     * route their UI work through it.
     */
    private Handler mHandler = new Handler();
    /**
     * Written on the pool thread before the success Runnable is posted, so the posted code sees it
     * already set.
     */
    private RecordWorkerResumeResult resume;

    @Override
    public LoadingPage.LoadedResult initData() {
        Bundle b = getArguments();
        WorkerAttendanceParams params = new WorkerAttendanceParams("hgeClockinComponent.findProjectWorkerInfo");
        WorkerAttendanceParams.ReqBody body = params.new ReqBody();
        // Both arguments must hold decimal integers; a missing or non-numeric value makes parseInt
        // throw here, before any request is queued.
        body.setProject_id(Integer.parseInt(b.getString("projectId")));
        body.setUser_id(Integer.parseInt(b.getString("userId")));
        // The task runs on a pool thread, and both callbacks below are invoked on that thread, not
        // on the UI thread.
        ThreadPoolFact.getNormalPool().execute(new LoadDataTask(params.getSendMsgAES(body), new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String json) {
                final JsonObject reply = gson.fromJson(json, JsonObject.class).getAsJsonObject("body");
                // Success needs result_code exactly "0" and a JSON object under data; for example,
                // result_code "0" with a JSON null or an array under data counts as failure and
                // shows EMPTY.
                final boolean ok = "0".equals(reply.get("result_code").getAsString()) && reply.get("data").isJsonObject();
                if (ok) {
                    resume = gson.fromJson(reply.get("data"), RecordWorkerResumeResult.class);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been detached while the request was in flight, and
                        // in that case nothing is updated.
                        if (getActivity() == null) {
                            return;
                        }
                        if (ok) {
                            show(LoadingPage.LoadedResult.SUCCESS);
                        } else {
                            show(LoadingPage.LoadedResult.EMPTY);
                            Toast.makeText(getActivity(), reply.get("result_msg").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        show(LoadingPage.LoadedResult.ERROR);
                        Toast.makeText(getActivity(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }));
        // The real outcome arrives later through show, which replaces this state.
        return LoadingPage.LoadedResult.LOADING;
    }

    /**
     * Sets the pager's state directly and redraws it; this touches views, so it must run on the UI
     * thread, which is why callers go through mHandler.
     */
    private void show(LoadingPage.LoadedResult result) {
        getLoadingPager().mCurState = result.getState();
        getLoadingPager().updateUI();
    }

    @Override
    public View initSuccessView() {
        View view = View.inflate(getActivity(), R.layout.fragment_record, null);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.record_container);
        String[][] rows = {
                {"公司", resume.getCompany_name()},
                {"班组", resume.getTeam_name()},
                {"工种", resume.getWorktype_name()},
                {"年龄", resume.getAge()},
                {"进项目时间", resume.getJoin_project_time()},
                {"家庭地址", resume.getHome_address()},
                {"紧急联系电话", resume.getEmergency_phone()},
                {"特殊工种证", resume.getHas_certification()},
                {"特殊工种证有效期至", resume.getCertification_expiry_date()},
                {"三级教育", resume.getHas_three_level_education()},
                {"劳动合同", resume.getHas_contract()}};
        for (String[] row : rows) {
            TextView tv = new TextView(getActivity());
            tv.setPadding(0, 16, 0, 16);
            // Label, a full-width colon, then the value; a null value prints as an empty string,
            // so a null age gives the label and colon alone.
            tv.setText(row[0] + "：" + (row[1] == null ? "" : row[1]));
            container.addView(tv);
        }
        return view;
    }
}
