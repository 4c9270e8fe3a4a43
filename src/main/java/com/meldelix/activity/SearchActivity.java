/*
 * Searches people by name across every company of the current project. On a pool thread, initData
 * first fetches the project's companies and then each company's users, one request at a time. It
 * collects them into a local list, hands that list to the main thread through mHandler and appends
 * it to allUsers. The text watcher and the load completion both call filter, which rebuilds result
 * from allUsers for the adapter, so text typed before loading ends still takes effect. Failures
 * surface as toasts posted to the main thread.
 */
package com.meldelix.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.SearchAdapter;
import com.meldelix.base.BaseActivity;
import com.meldelix.base.BaseApplication;
import com.meldelix.domain.request.PickCompanyParams;
import com.meldelix.domain.request.PickUsersParams;
import com.meldelix.domain.request.ThinCompany;
import com.meldelix.domain.request.ThinUser;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;

import java.util.ArrayList;
import java.util.List;

/**
 * 按姓名搜索当前项目各企业的人员
 */
public class SearchActivity extends BaseActivity {
    private EditText mEditText;
    private ListView mListView;
    private SearchAdapter adapter;
    private Gson gson = new Gson();
    /**
     * Only written on the main thread, inside the posted runnable, so filter never sees it
     * half-filled.
     */
    private List<ThinUser> allUsers = new ArrayList<>();
    private List<ThinUser> result = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search);
        getBackTitle("搜索");
        findViewById();
        adapter = new SearchAdapter(mListView, result);
        mListView.setAdapter(adapter);
    }

    @Override
    protected void findViewById() {
        mEditText = (EditText) findViewById(R.id.search_et);
        mListView = (ListView) findViewById(R.id.search_lv);
    }

    @Override
    public void initData() {
        // getProID must hold a decimal integer, or parseInt throws before any request starts.
        final int projectId = Integer.parseInt(BaseApplication.getProID());
        ThreadPoolFact.getNormalPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<ThinUser> users = new ArrayList<>();
                for (ThinCompany company : loadCompanies(projectId)) {
                    users.addAll(loadUsers(projectId, company.getCompany_id()));
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        allUsers.addAll(users);
                        // Applies whatever text was typed while loading was still running.
                        filter(mEditText.getText().toString().trim());
                    }
                });
            }
        });
    }

    @Override
    public void initEvent() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void filter(String key) {
        result.clear();
        for (ThinUser user : allUsers) {
            // An empty key yields no results, users with a null name are skipped, and matching is
            // a case-sensitive substring test.
            if (key.length() > 0 && user.getUser_name() != null && user.getUser_name().contains(key)) {
                result.add(user);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** 在当前线程请求项目的企业 */
    private List<ThinCompany> loadCompanies(int projectId) {
        final List<ThinCompany> companies = new ArrayList<>();
        PickCompanyParams params = new PickCompanyParams("hgeMsgStreamComponent.pickUsers");
        PickCompanyParams.ReqBody body = params.new ReqBody();
        body.setProject_id(projectId);
        body.setQry_type(1);
        // run() is called directly instead of submitting the task, so the request runs on the
        // calling pool thread and the list is returned once run() finishes.
        new LoadDataTask(params.getSendMsgAES(body), new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String json) {
                PickCompanyParams reply = gson.fromJson(json, PickCompanyParams.class);
                if ("0".equals(reply.getBody().result_code)) {
                    companies.addAll(reply.getBody().getData().getList());
                } else {
                    // Company failures are reported here, while loadUsers drops a failed company
                    // silently and the search continues with the rest.
                    toast(reply.getBody().result_msg);
                }
            }
        }, onError).run();
        return companies;
    }

    /** 在当前线程请求一个企业的全部人员 */
    private List<ThinUser> loadUsers(int projectId, String companyId) {
        final List<ThinUser> users = new ArrayList<>();
        PickUsersParams params = new PickUsersParams("hgeMsgStreamComponent.pickUsers");
        PickUsersParams.ReqBody body = params.new ReqBody();
        body.setProject_id(projectId);
        // Unlike loadCompanies, this query also names the company and passes a team id of -1.
        body.setQry_type(3);
        body.setCompany_id(companyId);
        body.setTeam_id(-1);
        new LoadDataTask(params.getSendMsgAES(body), new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String json) {
                PickUsersParams reply = gson.fromJson(json, PickUsersParams.class);
                if ("0".equals(reply.getBody().result_code)) {
                    users.addAll(reply.getBody().getData().getList());
                }
            }
        }, onError).run();
        return users;
    }

    /**
     * Shared by both loaders, so each failed request shows its own toast and several failing
     * companies show several toasts.
     */
    private MyStringRequest2.OnError onError = new MyStringRequest2.OnError() {
        @Override
        public void onError(Exception e) {
            toast("网络访问异常");
        }
    };

    private void toast(final String msg) {
        // Posting is needed because the loaders call this from the pool thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SearchActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
