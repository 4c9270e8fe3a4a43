/*
 * Builds a checkable tree of one project's companies, each company's teams and each team's users,
 * and returns the checked items to the caller. loadCompany, loadTeam and loadUser each send an
 * encrypted request through one single-threaded executor. A successful company response queues one
 * team request per company, and each team response queues one user request per team. Every node is
 * appended to the shared mDatas list with the next value of index as its id and its parent's id as
 * pid, so a flat list encodes the hierarchy. updateUi rebuilds the adapter on the UI thread
 * whenever a branch finishes, and the back and confirm buttons both return the selection with
 * result code 2.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.customtreeviewdemo.bean.MyNodeBean;
import com.example.customtreeviewdemo.tree.Node;
import com.example.customtreeviewdemo.tree.TreeListViewAdapter;
import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.MyTreeListViewAdapter;
import com.meldelix.domain.request.PickCompanyParams;
import com.meldelix.domain.request.PickTeamParams;
import com.meldelix.domain.request.PickUsersParams;
import com.meldelix.domain.request.ThinCompany;
import com.meldelix.domain.request.ThinTeam;
import com.meldelix.domain.request.ThinUser;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.utils.AppManager;
import com.meldelix.utils.UIUtils;
import com.meldelix.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PickUserActivity2 extends Activity implements View.OnClickListener {
    private static final String TAG = "PickUserActivity2";
    private TextView mViewBack, mViewTitle;
    private EditText mEditText;
    private MyListView mList;
    private TextView mViewCurrentNumber, mViewTotalNumber;
    private LinearLayout mLayout, mLayoutSure;
    /**
     * Replaced by a new instance on every setData call.
     */
    private MyTreeListViewAdapter<MyNodeBean> adapter;
    /**
     * Flat list of every tree node in insertion order, locked on itself when written and while the
     * adapter is rebuilt; position n-1 holds the node whose id is n.
     */
    private ArrayList<MyNodeBean> mDatas = new ArrayList<MyNodeBean>();
    /**
     * Holds one entry per loaded user, and only its size is read, as the total shown in
     * remind_totalnumber.
     */
    private ArrayList<String> workSize = new ArrayList<String>();
    private ExecutorService singleTaskExecutor = null;


    private PickCompanyParams mPickCompanyParams;
    private PickTeamParams mPickTeamParams;
    private PickUsersParams mPickUsersParams;

    private List<ThinCompany> dataCompany;
    private List<ThinTeam> dataTeam;
    private List<ThinUser> dataUser;
    private Context mContext;


    private Bundle mBundle = new Bundle();

    /**
     * Overwritten in initData from the msg_id extra before any request is built.
     */
    private int projectId = 79;

    /**
     * temIndex and temIndex2 hold the id of the company or team node just added, which is passed
     * to the child request as its parent id.
     */
    private int temp, temIndex, temIndex2;


    private static final int Company = 0x1;
    private static final int Team = 0x2;
    private static final int NoDATA = 0x3;
    private static final int User = 0x4;
    /**
     * Last node id handed out; it is incremented right before each add, so ids start at 1 and each
     * one is its node's mDatas position plus one.
     */
    public int index = 0;
    /**
     * Parallel lists: entry i of surrentData is the arrayId and entry i of surrentString is the
     * name of the same checked node.
     */
    private List<Integer> surrentData = new ArrayList<Integer>();
    private List<String> surrentString = new ArrayList<String>();
    private int account = 0;
    private boolean isSingle = true;

    private Gson gson = new Gson();

    /**
     * Created along with the activity on the main thread, so runnables posted to it run where
     * views may be touched.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView adds content, which is why
        // it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_pickuser);
        // Created before initData, because loadCompany submits to it at once. Being
        // single-threaded, queued requests run one at a time in submission order. Once it is shut
        // down in onDestroy, requests queued by a callback still running are dropped.
        singleTaskExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());

        // initView must run before initData, which sets the title and shows the loading layout
        // through the views found here.
        initView();
        initData();
        initEvent();


    }

    @Override
    protected void onDestroy() {
        // Stops queued loads and drops posted UI updates, so nothing touches views after the
        // activity is gone.
        singleTaskExecutor.shutdownNow();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        mViewBack = (TextView) findViewById(R.id.actionbar_back);
        mViewTitle = (TextView) findViewById(R.id.actionbar_title);
        mEditText = (EditText) findViewById(R.id.query_pick);
        mList = (MyListView) findViewById(R.id.lv_company);
        mLayout = (LinearLayout) findViewById(R.id.pb_loading);
        mLayoutSure = (LinearLayout) findViewById(R.id.ll_sure);
        mViewCurrentNumber = (TextView) findViewById(R.id.remind_currentnumber);
        mViewTotalNumber = (TextView) findViewById(R.id.remind_totalnumber);

        dataCompany = new ArrayList<>();

    }

    private void initData() {
        // Requires the launching intent to carry extras; a missing msg_id reads as 0.
        mBundle = getIntent().getExtras();
        projectId = mBundle.getInt("msg_id");
        mViewTitle.setText("提醒谁看");

        mLayout.setVisibility(View.VISIBLE);
        loadCompany();
    }


    /**
     * Sizes the list to show every row at once: each row is built, measured with an unspecified
     * spec, and the heights summed, plus one divider between each pair. For example, three 50px
     * rows with 2px dividers give 150 + 2×2 = 154px. It does nothing when no adapter is set.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = mAdapter.getCount(); i < len; i++) {

            View listItem = mAdapter.getView(i, null, listView);

            listItem.measure(0, 0);

            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight
                + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Appends one root node (pid 0) per company and queues that company's team request with the
     * new node's id as parent; the boolean marks the last company. A null or empty list goes
     * straight to updateUi, so the loading view is dismissed.
     */
    private void updateCompany(List<ThinCompany> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {

                index++;
                temIndex = index;

                synchronized (mDatas) {
                    mDatas.add(new MyNodeBean(index, 0, list.get(i).getCompany_name(), 0, ""));
                }
                if (i == list.size() - 1) {
                    loadTeam(list.get(i).getCompany_id(), temIndex, true);
                } else {
                    loadTeam(list.get(i).getCompany_id(), temIndex, false);
                }
            }
        } else {
            updateUi();
        }


    }

    /**
     * Posts to the UI thread, shows the user total, hides the loading view, shows the confirm bar
     * and rebuilds the tree from mDatas under its lock. It runs once per finished branch, so the
     * tree is rebuilt several times as responses arrive.
     */
    private void updateUi() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                synchronized (mDatas) {
                    mViewTotalNumber.setText(workSize.size() + "");
                    mLayout.setVisibility(View.GONE);
                    mLayoutSure.setVisibility(View.VISIBLE);
                    setData();
                }

            }
        });
    }

    /**
     * Appends one node per team under the company node pid, carrying the team id, and queues a
     * user request for each team; an empty list refreshes the UI instead.
     */
    private void updataTeam(List<ThinTeam> list, String companyId, int pid, Boolean flag) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                index++;
                temIndex2 = index;

                synchronized (mDatas) {
                    mDatas.add(new MyNodeBean(index, pid, list.get(i).getTeam_name(), list.get(i).getTeam_id(), ""));
                }
                if (i == list.size() - 1) {
                    loadUser(projectId, companyId, list.get(i).getTeam_id(), temIndex2, flag, true);
                } else {
                    loadUser(projectId, companyId, list.get(i).getTeam_id(), temIndex2, flag, false);
                }


            }
        } else {
            updateUi();
        }

    }

    /**
     * Appends one leaf per user under the team node pid, with its head image URL, and refreshes
     * the UI after the last user, or at once for an empty list.
     */
    private void updataUser(List<ThinUser> list, int pid, boolean flag1, Boolean flag2) {
        if (list != null && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {

                index++;
                synchronized (mDatas) {
                    // workSize and mDatas change under the same lock, so the total read in
                    // updateUi matches the user nodes present.
                    workSize.add("1");
                    mDatas.add(new MyNodeBean(index, pid, list.get(i).getUser_name(), list.get(i).getUser_id(), strUrl(list.get(i))));
                }
                if (i == list.size() - 1) {
                    updateUi();
                }
            }

        } else {
            updateUi();
        }


    }

    /**
     * Prefers the ID-card head image, then the social one, and returns an empty string when
     * neither is set.
     */
    private String strUrl(ThinUser thinUser) {
        String imgUrl = "";
        if (thinUser.getUser_idcard_head_img() != null) {
            imgUrl = thinUser.getUser_idcard_head_img().getImage_url();
        } else if (thinUser.getUser_sns_head_img() != null) {
            imgUrl = thinUser.getUser_sns_head_img().getImage_url();
        }
        return imgUrl;
    }

    private void setData() {

        try {
            // Each call builds a new adapter over the whole current mDatas, so nodes added since
            // the last call appear.
            adapter = new MyTreeListViewAdapter<MyNodeBean>(mList, PickUserActivity2.this, mDatas, 0);
            adapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
                @Override
                public void onClick(Node node, int position) {

                }

                @Override
                public void onCheckChange(Node node, int position, List<Node> checkedNodeList) {

                    // Both lists are rebuilt from the full checked set on every change rather than
                    // patched; for example, checked node ids 2 and 5 read mDatas positions 1 and
                    // 4.
                    surrentData.clear();
                    surrentString.clear();
                    for (Node checkedNode : checkedNodeList) {
                        // node ids start at 1, mDatas positions at 0
                        int dataIndex = checkedNode.getId() - 1;
                        surrentData.add(mDatas.get(dataIndex).getArrayId());
                        surrentString.add(mDatas.get(dataIndex).getName());
                    }
                    mViewCurrentNumber.setText(surrentData.size() + "");
                }

            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The height is recomputed only after the adapter is set, because it measures that
        // adapter's rows.
        mList.setAdapter(adapter);
        setListViewHeightBasedOnChildren(mList);
        adapter.notifyDataSetChanged();

    }


    /**
     * Queries the users (qry_type 3) of one team in one company, and on result code "0" hands the
     * list to updataUser with the team node id as parent. Other result codes end this branch with
     * no message, and network errors only show a toast.
     */
    private void loadUser(int project_id, String company_id, int team_id, int pid, boolean isLastCompany, boolean isLastTeam) {
        mPickUsersParams = new PickUsersParams("hgeMsgStreamComponent.pickUsers");
        dataUser = new ArrayList<ThinUser>();
        PickUsersParams.ReqBody reqBody = mPickUsersParams.new ReqBody();
        reqBody.setProject_id(project_id);
        reqBody.setQry_type(3);
        reqBody.setCompany_id(company_id);
        reqBody.setTeam_id(team_id);

        byte[] entity = (mPickUsersParams.getSendMsgAES(reqBody));
        singleTaskExecutor.execute(new LoadDataTask(
                        entity,
                        new MyStringRequest2.OnSuccess() {

                            @Override
                            public void getData(String result) {
                                mPickUsersParams = gson.fromJson(result, PickUsersParams.class);
                                if (mPickUsersParams.getBody().result_code.equals("0")) {
                                    dataUser.removeAll(dataUser);
                                    dataUser = mPickUsersParams.getBody().getData().getList();

                                    updataUser(dataUser, pid, isLastCompany, isLastTeam);
                                }
                            }
                        }, new MyStringRequest2.OnError() {

                    @Override
                    public void onError(Exception e) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(UIUtils.getContext(),
                                        "网络访问异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }));
    }


    /**
     * Starts the chain by querying the project's companies (qry_type 1); later team and user
     * requests go through the same executor and run one at a time.
     */
    private void loadCompany() {
        mPickCompanyParams = new PickCompanyParams("hgeMsgStreamComponent.pickUsers");
        PickCompanyParams.ReqBody reqBody = mPickCompanyParams.new ReqBody();
        reqBody.setProject_id(projectId);
        reqBody.setQry_type(1);
        byte[] entity = (mPickCompanyParams.getSendMsgAES(reqBody));
        singleTaskExecutor.execute(new LoadDataTask(
                        entity,
                        new MyStringRequest2.OnSuccess() {

                            @Override
                            public void getData(String result) {
                                mPickCompanyParams = gson.fromJson(result, PickCompanyParams.class);
                                // Only result code "0" continues to the team requests; any other
                                // code stops here without a message.
                                if (mPickCompanyParams.getBody().result_code.equals("0")) {
                                    dataCompany = mPickCompanyParams.getBody().getData().getList();
                                    updateCompany(dataCompany);
                                }
                            }
                        }, new MyStringRequest2.OnError() {

                    @Override
                    public void onError(Exception e) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }));

    }

    /**
     * Queries the teams (qry_type 2) of one company. On a result code other than "0" it shows the
     * server's result_msg as a toast instead of going on to users.
     */
    private void loadTeam(String company_id, int pid, boolean flag) {
        mPickTeamParams = new PickTeamParams("hgeMsgStreamComponent.pickUsers");
        dataTeam = new ArrayList<ThinTeam>();
        PickTeamParams.ReqBody reqBody = mPickTeamParams.new ReqBody();
        reqBody.setProject_id(projectId);
        reqBody.setQry_type(2);
        reqBody.setCompany_id(company_id);
        byte[] entity = (mPickTeamParams.getSendMsgAES(reqBody));
        singleTaskExecutor.execute(new LoadDataTask(
                        entity,
                        new MyStringRequest2.OnSuccess() {

                            @Override
                            public void getData(String result) {
                                mPickTeamParams = gson.fromJson(result, PickTeamParams.class);
                                if (mPickTeamParams.getBody().result_code.equals("0")) {
                                    dataTeam.removeAll(dataTeam);
                                    // dataTeam ends up holding only the latest company's teams,
                                    // since each response replaces it.
                                    dataTeam = mPickTeamParams.getBody().getData().getList();

                                    updataTeam(dataTeam, company_id, pid, flag);
                                } else {
                                    mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            Toast.makeText(UIUtils.getContext(),
                                                    mPickTeamParams.getBody().result_msg, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }, new MyStringRequest2.OnError() {

                    @Override
                    public void onError(Exception e) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(UIUtils.getContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }));
    }

    private void initEvent() {
        mViewBack.setOnClickListener(this);
        mEditText.setOnClickListener(this);
        mLayoutSure.setOnClickListener(this);
    }

    /**
     * Back and confirm both finish with result code 2 and the same extras: "result" holds the
     * checked arrayIds and "resultString" their names. The search field only opens SearchActivity
     * and does not wait for a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                Intent intent = new Intent();
                intent.putExtra("result", (Serializable) surrentData);
                intent.putExtra("resultString", (Serializable) surrentString);
                PickUserActivity2.this.setResult(2, intent);
                finish();
                break;
            case R.id.query_pick:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.ll_sure:
                Intent intent1 = new Intent();
                intent1.putExtra("result", (Serializable) surrentData);
                intent1.putExtra("resultString", (Serializable) surrentString);
                PickUserActivity2.this.setResult(2, intent1);
                finish();
                break;
        }
    }

    /**
     * Stores the string under allname in the private pickuser preferences; commit writes
     * synchronously and blocks until it is done.
     */
    public void saveDate(String all) {
        SharedPreferences sp = getSharedPreferences(
                "pickuser", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("allname", all);
        et.commit();
    }

    /**
     * Each of these checks reports whether the last loaded list of its kind is non-null and
     * non-empty. dataTeam and dataUser reflect only the most recent response, not everything
     * loaded.
     */
    public boolean isCompany() {
        if (dataCompany != null && dataCompany.size() > 0) {

            return true;
        } else {
            return false;
        }
    }

    public boolean isTeam() {
        if (dataTeam != null && dataTeam.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isUser() {
        if (dataUser != null && dataUser.size() > 0) {
            return true;

        } else {

            return false;
        }
    }
}
