/*
 * Shows one worker's attendance profile within a project and lets the user follow or unfollow that
 * worker. onCreate inflates the views; initView then reads the worker and project ids from the
 * launching Intent, binds three tabs to a ViewPager and wires the follow button; initData requests
 * the worker's details. Both requests run on thread pools through LoadDataTask and post their
 * outcome back through mHandler. On the main thread, that outcome is applied to the shared
 * WorkerInfo field data and to the views.
 */
package com.meldelix.pager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStripExtends;
import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.base.BaseFragment;
import com.meldelix.dao.UserDao;
import com.meldelix.dialog.CustomProgressDialog;
import com.meldelix.dialog.TextViewDialog;
import com.meldelix.domain.responsedata.User;
import com.meldelix.domain.responsedata.WorkerInfo;
import com.meldelix.domain.ui.perattendance.FollowWorkerParams;
import com.meldelix.domain.ui.perattendance.WorkerAttendanceParams;
import com.meldelix.factory.CheckFragmentFactory;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.AppManager;
import com.meldelix.utils.DensityUtil;
import com.meldelix.utils.ImageUtils;

public class AttendancePageActivity extends FragmentActivity {
    private PagerSlidingTabStripExtends tabs;
    private DisplayMetrics dm;
    private ViewPager pager;
    private LinearLayout ll_content;
    private TextView tvRealName;
    private TextView tvLouhao;
    private TextView firstSingIn;
    private TextView lastSingIn;
    private TextView tvSumSingIn;
    private TextView tvDays;
    private ImageView ivAttendance;
    private ImageView ivImg;
    private UserDao uDao;
    private User u;
    private LinearLayout llAttendance;
    private LinearLayout llRecord;
    private LinearLayout llEvaluate;
    private TextViewDialog dialog;
    private View title;
    /**
     * Starts as an empty WorkerInfo, so the follow button can read it before initData's reply
     * arrives. A successful reply replaces it with the server's object.
     */
    private WorkerInfo data = new WorkerInfo();
    private static final String TAG = "AttendancePageActivity";
    protected static final int NODATA = 4;
    private WorkerAttendanceParams workerAttendance;
    private FollowWorkerParams followWorker = null;
    /**
     * Holds the follow state that the pending request will set once it succeeds: "1" when
     * following and "0" when unfollowing. It is parsed to an int when applied.
     */
    private String status = "0";
    Gson gson = new Gson();
    private CustomProgressDialog progressDialog = null;
    private String userId, projectId, realName;
    Bundle mBundle;
    /**
     * Read from the "isComment" extra. A value of 1 opens the evaluation tab first, and an absent
     * extra reads as 0 through Bundle.getInt.
     */
    private int isComment;


    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper. The Runnables that the pool callbacks post to it therefore run on the thread that
     * may touch views.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                default:
                    break;
            }
        }
    };

    private static final String[] TITLE = {"出勤", "评价", "履历"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three calls below must stay in this order. initView uses the pager and tabs found
        // first, and initData parses the ids that initView reads from the Intent.
        AppManager.getInstance().addActivity(this);
        findViewById();
        initView();
        initData();

    }

    protected void findViewById() {
        // Must come before setContentView; otherwise Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_attendance);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tvRealName = (TextView) findViewById(R.id.attendance_tv_name);
        tvLouhao = (TextView) findViewById(R.id.attendance_tv_louhao);
        firstSingIn = (TextView) findViewById(R.id.attendance_tv_first_SignIn);
        lastSingIn = (TextView) findViewById(R.id.attendance_tv_last_SignIn);
        tvSumSingIn = (TextView) findViewById(R.id.attendance_tv_sum_day);
        tvDays = (TextView) findViewById(R.id.attendance_tv_SignIn_days);
        ivAttendance = (ImageView) findViewById(R.id.attendance_iv_attendance);
        ivImg = (ImageView) findViewById(R.id.attendance_iv);
        pager = (ViewPager) findViewById(R.id.details_pager);
        tabs = (PagerSlidingTabStripExtends) findViewById(R.id.details_tabs);

    }

    /**
     * When the layout has a back button, the title view must also exist. It shows the worker's
     * name, and the button closes this activity.
     */
    public void getBackTitle(String realName) {
        final Button btn = (Button) findViewById(R.id.title_btn_back);
        if (btn != null) {
            TextView tv = (TextView) findViewById(R.id.title_tv);
            tv.setText(realName);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttendancePageActivity.this.finish();
                }
            });
        }
    }

    protected void initView() {
        // getExtras returns null when the Intent carries no extras, so this screen must be started
        // with user_Id, project_Id and realName. The ids stay strings here and are parsed to int
        // only when a request body is built.
        mBundle = getIntent().getExtras();
        userId = mBundle.getString("user_Id");
        projectId = mBundle.getString("project_Id");
        realName = mBundle.getString("realName");
        isComment = mBundle.getInt("isComment");
        System.out.println("传入参数的值：" + userId + " " + projectId + " " + realName);
        TabPageAdapter adapter = new TabPageAdapter(getSupportFragmentManager());
        dm = getResources().getDisplayMetrics();
        pager.setAdapter(adapter);
        tabs.setViewPager(pager); //将tab标签与ViewPager绑定
        // For example, isComment 1 opens index 1, the 评价 tab. Any other value, including a missing
        // extra, stays on the 出勤 tab.
        if (isComment == 1) {
            pager.setCurrentItem(1);
        } else {
            pager.setCurrentItem(0);
        }
        tabs.setShouldExpand(true); //将tab标签平分宽度
        tabs.setIndicatorColor(getResources().getColor(R.color.titleRed));
        tabs.setIndicatorHeight(DensityUtil.dip2px(getApplicationContext(), 2.0F));
        // Converts 4 dp to pixels for this screen; at a density of 2.0 this gives 8.
        int page_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(page_margin); //每个页面之间的间隔
        tabs.setDividerColor(getResources().getColor(R.color.touming));
        // Uses the scaled density, so the tab text follows the user's font-size setting. At a
        // scaled density of 3.0, 15 sp becomes 45.
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));

        // Chooses the action from data's current follow_status. 1 means already followed, so it
        // sends unfollowWorker and marks status "0"; 0 sends followWorker and marks status "1".
        // The progress dialog stays non-cancelable until one of the posted Runnables cancels it.
        ivAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.getFollow_status() == 1) {
                    status = "0";
                    progressDialog = new CustomProgressDialog(AttendancePageActivity.this, "取消关注");
                    followWorker = new FollowWorkerParams("hgeAttentionComponent.unfollowWorker");
                } else if (data.getFollow_status() == 0) {
                    status = "1";
                    progressDialog = new CustomProgressDialog(AttendancePageActivity.this, "关注一下");
                    followWorker = new FollowWorkerParams("hgeAttentionComponent.followWorker");
                }
                progressDialog.show();
                progressDialog.setCancelable(false);
                // The body carries the followed worker's id and the project id, both parsed from
                // the Intent strings. It is encoded by getSendMsgAES and sent by LoadDataTask on
                // the download pool.
                if (followWorker != null) {
                    FollowWorkerParams.ReqBody reqBody = followWorker.new ReqBody();
                    reqBody.setAttention_to_userid(Integer.parseInt(userId));
                    reqBody.setProject_id(Integer.parseInt(projectId));
                    final byte[] bytes = followWorker.getSendMsgAES(reqBody);
                    ThreadPoolFact.getDownLoadPool().execute(new LoadDataTask(bytes,
                            new MyStringRequest2.OnSuccess() {
                                @Override
                                public void getData(String resultData) {
                                    followWorker = gson.fromJson(
                                            resultData, FollowWorkerParams.class);
                                    if (followWorker.getBody().result_code.equals("0")) {
                                        // At this point data still holds the status from before
                                        // the toggle, because it changes only inside the posted
                                        // Runnables. Example: with follow_status 0, status is "1";
                                        // a result_code of "0" shows the followed icon and sets
                                        // follow_status to 1, so the next tap unfollows.
                                        if (data.getFollow_status() == 0) {
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ivAttendance.setImageResource(R.mipmap.big_attendance_icon);
                                                    data.setFollow_status(Integer.parseInt(status));
                                                    progressDialog.cancel();
                                                    Toast.makeText(
                                                            getApplicationContext(), "已关注成功",
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            });


                                        } else {
                                            // The previous status was not 0, so success means the
                                            // unfollow went through: the icon switches to
                                            // not-followed and follow_status becomes 0.
                                            mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressDialog.cancel();
                                                    ivAttendance.setImageResource(R.mipmap.big_no_attendance_icon);
                                                    data.setFollow_status(Integer.parseInt(status));
                                                    Toast.makeText(
                                                            getApplicationContext(), "已取消关注",
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    } else {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressDialog.cancel();
                                                Toast.makeText(
                                                        getApplicationContext(),
                                                        followWorker.getBody().result_msg,
                                                        Toast.LENGTH_SHORT).show();
                                                ll_content.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                }
                            },
                            new MyStringRequest2.OnError() {
                                @Override
                                public void onError(Exception ex) {
                                    // On a network failure the dialog closes and the content area
                                    // is hidden, the same as when the server rejects the request.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            progressDialog.cancel();
                                            Toast.makeText(
                                                    getApplicationContext(),
                                                    followWorker.getBody().result_msg,
                                                    Toast.LENGTH_SHORT).show();
                                            ll_content.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            }));
                }
            }
        });

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            BaseFragment fragment;

            @Override
            public void onPageSelected(int position) {
                fragment = CheckFragmentFactory.getFragment(position);
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                bundle.putString("projectId", projectId);
                bundle.putString("realName", realName);
                fragment.setArguments(bundle);

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Fills the header from data and runs only from initData's success Runnable, after data has
     * been replaced. The counts are concatenated with "" so that setText receives text, not an int
     * it would treat as a resource id.
     */
    private void updateUI() {
        getBackTitle(realName);
        if (data != null) {
            tvRealName.setText(realName);
            tvLouhao.setText(data.getWork_in_building());
            tvDays.setText(data.getClockin_total_count() + "");
            firstSingIn.setText(data.getFirst_clockin_time());
            lastSingIn.setText(data.getLast_clockin_time());
            tvSumSingIn.setText(data.getClockin_total_days() + "");
            // Only 0 shows the not-followed icon; any other value shows the followed icon.
            if (data.getFollow_status() == 0) {
                ivAttendance.setImageResource(R.mipmap.big_no_attendance_icon);
            } else {
                ivAttendance.setImageResource(R.mipmap.big_attendance_icon);
            }
            ImageUtils.loadImgHead(null, data.getIdcard_head_img(), ivImg);
        }
    }


    /**
     * Requests the worker's details for this project through findProjectWorkerInfo. projectId and
     * userId must be numeric strings; otherwise parseInt throws NumberFormatException before
     * anything is sent. This request uses the normal pool, not the download pool.
     */
    public void initData() {
        uDao = new UserDao(getApplicationContext());
        u = uDao.getUser();
        workerAttendance = new WorkerAttendanceParams("hgeClockinComponent.findProjectWorkerInfo");
        WorkerAttendanceParams.ReqBody reqBody = workerAttendance.new ReqBody();
        reqBody.setProject_id(Integer.parseInt(projectId));
        reqBody.setUser_id(Integer.parseInt(userId));
        final byte[] bytes = workerAttendance.getSendMsgAES(reqBody);
        ThreadPoolFact.getNormalPool().execute(new LoadDataTask(bytes,
                new MyStringRequest2.OnSuccess() {
                    @Override
                    public void getData(String resultData) {
                        workerAttendance = gson.fromJson(
                                resultData, WorkerAttendanceParams.class);
                        if (workerAttendance.getBody().result_code.equals("0")) {
                            // data is assigned on the pool thread before the Runnable is posted,
                            // so updateUI, which runs later on the main thread, reads the new
                            // object.
                            data = workerAttendance.getBody().getData();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ll_content.setVisibility(View.VISIBLE);
                                    updateUI();
                                }
                            });

                        } else {
                            // When result_code is not "0", the content area is hidden and the
                            // server's result_msg is shown. The error callback below hides it as
                            // well and shows a fixed network-error message instead.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ll_content.setVisibility(View.GONE);
                                    Toast.makeText(
                                            getApplicationContext(),
                                            workerAttendance.getBody().result_msg,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                },
                new MyStringRequest2.OnError() {
                    @Override
                    public void onError(Exception ex) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ll_content.setVisibility(View.GONE);
                                Toast.makeText(getApplicationContext(), "网络访问异常",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }));
    }

    /**
     * Supplies the three tab pages. FragmentPagerAdapter calls getItem only when no fragment for a
     * position is already held by the manager, so each page's fragment and arguments are built
     * once per position.
     */
    class TabPageAdapter extends FragmentPagerAdapter {
        public TabPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // These argument keys (projectId, userId, realName) differ from the Intent keys
            // project_Id and user_Id.
            BaseFragment fragment = CheckFragmentFactory.getFragment(position);
            Bundle bundle = new Bundle();
            bundle.putString("projectId", projectId);
            bundle.putString("userId", userId);
            bundle.putString("realName", realName);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With three titles and getCount returning 3, positions 0 to 2 map directly to their
            // titles. The modulo matters only for a larger position; for example, 4 maps to 评价.
            return TITLE[position % TITLE.length];

        }


        @Override
        public int getCount() {
            // The page count follows TITLE. Adding a tab therefore needs a new title here and a
            // fragment that CheckFragmentFactory returns for the new position.
            return TITLE.length;
        }

    }


}
