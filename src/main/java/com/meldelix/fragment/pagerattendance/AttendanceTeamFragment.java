/*
 * Shows the teams the user follows, grouped under companies in an expandable list, and lets the
 * user unfollow a team or open its worker status screen. The list is drawn from a raw JSON reply
 * cached in preferences, and then fresh data is requested. When the reply parses, it replaces the
 * shared data list and the cache. After each successful load, a delayed handler message expands
 * the groups. Swipe-to-refresh and a successful unfollow both send the list request again and rely
 * on isRefresh to stop the spinner on the next list reply or failure.
 */
package com.meldelix.fragment.pagerattendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.adapter.attendance.AttendanceTeamExpandListAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.NewBaseFragment;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.responsedata.Company;
import com.meldelix.domain.responsedata.Team;
import com.meldelix.domain.ui.workgrouplist.UnFollowTeamParams;
import com.meldelix.pager.WokerStatusActivity;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utilstv.PreferenceUtils;
import com.meldelix.widget.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttendanceTeamFragment extends NewBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RequestHandler<ApiRequest, ApiResponse> {
    private AttendanceTeamExpandListAdapter adapter;
    private View view;
    /**
     * Group rows for the adapter. This list is cleared and refilled in place, never reassigned,
     * and each refill is followed by notifyDataSetChanged.
     */
    private List<Company> data = new ArrayList<Company>();
    /**
     * The unfollow request and the list request are kept in fields so that replies can be matched
     * to them by identity in the reply handlers.
     */
    private BaseApiRequest cancelattentionTeamRequest;
    private BaseApiRequest findMasterAttentionRequest;
    private SwipeRefreshLayout swip;
    /**
     * Preference key for the raw list reply. It is read back with the same "companys" key as live
     * replies.
     */
    private String CAHCE_TEAM_TAG = "MYATTENDANCETEMA";
    private Gson gson = new Gson();
    private boolean isRefresh = false;
    private AnimatedExpandableListView exlist;
    private UnFollowTeamParams unFollowTeam;
    private ImageView ivDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = View.inflate(getActivity(), R.layout.fragment_attendance_team, null);
        initView();
        // initView creates the adapter, so it has to run before initData notifies it after a cache
        // hit.
        initData();
        return view;
    }

    private void initView() {
        exlist = (AnimatedExpandableListView) view.findViewById(R.id.lv_workgroup);
        // Passing this fragment as the listener routes clicks on the views the adapter hands this
        // listener to onClick.
        adapter = new AttendanceTeamExpandListAdapter(getActivity(), data, this);
        exlist.setAdapter(adapter);
        swip = (SwipeRefreshLayout) view.findViewById(R.id.swip);
        swip.setOnRefreshListener(this);
        swip.setColorSchemeResources(R.color.swp_01,
                R.color.swp_02,
                R.color.swp_03,
                R.color.swp_04);
    }


    public void initData() {

        String chache = PreferenceUtils.getPrefString(
                BaseApplication.getContext(), CAHCE_TEAM_TAG, "");
        if (!TextUtils.isEmpty(chache)) {
            List<Company> listBean = GSONUtils.getListBean(chache, Company.class, "companys");
            // If the cached text parses to null, the current rows are left untouched.
            if (listBean != null) {
                data.clear();
                data.addAll(listBean);
                adapter.notifyDataSetChanged();
            }

        }

        // Sent with an empty parameter map. The reply is matched by identity in onRequestFinish.
        findMasterAttentionRequest = new BaseApiRequest("hgeAttentionComponent.findMasterAttentionTeamList", 1);
        HashMap<String, Object> rmaps = new HashMap<String, Object>();
        findMasterAttentionRequest.setBodysparams(rmaps);
        getApiService().exec(findMasterAttentionRequest, this);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        httpdata();

    }

    private void httpdata() {
        // Same as the request in initData, without the cache read. Reassigning the field means an
        // older list reply no longer matches.
        findMasterAttentionRequest = new BaseApiRequest("hgeAttentionComponent.findMasterAttentionTeamList", 1);
        HashMap<String, Object> rmaps = new HashMap<String, Object>();
        findMasterAttentionRequest.setBodysparams(rmaps);
        getApiService().exec(findMasterAttentionRequest, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_item_iv_attecndance:
                // The unfollow icon holds the Team under temp_tag1 and its Company under
                // temp_tag4. If either is missing, the click is cancelled.
                Team team = (Team) v.getTag(R.string.temp_tag1);
                Company company1 = (Company) v.getTag(R.string.temp_tag4);
                if (team == null || company1 == null)
                    return;
                // The list is reloaded only after the server confirms the unfollow, in
                // onRequestFinish.
                unfollowTeamFunction(team.getTeam_id(), company1.getProject_id());
                break;

            case R.id.rl_teamitem:
                Team team1 = (Team) v.getTag(R.string.temp_tag3);
                Company company2 = (Company) v.getTag(R.string.temp_tag4);
                if (team1 == null || company2 == null)
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("team_name", team1.getTeam_name());
                bundle.putString("company_id", company2.getCompany_id());
                bundle.putString("project_id", company2.getProject_id());
                bundle.putString("team_id", team1.getTeam_id() + "");
                // The project name is stored application-wide before the worker status screen
                // starts, next to the ids in the bundle.
                BaseApplication.setmCurrentProName(company2.getProject_name());
                Intent intent3 = new Intent(getActivity(), WokerStatusActivity.class);
                intent3.putExtras(bundle);
                startActivity(intent3);

                break;

            default:
                break;
        }
    }


    private void unfollowTeamFunction(String team_id, String project_id) {
        cancelattentionTeamRequest = new BaseApiRequest("hgeAttentionComponent.unfollowTeam", 1);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("project_id", project_id);
        // The team to unfollow is identified by project_id and target_team_id.
        map.put("target_team_id", team_id);
        cancelattentionTeamRequest.setBodysparams(map);
        getApiService().exec(cancelattentionTeamRequest, AttendanceTeamFragment.this);

    }

    // Expands every group once the list has been refreshed
    private Handler mhandler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    // The loop bound is read when the message runs, so it reflects the list as it
                    // stands 1500 ms after the load that queued it.
                    int groupCount = exlist.getCount();
                    for (int i = 0; i < groupCount; i++) {
                        exlist.expandGroup(i);
                    }
                }
            };

    @Override
    public void onRequestStart(ApiRequest request) {

    }

    @Override
    public void onRequestProgress(ApiRequest request, int bytesProgress, int totalProgress) {

    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject result) {
        // A null result returns before isRefresh is checked, so a running spinner is not stopped
        // in that case.
        if (result == null) return;
        if (request == findMasterAttentionRequest) {//查询关注班组
            List<Company> allComapay = GSONUtils.getListBean(result, Company.class, "companys");
            if (isRefresh) {
                swip.setRefreshing(false);
                isRefresh = false;
            }

            // If parsing returns null, the old rows and cache are kept. An empty list still clears
            // the rows and overwrites the cache.
            if (allComapay != null) {
                result.toString();
                data.clear();
                // The cache write is wrapped in a try block, so an exception there still lets the
                // rows be refilled and shown.
                try {
                    PreferenceUtils.setPrefString(
                            BaseApplication.getInstance(), CAHCE_TEAM_TAG,
                            result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                data.addAll(allComapay);
                adapter.notifyDataSetChanged();
                // Each successful load queues one more delayed message. Two loads within 1500 ms
                // therefore trigger two expansion passes.
                mhandler.sendEmptyMessageDelayed(1, 1500);
            }
        } else if (request == cancelattentionTeamRequest) {//取消关注班组
            // After a successful unfollow, the list is reloaded through the refresh path, so the
            // team disappears once the new reply arrives.
            Toast.makeText(getActivity(), "取消关注班组成功", Toast.LENGTH_SHORT).show();
            isRefresh = true;
            httpdata();
        }
    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String exception) {
        // A failed unfollow gets no toast of its own here, only the generic message below. Any
        // failure stops a running refresh spinner.
        if (isRefresh) {
            swip.setRefreshing(false);
            isRefresh = false;
        }
        // The exception string is parsed as a numeric code and passed to SWUtils.APIException. A
        // non-numeric string raises NumberFormatException, which is caught, and its message is
        // shown in a toast.
        try {
            SWUtils.APIException(Integer.valueOf(exception));

        } catch (Exception e) {
            e.printStackTrace();
            String str =e.getMessage();
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }

}
