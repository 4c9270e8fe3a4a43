/*
 * Shows the "提醒谁看" picker: the companies of a project are the groups of an ExpandableListView, and
 * each group has a single child row that holds a nested team list. onCreate calls initView,
 * initData and initEvent in that order. initData reads the project id, starts the company request,
 * sleeps, and then attaches MyAdapter, which reads dataCompany directly. Each of the three loaders
 * calls "hgeMsgStreamComponent.pickUsers" and sets qry_type to 1, 2 or 3; types 2 and 3 also send
 * a company id, and type 3 adds a team id. Responses arrive in LoadDataTask callbacks, and every
 * error path posts a Toast through mHandler to the main thread.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.ThinCompanyAdapter;
import com.meldelix.adapter.ThinTeamAdapter;
import com.meldelix.domain.request.PickCompanyParams;
import com.meldelix.domain.request.PickUsersParams;
import com.meldelix.domain.request.ThinCompany;
import com.meldelix.domain.request.ThinTeam;
import com.meldelix.domain.request.ThinUser;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.holder.ThinCompanyHolder;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.utils.AppManager;
import com.meldelix.utils.LogUtils;
import com.meldelix.utils.UIUtils;
import com.meldelix.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人界面的activity
 */
public class PickUserActivity extends Activity implements View.OnClickListener {
    /**
     * TAG和context
     */
    private static final String TAG = PickUserActivity.class.getSimpleName();
    /**
     * Set to this activity in onCreate.
     */
    private Context mContext;
    /**
     * 传进来的projectId
     */
    private int projectId;
    /**
     * 用于传输信息的bundle
     */
    private Bundle mBundle = new Bundle();
    /**
     * 控件相关
     */
    private TextView mViewBack;
    private TextView mViewCurrentNumber;
    private TextView mViewTotalNumber;
    private TextView mViewTitle;
    private ExpandableListView mListCompany;
    private EditText mEditText;
    /**
     * Gson 解析工具
     */
    private Gson gson = new Gson();
    /**
     * 处理子线程数据填充到主线程用到的hander
     */
    private Handler mHandler = new Handler();
    /**
     * 适配器
     */
    private MyAdapter adapter;
    private ThinCompanyAdapter mThinCompanyAdapter;
    private ThinTeamAdapter mThinTeamAdapter;
    /**
     * 数据载体
     */
    private List<ThinCompany> dataCompany = new ArrayList<ThinCompany>();
    private List<ThinUser> dataUser = new ArrayList<ThinUser>();

    /**
     * Holds the qry_type 1 request and, after a reply arrives, the parsed response that the error
     * Toast reads.
     */
    private PickUsersParams mPickUsersParams1;
    /**
     * Same role for the qry_type 3 request made by loadAllUser.
     */
    private PickUsersParams mPickUsersParams3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        this.mContext = this;
        setContentView(R.layout.activity_pickuser);
        initView();
        initData();
        initEvent();
    }

    /**
     * 初始化控件方法
     */
    private void initView() {
        mViewBack = (TextView) this.findViewById(R.id.actionbar_back);
        mViewTitle = (TextView) this.findViewById(R.id.actionbar_title);
        mEditText = (EditText) this.findViewById(R.id.query_pick);
        mListCompany = (ExpandableListView) this.findViewById(R.id.elv_company);
    }


    /**
     * 初始化数据的方法
     */
    private void initData() {
        // Replaces the empty Bundle created at field init with the launching Intent's extras. The
        // caller must supply extras; if the "msg_id" key is missing, getInt returns 0 and that
        // becomes the project id.
        mBundle = getIntent().getExtras();
        projectId = mBundle.getInt("msg_id");
        mViewTitle.setText("提醒谁看");
        loadAll(projectId);
        // Blocks the main thread for 500 ms after the request is queued. If the reply has arrived
        // by then, dataCompany already holds companies when the adapter is attached. Nothing in
        // this class calls notifyDataSetChanged afterwards.
        SystemClock.sleep(500);
        adapter = new MyAdapter();
        mListCompany.setAdapter(adapter);
    }

    /**
     * 加载第一级关系人员列表
     */

    private void loadAll(int projectId) {
        mPickUsersParams1 = new PickUsersParams("hgeMsgStreamComponent.pickUsers");
        PickUsersParams.ReqBody reqBody = mPickUsersParams1.new ReqBody();// 一个业务实体Reqbody
        reqBody.setProject_id(projectId);
        // qry_type 1 asks for the first level of the project, which this callback reads as a list
        // of companies.
        reqBody.setQry_type(1);
        byte[] sendMsgAES = mPickUsersParams1.getSendMsgAES(reqBody);
        ThreadPoolFact.getNormalPool().execute(
                new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {
                    @Override
                    public void getData(String response) {
                        LogUtils.sf(response);
                        // 1.解析json数据
                        mPickUsersParams1 = gson.fromJson(response, PickUsersParams.class);
                        if (mPickUsersParams1.getBody().result_code.equals("0")) {
                            dataCompany.clear();
                            // The same reply is parsed a second time as PickCompanyParams to get
                            // the company list. Using clear and addAll keeps the list instance
                            // that MyAdapter reads.
                            dataCompany.addAll(gson.fromJson(response, PickCompanyParams.class).getBody().getData().getList());
                            if (dataCompany == null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(UIUtils.getContext(), "没有员工", 0).show();
                                    }
                                });
                            }
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Shows the server's result_msg taken from the parsed reply.
                                    Toast.makeText(UIUtils.getContext(), mPickUsersParams1.getBody().result_msg, 0).show();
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
                                Toast.makeText(UIUtils.getContext(), "网络访问异常", 0).show();
                            }
                        });
                    }
                }));
    }


    /**
     * @param companyId 加载指定公司指定项目中所有人员
     */
    private synchronized void loadAllUser(int projectId, int companyId, int teamId) {
        // The method is synchronized on the activity, but only building and queuing the request
        // runs inside the lock; the callback runs later on the pool.
        mPickUsersParams3 = new PickUsersParams("hgeMsgStreamComponent.pickUsers");
        PickUsersParams.ReqBody reqBody = mPickUsersParams3.new ReqBody();// 一个业务实体Reqbody
        reqBody.setProject_id(projectId);
        // qry_type 3 narrows the request to one team of one company; the company id is sent as a
        // String and the team id as an int.
        reqBody.setQry_type(3);
        reqBody.setCompany_id("" + companyId);// company_id
        reqBody.setTeam_id(teamId);
        byte[] sendMsgAES = mPickUsersParams3.getSendMsgAES(reqBody);
        ThreadPoolFact.getNormalPool().execute(
                new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {
                    @Override
                    public void getData(String response) {
                        LogUtils.sf(response);
                        // 1.解析json数据
                        mPickUsersParams3 = gson.fromJson(response, PickUsersParams.class);
                        if (mPickUsersParams3.getBody().result_code.equals("0")) {
                            dataUser.clear();
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UIUtils.getContext(), mPickUsersParams3.getBody().result_msg, 0).show();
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
                                Toast.makeText(UIUtils.getContext(), "网络访问异常", 0).show();
                            }
                        });
                    }
                }));
    }


    private void initEvent() {
        // 为返回按钮添加监听事件
        this.mViewBack.setOnClickListener(this);
        this.mEditText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back://将左上角的箭头返回设置为finish掉这个子activity
                // Closes only this activity and returns to the one that launched it.
                finish();
                break;
            case R.id.query_pick://设置这个搜索设置触发后的动作
                // Tapping the search field opens SearchActivity; this picker stays below it in the
                // back stack.
                startActivity(new Intent(this, SearchActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 保存信息
     *
     * @param str
     */
    public void saveDate(String str) {
        // Writes str under "allname" in the private "pickuser" preferences file, overwriting any
        // earlier value. commit writes synchronously.
        SharedPreferences mySharePreferences = getSharedPreferences("pickuser", MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharePreferences.edit();
        editor.putString("allname", str);
        editor.commit();
    }


    //---------------------------------------------------------------------------------- 适配器面 ----------------------------------------------------------------------------------
    class MyAdapter extends BaseExpandableListAdapter {
        /**
         * Every company group has exactly one child, built in getChildView as a nested MyListView
         * of teams.
         */
        private PickUsersParams mPickUsersParams2;
        /**
         * Replaced by a new empty list on each getChildView call; loadAllTeam clears whichever
         * list is current at reply time.
         */
        private List<ThinTeam> dataTeam;

        @Override
        //得到子item需要关联的数据
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the child index itself as the child object.
            return childPosition;
        }

        @Override
        //得到子item的ID
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        //设置子item的组件
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Stays null, and null is returned, when the company at groupPosition is null.
            MyListView lv = null;
            if (dataCompany.get(groupPosition) != null) {
                ThinCompany company = dataCompany.get(groupPosition);
                // convertView is not reused: each call builds a new list view.
                lv = new MyListView(getApplicationContext());
                lv.setDivider(new ColorDrawable(Color.WHITE));
                lv.setDividerHeight(0);
                // 3.设置header的子列表
                dataTeam = new ArrayList<ThinTeam>();
                // 填充adapter
                SystemClock.sleep(500);
                // This local adapter shadows the field mThinTeamAdapter, which is left untouched.
                ThinTeamAdapter mThinTeamAdapter = new ThinTeamAdapter(null, dataTeam);
                lv.setAdapter(mThinTeamAdapter);
                // 设置 LayoutParams
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 60);
                lv.setPadding(10, 0, 10, 0);
                lv.setLayoutParams(lp);
                lv.setBackgroundColor(Color.TRANSPARENT);
            }

            return lv;
        }

        @Override

        public int getChildrenCount(int groupPosition) {
            // Always 1, so every group that is expanded shows exactly one row: the nested team
            // list.
            return 1;
        }

        @Override
        //得到父item需要关联的数据
        public Object getGroup(int groupPosition) {
            // Returns the ThinCompany for the group.
            return dataCompany.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // Guards against null and returns 0, which renders an empty list.
            return dataCompany != null ? dataCompany.size() : 0;
        }

        @Override
        //得到父item的ID
        public long getGroupId(int groupPosition) {
            // Group ids are positions, which is why hasStableIds returns false.
            return groupPosition;
        }

        @Override
        //设置父item组件
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ThinCompanyHolder holder;
            // On the first use of a row, a holder is created and stored as the view's tag.
            // Recycled rows get their holder back from the tag.
            if (convertView == null) {
                holder = new ThinCompanyHolder();
                convertView = holder.getHolderView();
                convertView.setTag(holder);
            } else {
                holder = (ThinCompanyHolder) convertView.getTag();
            }
            // Skips binding when the list is empty.
            if (dataCompany.size() != 0) {
                // 2.为holder设置数据
                ThinCompany mThinCompany = dataCompany.get(groupPosition);
                holder.setDataAndRefreshHolderView(mThinCompany);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        //子节点是否可选
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows report as not selectable, so the ExpandableListView handles no clicks on
            // them.
            return false;
        }

        /**
         * @param companyId 加载指定公司中所有项目下人员
         */
        private void loadAllTeam(int projectId, int companyId) {
            mPickUsersParams2 = new PickUsersParams("hgeMsgStreamComponent.pickUsers");
            PickUsersParams.ReqBody reqBody = mPickUsersParams2.new ReqBody();// 一个业务实体Reqbody
            reqBody.setProject_id(projectId);
            // qry_type 2 asks for the teams of one company, whose id is sent as a String.
            reqBody.setQry_type(2);
            reqBody.setCompany_id(companyId + "");
            byte[] sendMsgAES = mPickUsersParams2.getSendMsgAES(reqBody);
            ThreadPoolFact.getNormalPool().execute(
                    new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {
                        @Override
                        public void getData(String response) {
                            LogUtils.sf(response);
                            // 1.解析json数据
                            mPickUsersParams2 = gson
                                    .fromJson(response, PickUsersParams.class);
                            if (mPickUsersParams2.getBody().result_code.equals("0")) {
                                // On success, this empties the current dataTeam list, the one most
                                // recently created by getChildView.
                                dataTeam.clear();
                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(UIUtils.getContext(), mPickUsersParams2.getBody().result_msg, 0).show();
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
                                    Toast.makeText(UIUtils.getContext(), "网络访问异常", 0).show();
                                }
                            });

                        }
                    }));

        }

    }

}
