/*
 * Shows one project as a header row above an expandable list of its companies and their teams, and
 * lets the user follow or unfollow a company or team or open a team's worker status screen. The
 * header is filled from the Project passed in the launching Intent. initData first shows any
 * company list cached in preferences, then requests fresh detail from the API, and a background
 * task caches the phone's contacts. The detail, follow and unfollow replies all arrive in
 * onRequestFinish, which tells them apart by comparing the request against the request fields.
 * initData's cache path notifies the adapter built in initEvent, so that adapter must exist by
 * then.
 */
package com.meldelix.pager;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.hgy.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.adapter.workgroup.WorkGroupExpandListAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.ContactsInfo;
import com.meldelix.domain.responsedata.Company;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.domain.responsedata.ProjectDetail;
import com.meldelix.domain.responsedata.Team;
import com.meldelix.domain.ui.workgrouplist.ProjectDetailAllParams;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utilstv.PreferenceUtils;
import com.meldelix.widget.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class WorkGroupListActivityNew extends HgyBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RequestHandler<ApiRequest, ApiResponse> {
    private Context mContext;
    /**
     * Contacts projection: contact id, display name and phone number. querContatcs reads only the
     * name and number columns by index.
     */
    private static final String[] CONTACTOR_ION = new String[]{
            Phone.CONTACT_ID,
            Phone.DISPLAY_NAME,
            Phone.NUMBER
    };
    private ProjectDetail data;
    private AnimatedExpandableListView exlist;
    private Project project;
    private Bundle bundel;
    private SwipeRefreshLayout swip;
    /**
     * Filled by querContatcs and never cleared, so every call appends to the contacts already
     * gathered.
     */
    private List<ContactsInfo> infos = new ArrayList<>();
    private HashMap<Company, List<Team>> mapTeam = new HashMap<>();
    /**
     * Backing list shared with the adapter, so it is changed in place (clear/addAll) and never
     * replaced, followed by notifyDataSetChanged.
     */
    private List<Company> comList = new ArrayList<>();

    private ImageView project_item_iv_pic;
    private TextView project_item_tv_area;
    private TextView project_item_tv_peoples;
    private TextView project_item_tv_scene_peoples;
    private TextView project_item_tv_sing_peoples;
    private ImageView project_item_tv_status;
    private SharedPreferences sharedPreferences;
    /**
     * Each follow field holds the last request built, so onRequestFinish can pick its branch by
     * identity comparison.
     */
    private BaseApiRequest attentionCompanyRequest, cancelattentionCompanyRequest;
    private BaseApiRequest attentionTeamRequest, cancelattentionTeamRequest;
    private BaseApiRequest workGroupDetailRequest;
    WorkGroupExpandListAdapter adapter;

    private Gson gson = new Gson();
    /**
     * Suffix of the preference key for the cached detail JSON. For project id 12 the key is
     * "12WorkGroupListActivityNew".
     */
    private String cache = WorkGroupListActivityNew.class.getSimpleName();
    private ProjectDetailAllParams projectDetailAll;
    /**
     * Company awaiting a follow/unfollow reply, set in onClick. A second click before the first
     * reply replaces it, and the reply then updates the later company.
     */
    private Company company;
    private View headView;
    /**
     * Set only by onRefresh, so the spinner is stopped by whichever request finishes or fails
     * next, not only by the detail request.
     */
    private boolean isRefresh = false;
    /**
     * Team awaiting a follow/unfollow reply, set in onClick and replaced by a later click in the
     * same way as company.
     */
    private Team team;

    @Override
    protected void setUpContentView() {
        // Extras are read before the layout is set, because initUI uses them to fill the header.
        bundel = getIntent().getExtras();
        setContentView(R.layout.activity_wrokgroup_list, R.string.workgroup_title,0);
    }

    @Override
    protected void initUI() {
        mContext = this;
        swip = (SwipeRefreshLayout) this.findViewById(R.id.swip);
        swip.setOnRefreshListener(this);
        swip.setColorSchemeResources(R.color.swp_01, R.color.swp_02, R.color.swp_03, R.color.swp_04);
        exlist = (AnimatedExpandableListView) findViewById(R.id.lv_workgroup);
        sharedPreferences = getSharedPreferences("hgy", MODE_PRIVATE);
        // 将xml布局转化成view
        headView = getLayoutInflater().inflate(R.layout.item_project, null);
        // 把头布局添加到列表
        exlist.addHeaderView(headView);
        // 改变背景
        headView.findViewById(R.id.item_project_view).setBackgroundResource(R.drawable.default_border);

        project_item_iv_pic = (ImageView) headView.findViewById(R.id.project_item_iv_pic);
        project_item_tv_area = (TextView) headView.findViewById(R.id.project_item_tv_area);
        project_item_tv_peoples = (TextView) headView.findViewById(R.id.project_item_tv_peoples);
        project_item_tv_scene_peoples = (TextView) headView.findViewById(R.id.project_item_tv_scene_peoples);
        project_item_tv_sing_peoples = (TextView) headView.findViewById(R.id.project_item_tv_sing_peoples);
        project_item_tv_status = (ImageView) headView.findViewById(R.id.project_item_iv_status);

        // Without a "project" extra the header keeps its layout defaults and initData skips the
        // cache lookup.
        if (bundel != null) {//设置项目头条目，从上个页面传过来
            project = bundel.getParcelable("project");
            updateProjectUI(project);
        }
    }

    @Override
    protected void initData() {

        //1.读取缓存数据
        if (project != null) {
            // An empty default makes parseJsonOBJ the only judge of a missing cache; data stays
            // null unless parsing yields an object.
            String json = PreferenceUtils.getPrefString(this, project.getProject_id() + cache, "");
            data = GSONUtils.parseJsonOBJ(json, ProjectDetail.class);
        }
        if (data != null) {
            comList.addAll(data.getCompanys());//设置公司列表条目
            adapter.notifyDataSetChanged();
        }
        //2.获取最新的数据
        getHttp();
        //3.获取手机所有联系人
        new ContactsTask().execute();
    }

    @Override
    protected void initEvent() {
        adapter = new WorkGroupExpandListAdapter(this, comList, this);
        exlist.setAdapter(adapter);
    }

    /**
     * Reads contacts off the UI thread and stores the result as JSON once back on the UI thread.
     */
    class ContactsTask extends AsyncTask<String, Integer, List<ContactsInfo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ContactsInfo> doInBackground(String... params) {
            // 获取联系人列表
            return querContatcs();
        }

        @Override
        protected void onPostExecute(List<ContactsInfo> s) {
            super.onPostExecute(s);
            //缓存联系人数据
            SharedPreferences mSharedPreferences = getSharedPreferences("telphone_data", MODE_PRIVATE);
            Gson gson = new Gson();
            Editor edit = mSharedPreferences.edit();
            edit.putString("tel", gson.toJson(s));
            edit.apply();
        }
    }

    /**
     * follow is the item's current status: 0 sends a follow request and 1 an unfollow request. Any
     * other value sends nothing and no reply arrives. The body takes the project id from
     * BaseApplication.getProID(), not from the project_id argument.
     */
    private void followCompanyFunction(int follow, final String project_id, final String target_company_id) {
        if (follow == 0) {//0:无关注 1：关注
            attentionCompanyRequest = new BaseApiRequest("hgeAttentionComponent.followCompany", 1);
            HashMap<String, Object> map = new HashMap<>();
            map.put("project_id", BaseApplication.getProID());
            map.put("target_company_id", target_company_id);
            attentionCompanyRequest.setBodysparams(map);
            getApiService().exec(attentionCompanyRequest, this);

        } else if (follow == 1) {
            cancelattentionCompanyRequest = new BaseApiRequest("hgeAttentionComponent.unfollowCompany", 1);
            HashMap<String, Object> map = new HashMap<>();
            map.put("project_id", BaseApplication.getProID());
            map.put("target_company_id", target_company_id);
            cancelattentionCompanyRequest.setBodysparams(map);
            getApiService().exec(cancelattentionCompanyRequest, this);
        }
    }

    /**
     * Same 0/1 rule as followCompanyFunction, applied to a team with target_team_id.
     */
    private void followTeamFunction(int follow, final String project_id, final String target_team_id) {
        if (follow == 0) {//0:无关注 1：关注
            attentionTeamRequest = new BaseApiRequest("hgeAttentionComponent.followTeam", 1);
            HashMap<String, Object> map = new HashMap<>();
            map.put("project_id", BaseApplication.getProID());
            map.put("target_team_id", target_team_id);
            attentionTeamRequest.setBodysparams(map);
            getApiService().exec(attentionTeamRequest, this);

        } else if (follow == 1) {
            cancelattentionTeamRequest = new BaseApiRequest("hgeAttentionComponent.unfollowTeam", 1);
            HashMap<String, Object> map = new HashMap<>();
            map.put("project_id", BaseApplication.getProID());
            map.put("target_team_id", target_team_id);
            cancelattentionTeamRequest.setBodysparams(map);
            getApiService().exec(cancelattentionTeamRequest, this);
        }
    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject responseBody) {
        // The spinner is stopped before the null check, so an empty reply still ends a
        // pull-to-refresh.
        if (isRefresh) {

            swip.setRefreshing(false);
            isRefresh = false;
        }
        if (responseBody == null)
            return;
        if (request == workGroupDetailRequest) {
            // Cleared before parsing, so a reply that parses to null leaves the list empty rather
            // than stale.
            comList.clear(); //清除废数据
            data = GSONUtils.parseJsonOBJ(responseBody, ProjectDetail.class, "project");
            if(data==null){
                adapter.notifyDataSetChanged();
                return;
            }
            comList.addAll(data.getCompanys());//设置公司列表条目
            adapter.notifyDataSetChanged();
            // The cache is written only when a Project came with the Intent, since the key is
            // built from its id.
            if (project != null)
                PreferenceUtils.setPrefString(this, project.getProject_id() + cache, gson.toJson(data));//更新缓存数据

        } else if (request == attentionCompanyRequest) {//关注公司
            // A success reply flips the stored status, so the next click on the same item sends
            // the opposite request.
            company.setFollow_status(1);
            Toast.makeText(this, "关注公司成功", Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
        } else if (request == cancelattentionCompanyRequest) {//取消关注公司
            company.setFollow_status(0);
            Toast.makeText(this, "取消关注公司成功", Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
        } else if (request == attentionTeamRequest) {//关注班组
            team.setFollow_status(1);
            Toast.makeText(this, "关注班组成功", Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
        } else if (request == cancelattentionTeamRequest) {//取消关注班组
            team.setFollow_status(0);
            Toast.makeText(this, "取消关注班组成功", Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String errMsg) {
        if (isRefresh) {
            swip.setRefreshing(false);
            isRefresh = false;
        }
        try {
            // Only all-digit messages are treated as error codes. A digit string too long for an
            // int makes Integer.valueOf throw, and that exception is caught and its message shown
            // like any other thrown by APIException.
            if (StringUtil.isNotEmpty(errMsg) && TextUtils.isDigitsOnly(errMsg)) {
                SWUtils.APIException(Integer.valueOf(errMsg));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }

    @Override
    public void onRequestProgress(ApiRequest request, int current, int total) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_item_iv_attecndance://班组关注点击事件
                // The adapter tags each clickable view with its Team (temp_tag1) and the icon to
                // update (temp_tag2).
                team = (Team) v.getTag(R.string.temp_tag1);
                ImageView iv = (ImageView) v.getTag(R.string.temp_tag2);
                // The icon is switched to the opposite state before the request is sent. The
                // stored status itself changes only when onRequestFinish reports success.
                if (team.getFollow_status() == 1) {
                    iv.setImageResource(R.mipmap.big_no_attendance_icon);
                } else {
                    iv.setImageResource(R.mipmap.big_attendance_icon);
                }
                // The second argument is "" + id, or null when no Project came with the Intent.
                followTeamFunction(team.getFollow_status(), project == null ? null : "" + project.getProject_id(), team.getTeam_id());
                break;

            case R.id.item_company_attendance://公司列表关注点击事件
                Log.e("tttttaaaaa", "R.id.item_company_attendance");
                company = (Company) v.getTag(R.string.temp_tag1);
                ImageView iv1 = (ImageView) v.getTag(R.string.temp_tag2);
                //根据当前状态执行对应的方法
                followCompanyFunction(company.getFollow_status(), "" + company.getProject_id(), company.getCompany_id());
                break;
            case R.id.rl_teamitem://班组列表点击事件
                // These locals shadow the team and company fields, so opening a team screen does
                // not disturb a pending follow reply. This case reads temp_tag3 and temp_tag4
                // rather than the follow tags.
                Team team = (Team) v.getTag(R.string.temp_tag3);
                Company company = (Company) v.getTag(R.string.temp_tag4);
                // Any missing tag or project ends the click without navigating.
                if (team == null || company == null || project == null)
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("team_name", team.getTeam_name());
                bundle.putString("company_id", company.getCompany_id());
                bundle.putString("project_id", "" + project.getProject_id());
                bundle.putString("team_id", "" + team.getTeam_id());
                BaseApplication.setmCurrentProName(project.getProject_name());
                Intent intent = new Intent(this, WokerStatusActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Only the company detail is requested again. The header keeps the values passed in the
        // Intent.
        isRefresh = true;
        getHttp();
    }

    private List<ContactsInfo> querContatcs() {
        ContentResolver resolver = getContentResolver();
        Cursor phoneCursor = null;
        try {
            // 获取手机联系人
            phoneCursor = resolver.query(Phone.CONTENT_URI, CONTACTOR_ION, null,
                    null, "sort_key");

            if (phoneCursor != null) {
                int nameColumn = phoneCursor
                        .getColumnIndex(Phone.DISPLAY_NAME);
                int phoneColumn = phoneCursor.getColumnIndex(Phone.NUMBER);

                while (phoneCursor.moveToNext()) {

                    // 得到手机号码
                    ContactsInfo infosx = new ContactsInfo();
                    infosx.setMobile_no(phoneCursor.getString(phoneColumn));
                    // 得到联系人名称
                    infosx.setUser_name(phoneCursor.getString(nameColumn));

                    // 当手机号码为空时 跳过当前循环
                    if (infosx.getMobile_no() == null) {
                        continue;
                    }
                    // 过滤空格和-
                    infosx.setMobile_no(infosx.getMobile_no().replaceAll(" ", "").replaceAll("-", ""));

                    // Accepts 11 digits starting with 17 or 13 followed by any digit, 15 followed
                    // by any digit except 4, or 18 followed by 0 or 5 to 9. For example,
                    // "15012345678" passes, while numbers starting "154" or "181" are skipped.
                    if (!Pattern.compile("^((17[0-9])|(13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$").matcher(infosx.getMobile_no()).find()) {
                        continue;
                    }
                    if (null == infosx.getUser_name()) {
                        continue;
                    }
                    infos.add(infosx);
                }

            }
        } catch (Exception e) {
            // 查询失败时返回已收集的联系人
        } finally {
            // The cursor is closed whether the loop finishes or throws.
            if (phoneCursor != null) {
                phoneCursor.close();
            }
        }
        // Returns the shared infos field itself, holding whatever was collected before any
        // exception.
        return infos;
    }

    /**
     * Fills the header row and screen title from a Project; null leaves them unchanged.
     */
    private void updateProjectUI(Project project) {
        if (project == null)
            return;
        setUpTitle(project.getProject_name());//设置标题栏

        // The counts are turned into strings by concatenation, so a number is never passed as a
        // resource id to setText.
        project_item_tv_peoples.setText(project.getTotal_yd_clock_people()+"");
        project_item_tv_scene_peoples.setText(project.getTotal_online_people()+"");
        project_item_tv_sing_peoples.setText(""+project.getTotal_clock_people());
        //工地状态
        if(project.getProject_status()==1){//在施
            project_item_tv_status.setVisibility(View.GONE);
        }else {//结束
            project_item_tv_status.setVisibility(View.VISIBLE);
        }
        project_item_tv_area.setText(project.getProject_name());//施工区域
        //项目头像
        ImageUtils.loadProjectImg(project.getProject_picture(), project_item_iv_pic);


    }
    /**
     * Fills the same header views as updateProjectUI, with identical logic.
     */
    private void updateTopUI(Project project) {
        if (project == null)
            return;
        setUpTitle(project.getProject_name());//设置标题栏

        project_item_tv_peoples.setText(project.getTotal_yd_clock_people()+"");
        project_item_tv_scene_peoples.setText(project.getTotal_online_people()+"");
        project_item_tv_sing_peoples.setText(""+project.getTotal_clock_people());
        //工地状态
        if(project.getProject_status()==1){//在施
            project_item_tv_status.setVisibility(View.GONE);
        }else {//结束
            project_item_tv_status.setVisibility(View.VISIBLE);
        }
        project_item_tv_area.setText(project.getProject_name());//施工区域
        //项目头像
        ImageUtils.loadProjectImg(project.getProject_picture(), project_item_iv_pic);


    }

    /**
     * Building a new request each time replaces workGroupDetailRequest. A reply is handled as
     * detail only if it belongs to the latest detail request, since onRequestFinish compares by
     * identity.
     */
    private void getHttp() {
        //获取项目完整详情
        workGroupDetailRequest = new BaseApiRequest("hgeProjectsComponent.projectDetailAll", 1);
        HashMap<String, Object> map = new HashMap<>();
        map.put("project_id", BaseApplication.getProID());
        workGroupDetailRequest.setBodysparams(map);
        getApiService().exec(workGroupDetailRequest, this);
    }
}
