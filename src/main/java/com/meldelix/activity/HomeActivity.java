/*
 * Hosts four child activities as tabs of a TabHost and switches between them from a bottom
 * RadioGroup. onCreate requests a window without a title bar, registers the activity with
 * AppManager, inflates activity_home, binds the RadioGroup, and then builds the tabs and the
 * listener in initView. The tab tags are the shared key: each tab is registered under one, and the
 * RadioGroup listener selects tabs by the same strings. loadRemindList sends an unread-reminder
 * request for a message type on a pool thread, parses the reply with Gson into pickdata, and
 * reports failures as Toasts posted through mHandler.
 */
package com.meldelix.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.domain.request.Remind;
import com.meldelix.domain.request.UnReadRemindListParams;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.pager.PerCenterPageActivity;
import com.meldelix.pager.ProjectPageActivity;
import com.meldelix.utils.AppManager;
import com.meldelix.utils.LogUtils;
import com.meldelix.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: 底部 RadioGroup 切换 TabHost 选项卡
 */

@SuppressWarnings("deprecation")
public class HomeActivity extends TabActivity {

    /** TAG -- -- -- -- --  TAG */
    public static final String TAG = HomeActivity.class.getSimpleName();

    /** 标签 -- -- -- -- --  标签 */
    public final static String TAB_PROJECT = "TAB_PROJECT"; // 项目圈
    /**
     * Tag of the tab backed by ProjectCircleActivity, selected when rb_attention is checked.
     */
    public final static String TAB_ATTENDANCE = "TAB_ATTENDANCE";
    public final static String TAB_FIND = "TAB_FIND"; // 发现
    public final static String TAB_PER_CENTER = "TAB_PER_CENTER"; // 我的
    public final static String TAB_PROJECTDETAIL = "TAB_PROJECTDETAIL"; // 项目详情页

    /** 声明控件 -- -- -- -- --  声明控件 */
    private TextView mTextView;
    private RadioGroup mTabButtonGroup;// 选择点击 监听
    private TabHost mTabHost;// 选项卡

    /** Gson解析工具 -- -- -- -- -- Gson解析工具 */
    private Gson gson = new Gson();
    /**
     * Read from the launching Intent's "jId" extra in initView; it is null when the extra is
     * absent.
     */
    private String jId;

    /** mHandler -- -- -- -- -- mHandler 主线程 */
    private Handler mHandler = new Handler() {
    };

    /** mRemindListParams -- -- -- --  更新提醒列表 */
    private UnReadRemindListParams mRemindListParams;

    /** 提醒列表数据 */
    private List<Remind> pickdata = new ArrayList<Remind>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android only accepts window features requested before content is set, so this call has
        // to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Must run before initView, which attaches the listener to mTabButtonGroup; in the other
        // order that field would still be null.
        findViewById();

        initView();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        // Returns the TabHost declared in activity_home, which TabActivity requires the layout to
        // provide.
        mTabHost = getTabHost();

        // 圈与项目
        Intent i_project = new Intent(this, ProjectPageActivity.class);
        Intent i_attendance = new Intent(this, ProjectCircleActivity.class);

        // This intent gets no FLAG_ACTIVITY_CLEAR_TOP, unlike the three tab intents added before
        // it.
        Intent i_percenter = new Intent(this, PerCenterPageActivity.class);

        Intent intentFind = new Intent(this, FindActivity.class);

        // 项目圈 跳转
        mTabHost.addTab(mTabHost.newTabSpec(TAB_PROJECT).setIndicator(TAB_PROJECT)
                .setContent(i_project.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
        mTabHost.addTab(mTabHost.newTabSpec(TAB_ATTENDANCE).setIndicator(TAB_ATTENDANCE)
                .setContent(i_attendance.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
        // 发现 跳转
        mTabHost.addTab(mTabHost.newTabSpec(TAB_FIND).setIndicator(TAB_FIND)
                .setContent(intentFind.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
        // 我的-个人中心 跳转
        mTabHost.addTab(mTabHost.newTabSpec(TAB_PER_CENTER).setIndicator(TAB_PER_CENTER).setContent(i_percenter));

        // The key matches the one JiaoDiHistoryActivity puts in the bundle it passes when it opens
        // this screen.
        jId = getIntent().getStringExtra("jId");
        // 底部按钮切换选项卡
        mTabButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each bottom RadioButton id to a tab tag; any other id matches no case and
                // leaves the current tab as it is.
                switch (checkedId) {
                    case R.id.rb_myproject:
                        mTabHost.setCurrentTabByTag(TAB_PROJECT);
                        break;
                    case R.id.rb_attention:
                        mTabHost.setCurrentTabByTag(TAB_ATTENDANCE);
                        break;
                    case R.id.rb_find:
                        mTabHost.setCurrentTabByTag(TAB_FIND);
                        break;
                    case R.id.rb_per_center:
                        mTabHost.setCurrentTabByTag(TAB_PER_CENTER);
                        break;
                }
            }

        });

    }

    private void findViewById() {
        mTabButtonGroup = (RadioGroup) findViewById(R.id.rg_group);
    }

    /**
     * 加载未读消息提醒列表
     */
    private void loadRemindList(int msgType) {
        // The string passed to the constructor names the server component and method this request
        // targets.
        mRemindListParams = new UnReadRemindListParams("hgeMsgStreamComponent.unReadRemindList");
        UnReadRemindListParams.ReqBody reqBody = mRemindListParams.new ReqBody();// 一个业务实体Reqbody
        reqBody.setMsg_type(msgType);
        // Turns the request body into the byte payload that LoadDataTask sends.
        byte[] sendMsgAES = mRemindListParams.getSendMsgAES(reqBody);
        ThreadPoolFact.getNormalPool().execute(
                new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {
                    @Override
                    public void getData(String response) {
                        LogUtils.sf(response);

                        // 1.解析json数据
                        mRemindListParams = gson.fromJson(response, UnReadRemindListParams.class);
                        // Cleared before the result check, so a reply whose result_code is not "0"
                        // leaves pickdata empty.
                        pickdata.clear();
                        if (mRemindListParams.getBody().result_code.equals("0")) {
                            // 从总的Json数据中提取到提醒列表部分
                            pickdata = mRemindListParams.getBody().getData().getReminds();
                            System.out.println(pickdata.toString());

                        } else {
                            // The Toast is posted through mHandler so it is shown on the main
                            // thread, where the handler was created.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Duration 0 is Toast.LENGTH_SHORT; the text is the result_msg
                                    // returned by the server.
                                    Toast.makeText(UIUtils.getContext(), mRemindListParams.getBody().result_msg, 0).show();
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
                                // Any exception from the request leads only to this generic
                                // network-error Toast.
                                Toast.makeText(UIUtils.getContext(), "网络访问异常", 0).show();
                            }
                        });
                    }
                }));
    }

}
