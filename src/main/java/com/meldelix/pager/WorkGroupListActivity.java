/*
 * Shows one project's header card and an expandable list of its companies, each expanding into a
 * nested list of that company's teams, and lets the user follow or unfollow a company or team. The
 * Project arrives as the "project" intent extra in initView. initData then requests the full
 * project detail on a pool thread and moves the reply onto the main thread, where comList, mapTeam
 * and the Project fields are replaced before MSG_TYPE_SUCCESS makes mHandler redraw. A follow tap
 * opens a progress dialog through dialogShow and sends a follow or unfollow request chosen by the
 * current follow_status. DialogNetResponseSuess then shows the outcome, reloads the detail and
 * closes the dialog after a delay. Pull-to-refresh and taps on the error view both call initData
 * again.
 */
package com.meldelix.pager;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.activity.WorkGroupStatusSortActivity;
import com.meldelix.base.BaseActivity;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.dialog.SampleDialog;
import com.meldelix.domain.responsedata.Company;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.domain.responsedata.ProjectDetail;
import com.meldelix.domain.responsedata.Team;
import com.meldelix.domain.ui.workgrouplist.FollowCompanyBean;
import com.meldelix.domain.ui.workgrouplist.FollowTeamBean;
import com.meldelix.domain.ui.workgrouplist.ProjectDetailAllBean;
import com.meldelix.domain.ui.workgrouplist.UnFollowTeamBean;
import com.meldelix.domain.ui.workgrouplist.UnfollowCompanyBean;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.holder.CompanyHolder;
import com.meldelix.holder.CompanyTeamHolder;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.LogUtils;
import com.meldelix.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WorkGroupListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Message codes handled by mHandler: REFRESHING shows the loading state, SUCCESS shows the
     * reloaded data, and ERROR hides the list and shows a toast.
     */
    private static final int MSG_TYPE_REFRESHING = 1;
    private static final int MSG_TYPE_SUCCESS = 2;
    private static final int MSG_TYPE_ERROR = 3;

    private ExpandableListView exlist;
    private MyAdapter adapter;
    private View itemView;
    /**
     * Parsed from the intent in initView and overwritten field by field by toBeanProject on each
     * successful load. The header, the follow requests and the team clicks all read its
     * project_id.
     */
    private Project project;
    /**
     * Maps each company to its team list. It is filled from comList on the main thread after each
     * load and read by getChildView to feed the nested team list.
     */
    private HashMap<Company, List<Team>> mapTeam = new HashMap<Company, List<Team>>();
    /**
     * Group source for MyAdapter. Each successful load replaces it with the reply's company list
     * rather than editing it.
     */
    private List<Company> comList = new ArrayList<Company>();
    private ProjectDetail data = new ProjectDetail();
    private Gson gson = new Gson();
    private ImageView project_item_tv_status;
    private ImageView project_item_iv_pic;
    private TextView project_item_tv_area;
    private TextView project_item_tv_peoples;
    private TextView project_item_tv_scene_peoples;
    private TextView project_item_tv_sing_peoples;

    /**
     * Request beans, rebuilt for every request. The follow beans are then overwritten by the
     * parsed reply.
     */
    private FollowCompanyBean followCompany;
    private FollowTeamBean followTeam;
    private UnfollowCompanyBean unFollowCompany;
    private UnFollowTeamBean unFollowTeam;
    private ProjectDetailAllBean projectDetailAll;

    /**
     * Progress dialog for a follow request. dialogShow creates it and sets customView and
     * tvDialogMsg from its layout. closeDialog dismisses it and sets it to null.
     */
    private SampleDialog dialog;
    private View customView;
    private ProgressBar pbDialog;
    private ImageView ivDialog;
    private TextView tvDialogMsg;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it. This field is set
     * while the activity is built on the main thread, so every message and posted runnable runs
     * there, which lets worker callbacks reach views through it.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TYPE_REFRESHING:
                    // Loading state: the header card stays visible while the list is hidden until
                    // data arrives.
                    itemView.setVisibility(View.VISIBLE);
                    swipeLoading();
                    exlist.setVisibility(View.GONE);
                    break;
                case MSG_TYPE_SUCCESS:
                    // comList was swapped on the main thread just before this message was sent,
                    // so the adapter is told here to redraw.
                    adapter.notifyDataSetChanged();
                    successShow();
                    // The header is redrawn from project, which toBeanProject has just refreshed
                    // from the reply.
                    updateProjectUI(project);
                    exlist.setVisibility(View.VISIBLE);
                    break;
                case MSG_TYPE_ERROR:
                    errorShow();
                    exlist.setVisibility(View.GONE);
                    // A non-null obj marks a server reply with a non-zero result code and carries
                    // its result_msg. A null obj means the request itself failed.
                    if (msg.obj != null) {
                        Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Feeds one company's teams into the nested list. Each row's holder reports taps on its follow
     * control back here.
     */
    private class ContentAdapter extends SuperBaseAdapter<Team> {

        public ContentAdapter(AbsListView absListView, List<Team> dataSource) {
            super(absListView, dataSource);
        }

        @Override
        public BaseHolder<Team> getSpecialHolder(final int position) {
            CompanyTeamHolder holder = new CompanyTeamHolder(new CompanyTeamHolder.OnAttendanceDialog() {
                @Override
                public void showAttendanceDialog(Team team) {
                    dialogShow();
                    // The current follow_status is passed through unchanged: 1 leads to an
                    // unfollow request and 0 to a follow request. No request is made for any other
                    // value.
                    if (team.getFollow_status() == 1) {
                        followTeamFunction(team.getFollow_status(), project.getProject_id() + "", team.getTeam_id());
                    } else if (team.getFollow_status() == 0) {
                        followTeamFunction(team.getFollow_status(), project.getProject_id() + "", team.getTeam_id());

                    }
                }
            });
            return holder;
        }
    }

    /**
     * Two-level list: one group per company in comList, each with exactly one child that is itself
     * a list of all that company's teams.
     */
    class MyAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return comList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // One child per group, because the whole team list is rendered inside that single
            // child view.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return comList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The child object is only its index. getChildView builds its content from comList and
            // mapTeam instead.
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, which change when comList is replaced, so they are declared
            // unstable.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            CompanyHolder holder = null;
            // A new holder and its follow listener are made only when no view is recycled. A
            // recycled view carries its holder in its tag and is rebound below to the company at
            // this position.
            if (convertView == null) {
                holder = new CompanyHolder(new CompanyHolder.OnAttendanceDialog() {
                    @Override
                    public void showAttendanceDialog(Company company) {
                        dialogShow();
                        // follow_status 0 sends a follow request and 1 an unfollow. The old value
                        // is passed on so the result dialog can word the outcome.
                        if (company.getFollow_status() == 0) {
                            followCompanyFunction(company.getFollow_status(), project.getProject_id()+"", company.getCompany_id());
                        } else if (company.getFollow_status() == 1) {
                            followCompanyFunction(company.getFollow_status(), project.getProject_id()+"", company.getCompany_id());
                        }
                    }
                });
                convertView = holder.getHolderView();
                convertView.setTag(holder);
            } else {
                holder = (CompanyHolder) convertView.getTag();
            }
            if (comList.size() != 0) {
                Company c = comList.get(groupPosition);
                holder.setDataAndRefreshHolderView(c);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // A fresh nested list and adapter are built on every call, and convertView is not
            // reused.
            MyListView lv = null;
            if (comList.get(groupPosition) != null) {
                final Company c = comList.get(groupPosition);
                lv = new MyListView(getApplicationContext());
                lv.setDivider(new ColorDrawable(Color.WHITE));
                lv.setDividerHeight(0);
                // Looked up by the same Company objects from comList that were used as keys when
                // mapTeam was filled.
                final List<Team> teamList = mapTeam.get(comList.get(groupPosition));
                ContentAdapter adapter = new ContentAdapter(null, teamList);
                lv.setAdapter(adapter);
                // Width fills the parent and height is given as 60 pixels.
                android.widget.AbsListView.LayoutParams lp = new android.widget.AbsListView.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, 60);
                lv.setPadding(10, 0, 10, 0);
                lv.setLayoutParams(lp);
                lv.setBackgroundColor(Color.TRANSPARENT);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Opens the team's status screen. All four extras are passed as strings,
                        // with the ids converted by appending an empty string.
                        Bundle mBundle = new Bundle();
                        mBundle.putString("team_name", teamList.get(position).getTeam_name());
                        mBundle.putString("company_id", c.getCompany_id());
                        mBundle.putString("project_id", project.getProject_id() + "");
                        mBundle.putString("team_id", teamList.get(position).getTeam_id() + "");
                        openActivity(WorkGroupStatusSortActivity.class, mBundle);
                    }
                });
            }
            return lv;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are not selectable. Taps inside the nested list go to its own item click
            // listener.
            return false;
        }
    }


    /**
     * Sends a follow request (status 0) or an unfollow request (status 1) for a company on the
     * normal thread pool. The reply is handled back on the main thread through mHandler.
     */
    private void followCompanyFunction(final int followStatus, String projectId, String companyId) {

        byte[] sendMsgAES = null;
        if (followStatus == 0) {
            // The string given to the bean names the remote operation. Follow and unfollow use
            // different operations with the same body fields.
            followCompany = new FollowCompanyBean("hgeAttentionComponent.followCompany");
            FollowCompanyBean.ReqBody reqBody = followCompany.new ReqBody();
            reqBody.setProject_id(projectId);
            reqBody.setTarget_company_id(companyId);
            sendMsgAES = followCompany.getSendMsgAES(reqBody);
        } else if (followStatus == 1) {
            unFollowCompany = new UnfollowCompanyBean("hgeAttentionComponent.unfollowCompany");
            UnfollowCompanyBean.ReqBody reqBody = unFollowCompany.new ReqBody();
            reqBody.setProject_id(projectId);
            reqBody.setTarget_company_id(companyId);
            sendMsgAES = unFollowCompany.getSendMsgAES(reqBody);
        }

        ThreadPoolFact.getNormalPool().execute(new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String json) {
                LogUtils.sf(json);
                // Both follow and unfollow replies are parsed as FollowCompanyBean, and only the
                // body's result_code and result_msg are used.
                followCompany = gson.fromJson(json, FollowCompanyBean.class);
                // The result code and message are read on the worker thread, before posting, and
                // are captured for the main-thread runnable.
                final String resultCode = followCompany.getBody().result_code;
                final String resultMsg = followCompany.getBody().result_msg;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogNetResponseSuess(resultCode, followStatus, resultMsg,"company");
                    }

                });
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                // A failed request skips the result display and just closes the dialog after its
                // delay.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        closeDialog();
                    }
                });
            }
        }));
    }

    /**
     * Runs on the main thread after a follow or unfollow reply. Result code "0" means success, and
     * "0".equals treats a null code as failure. On success, the dialog's spinner is swapped for an
     * icon and a message chosen by the old status and by attendanceType ("company" or "team"). On
     * failure, the server message is toasted. Either way the detail is reloaded so follow states
     * refresh, then the dialog closes.
     */
    private void DialogNetResponseSuess(String resultCode, int fromstatus, String errorMsg,String attendanceType) {
        if ("0".equals(resultCode)) {
            // customView and tvDialogMsg come from dialogShow, which runs before each follow
            // request is sent.
            pbDialog = (ProgressBar) customView.findViewById(R.id.loadingImageView);
            pbDialog.setVisibility(View.GONE);
            ivDialog = (ImageView) customView.findViewById(R.id.dialog_attendance_iv);
            ivDialog.setVisibility(View.VISIBLE);
            // fromstatus is the status before the request: 0 means the target is now followed, 1
            // that it is now unfollowed.
            if (fromstatus == 0) {
                if(attendanceType.equals("company") ){
                    tvDialogMsg.setText("关注公司成功");
                }
                if(attendanceType.equals("team")){
                    tvDialogMsg.setText("关注班组成功");
                }
                ivDialog.setImageResource(R.mipmap.selector_attendance);
            } else if (fromstatus == 1) {
                if(attendanceType.equals("company") ){
                    tvDialogMsg.setText("取消关注公司成功");
                }
                if(attendanceType.equals("team")){
                    tvDialogMsg.setText("取消关注班组成功");
                }
                ivDialog.setImageResource(R.mipmap.noselector_attendance);
            }
            initData();
            // closeDialog waits 800 ms, so the success icon and text stay visible briefly.
            closeDialog();
        } else {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            initData();
            closeDialog();
        }
    }

    /**
     * Team counterpart of followCompanyFunction, with the same status mapping and the same thread
     * hand-off. Its replies are parsed as FollowTeamBean and passed on with attendanceType "team".
     */
    private void followTeamFunction(final int followStatus, String projectId, String target_team_id) {
        byte[] sendMsgAES = null;
        if (followStatus == 0) {
            followTeam = new FollowTeamBean("hgeAttentionComponent.followTeam");
            FollowTeamBean.ReqBody reqBody = followTeam.new ReqBody();
            reqBody.setProject_id(projectId);
            reqBody.setTarget_team_id(target_team_id);
            sendMsgAES = followTeam.getSendMsgAES(reqBody);
        } else if (followStatus == 1) {
            unFollowTeam = new UnFollowTeamBean("hgeAttentionComponent.unfollowTeam");
            UnFollowTeamBean.ReqBody reqBody = unFollowTeam.new ReqBody();
            reqBody.setProject_id(projectId);
            reqBody.setTarget_team_id(target_team_id);
            sendMsgAES = unFollowTeam.getSendMsgAES(reqBody);
        }

        ThreadPoolFact.getNormalPool().execute(new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String json) {
                LogUtils.sf(json);
                followTeam = gson.fromJson(json, FollowTeamBean.class);
                final String resultCode = followTeam.getBody().result_code;
                final String resultMsg = followTeam.getBody().result_msg;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogNetResponseSuess(resultCode, followStatus, resultMsg,"team");
                    }

                });
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        closeDialog();
                    }
                });
            }
        }));
    }

    /**
     * Dismisses the dialog 800 ms later on the main thread, only if it is still showing. It then
     * drops the reference, so the next tap builds a new dialog.
     */
    private void closeDialog() {
            mHandler.obtainMessage().what=MSG_TYPE_ERROR;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }, 800);
    }

    /**
     * Builds a new non-cancelable dialog for each follow tap, so the user cannot dismiss it before
     * closeDialog runs.
     */
    private void dialogShow() {
        dialog = new SampleDialog(this, R.style.CustomProgressDialog, R.layout.dialog_attendance);
        dialog.setCancelable(false);
        customView = dialog.getCustomView();
        tvDialogMsg = (TextView) customView.findViewById(R.id.id_tv_loadingmsg);
        tvDialogMsg.setText("关注中");
        dialog.show();
        //设置窗口大小
        Window window = dialog.getWindow();
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Width is half the display width: a 1080 px display gives 540 px. Height keeps the
        // dialog's own value.
        p.width = (int) (d.getWidth() * 0.5);    //宽度设置为屏幕的0.5
        window.setAttributes(p);     //设置生效
    }

    /**
     * Loads the full project detail. It reads project.getProject_id(), so initView must already
     * have set project. A reply with result code "0" hands its data to the main thread. Any other
     * code sends MSG_TYPE_ERROR with result_msg as obj, and a failed request sends it with a null
     * obj.
     */
    @Override
    public void initData() {
//        工程详情
        projectDetailAll = new ProjectDetailAllBean("hgeProjectsComponent.projectDetailAll");
        ProjectDetailAllBean.ReqBody reqBody = projectDetailAll.new ReqBody();
        reqBody.setProject_id(project.getProject_id());
        byte[] sendMsgAES = projectDetailAll.getSendMsgAES(reqBody);
        ThreadPoolFact.getNormalPool().execute(new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String json) {
                projectDetailAll = gson.fromJson(json, ProjectDetailAllBean.class);
                if (projectDetailAll.getBody().result_code.equals("0")) {
                    // data, comList and mapTeam are replaced on the main thread. The adapter
                    // sees the new data after MSG_TYPE_SUCCESS is handled.
                    final ProjectDetail detail = projectDetailAll.getBody().getData().project;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            data = detail;
                            comList = data.getCompanys();
                            toBeanProject(data);
                            // Each company's own team list becomes its entry in mapTeam, keyed by
                            // that Company object.
                            for (Company c : comList) {
                                mapTeam.put(c, c.getTeams());
                            }
                            Message msg = mHandler.obtainMessage();
                            msg.what = MSG_TYPE_SUCCESS;
                            mHandler.sendMessage(msg);
                        }
                    });
                }else{
                    // This error is sent straight from the worker thread, and mHandler still
                    // handles it on the main thread.
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_TYPE_ERROR;
                    msg.obj=projectDetailAll.getBody().result_msg;
                    mHandler.sendMessage(msg);
                }
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_TYPE_ERROR;
                mHandler.sendMessage(msg);
            }
        }, 4000,4000));
    }

    /**
     * Copies the reloaded detail into the Project from the intent, so updateProjectUI and later
     * requests use current values.
     */
    private void toBeanProject(ProjectDetail data) {
        project.setJoin_project_time(data.getJoin_project_time());
        project.setProject_id(data.getProject_id());
        project.setProject_name(data.getProject_name());
        project.setProject_picture(data.getProject_picture());

        project.setTotal_clock_people(data.getTotal_clock_people());
        project.setTotal_people(data.getTotal_people());
        project.setTotal_online_people(data.getTotal_online_people());
        project.setProject_status(data.getProject_status());
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_wrokgroup_list);
        findViewById();
        // The project must be in the intent under "project", because the lines below and initData
        // both read it.
        project =getIntent().getParcelableExtra("project");
        getBackTitle(project.getProject_name());
        TextView tv = (TextView) findViewById(R.id.title_tv);
        tv.setSingleLine();
        // Long project names in the title are cut with an ellipsis at the end.
        tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        updateProjectUI(project);
//      刷新动作
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted to run once the layout is attached, so the refresh spinner and the loading state
        // appear on screen.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_TYPE_REFRESHING;
                mHandler.sendMessage(msg);
            }
        });
        //		组内成员
        adapter = new MyAdapter();
        exlist.setAdapter(adapter);
    }

    /**
     * Fills the header card. The attendance count comes from total_yd_clock_people, which
     * toBeanProject does not copy, so it keeps the value the intent carried.
     */
    private void updateProjectUI(Project project) {
        //工程区域
        project_item_tv_area.setText(project.getProject_name());
        //出勤人数
        project_item_tv_peoples.setText(project.getTotal_yd_clock_people()+"");
        //现场人数
        project_item_tv_scene_peoples.setText(project.getTotal_online_people()+"");
        //签到人数
        project_item_tv_sing_peoples.setText(project.getTotal_clock_people()+"");
        //工程状态
        if (project.getProject_status()==1) {
            // Status 1 hides the status image, and any other status shows it.
            project_item_tv_status.setVisibility(View.GONE);
        } else {
            project_item_tv_status.setVisibility(View.VISIBLE);
        }
        ImageUtils.loadProjectImg(project.getProject_picture(), project_item_iv_pic);
    }
    @Override
    public void initEvent() {
        // Tapping the error view shows the loading state again and retries the load.
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_TYPE_REFRESHING;
                mHandler.sendMessage(msg);
                initData();
            }
        });
    }
    @Override
    protected void findViewById() {
        exlist = (ExpandableListView) findViewById(R.id.lv_workgroup);
        // The header reuses the project item layout, with a bordered background and its popup
        // button hidden.
        itemView = findViewById(R.id.item_project);
        itemView.findViewById(R.id.item_project_view).setBackgroundResource(R.drawable.default_border);
        itemView.findViewById(R.id.project_item_btn_popup).setVisibility(View.GONE);
        project_item_iv_pic = (ImageView) itemView.findViewById(R.id.project_item_iv_pic);
        project_item_tv_area = (TextView) itemView.findViewById(R.id.project_item_tv_area);
        project_item_tv_peoples = (TextView) itemView.findViewById(R.id.project_item_tv_peoples);
        project_item_tv_scene_peoples = (TextView) itemView.findViewById(R.id.project_item_tv_scene_peoples);
        project_item_tv_sing_peoples = (TextView) itemView.findViewById(R.id.project_item_tv_sing_peoples);
        project_item_tv_status = (ImageView) itemView.findViewById(R.id.project_item_iv_status);
        // Width matches the parent and height wraps the content, with 15 px top and 20 px bottom
        // margins.
        android.widget.FrameLayout.LayoutParams p = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
        p.setMargins(0, 15, 0, 20);
        itemView.setLayoutParams(p);

        // Runs before initView registers its listener on swipeRefreshLayout.
        findSwipeRefreshLayout();
    }

    @Override
    public void onRefresh() {
        initData();
    }

}
