/*
 * Shows the companies the user follows in an expandable list, and lets the user unfollow a company
 * or open a team's worker status screen. When the view is created, the list is first drawn from a
 * raw JSON reply cached in preferences, and then a fresh list is requested from the server. A
 * parsed reply replaces the contents of the shared data list, is written back to the cache, and
 * the adapter is notified. Swipe-to-refresh and a successful unfollow both set isRefresh and send
 * the list request again. The next list reply or any failure clears the flag and stops the
 * spinner.
 */
package com.meldelix.fragment.pagerattendance;

import android.content.Intent;
import android.os.Bundle;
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
import com.meldelix.adapter.attendance.AttendanceCompanyAdapter;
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

public class AttendanceCompanyTwoFragment extends NewBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RequestHandler<ApiRequest, ApiResponse> {
    private AttendanceCompanyAdapter adapter;
    private View view;
    /**
     * Handed to the adapter in initView and never reassigned. Every update clears it and refills
     * it in place, then calls notifyDataSetChanged.
     */
    private List<Company> data = new ArrayList<Company>();
    /**
     * Each request field holds the last request of its kind that was sent. The reply handlers
     * match replies by identity against these fields, so matching depends on the same request
     * object coming back.
     */
    private BaseApiRequest attentionCompanyRequest;
    private BaseApiRequest findMasterAttentionRequest;
    private BaseApiRequest cancelattentionCompanyRequest;
    private SwipeRefreshLayout swip;
    /**
     * Preference key for the whole raw list reply. initData parses it with the same "companys" key
     * used for live replies.
     */
    private String CAHCE_TEAM_TAG = "MYATTENDANCECOMPANY";
    private Gson gson = new Gson();
    /**
     * Set by swipe-to-refresh and by a successful unfollow. The next list reply or any failure
     * clears it and stops the spinner.
     */
    private boolean isRefresh = false;
    private AnimatedExpandableListView exlist;
    private UnFollowTeamParams unFollowTeam;
    private ImageView ivDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = View.inflate(getActivity(), R.layout.fragment_attendance_team, null);
        // initView has to run before initData, because initData notifies the adapter that initView
        // creates whenever a cache entry exists.
        initView();
        initData();
        return view;
    }

    private void initView() {
        exlist = (AnimatedExpandableListView) view.findViewById(R.id.lv_workgroup);
        // This fragment is passed in as the click listener, so clicks on the views the adapter
        // hands this listener arrive in onClick below.
        adapter = new AttendanceCompanyAdapter(getActivity(), data, this);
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
        // A missing preference returns the "" default, so on first use the cache step is skipped
        // and only the network request runs.
        if (!TextUtils.isEmpty(chache)) {
            List<Company> listBean = GSONUtils.getListBean(chache, Company.class, "companys");
            data.clear();
            for (Company company : listBean) {
                data.add(company);
            }
            adapter.notifyDataSetChanged();
        }

        // Sent with an empty parameter map. The reply is handled in the findMasterAttentionRequest
        // branch of onRequestFinish.
        findMasterAttentionRequest = new BaseApiRequest("hgeAttentionComponent.findMasterAttentionCompanyList", 1);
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
        // Same request that initData sends, without the cache read. Reassigning the field means a
        // reply to an earlier list request no longer matches it in onRequestFinish.
        findMasterAttentionRequest = new BaseApiRequest("hgeAttentionComponent.findMasterAttentionCompanyList", 1);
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
            case R.id.item_company_attendance:
                // The Company comes from the view tag under temp_tag1. A view without that tag
                // makes the click do nothing.
                Company company = (Company) v.getTag(R.string.temp_tag1);
                if (company == null)
                    return;
                // Unfollow sends the clicked company's own project_id and company_id. The list is
                // reloaded from onRequestFinish only after the server reports success.
                cancelattentionCompanyRequest = new BaseApiRequest("hgeAttentionComponent.unfollowCompany", 1);
                HashMap<String, Object> cancelreqmap = new HashMap<String, Object>();
                cancelreqmap.put("project_id", company.getProject_id());
                cancelreqmap.put("target_company_id", company.getCompany_id());
                cancelattentionCompanyRequest.setBodysparams(cancelreqmap);
                getApiService().exec(cancelattentionCompanyRequest, AttendanceCompanyTwoFragment.this);
                break;

            case R.id.rl_teamitem:
                Team team = (Team) v.getTag(R.string.temp_tag3);
                // Team and Company both come from view tags. If either is missing, the click
                // returns without navigating.
                Company company1 = (Company) v.getTag(R.string.temp_tag4);
                if (team == null || company1 == null)
                    return;
                Bundle bundle = new Bundle();
                bundle.putString("team_name", team.getTeam_name());
                bundle.putString("company_id", company1.getCompany_id());
                bundle.putString("project_id", company1.getProject_id());
                bundle.putString("team_id", team.getTeam_id() + "");
                // The project name is stored application-wide before the worker status screen
                // starts, alongside the ids passed in the bundle.
                BaseApplication.setmCurrentProName(company1.getProject_name());
                Intent intent3 = new Intent(getActivity(), WokerStatusActivity.class);
                intent3.putExtras(bundle);
                startActivity(intent3);

                break;

            default:
                break;
        }
    }


    private void followCompanyFunction(int mark, String mCompanyName, String mCompanyId) {
        if (mark == 0) {
            attentionCompanyRequest = new BaseApiRequest("hgeAttentionComponent.followCompany", 1);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("project_id", BaseApplication.getProID());
            map.put("target_company_id", mCompanyId);
            attentionCompanyRequest.setBodysparams(map);
            getApiService().exec(attentionCompanyRequest, AttendanceCompanyTwoFragment.this);
        } else if (mark == 1) {
            cancelattentionCompanyRequest = new BaseApiRequest("hgeAttentionComponent.unfollowCompany", 1);
            HashMap<String, Object> cancelreqmap = new HashMap<String, Object>();
            cancelreqmap.put("project_id", BaseApplication.getProID());
            cancelreqmap.put("target_company_id", mCompanyId);
            cancelattentionCompanyRequest.setBodysparams(cancelreqmap);
            getApiService().exec(cancelattentionCompanyRequest, AttendanceCompanyTwoFragment.this);
        }

    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }

    @Override
    public void onRequestProgress(ApiRequest request, int bytesProgress, int totalProgress) {

    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject result) {
        // A null result is ignored entirely, so a spinner started by a refresh keeps spinning in
        // that case.
        if (result == null) return;
        if (request == findMasterAttentionRequest) {//查询关注公司
            List<Company> companys = GSONUtils.getListBean(result, Company.class, "companys");
            if (isRefresh) {
                swip.setRefreshing(false);
                isRefresh = false;
            }
            // If parsing returns null, the old rows and the cache are kept. An empty list still
            // clears the rows and overwrites the cache.
            if (companys != null) {
                data.clear();
                // Stores the raw reply rather than the parsed list, so initData can parse the
                // cache with the same "companys" key.
                PreferenceUtils.setPrefString(BaseApplication.getInstance(), CAHCE_TEAM_TAG, result.toString());
                data.addAll(companys);
                adapter.notifyDataSetChanged();
            }
        } else if (request == cancelattentionCompanyRequest) {//取消关注公司
            // After a successful unfollow, the list is reloaded through the refresh path, so the
            // removed company disappears once the new reply arrives.
            Toast.makeText(getActivity(), "取消关注公司成功", Toast.LENGTH_SHORT).show();
            isRefresh = true;
            httpdata();
        }
    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String exception) {
        // Only the unfollow request gets its own failure toast. Failures of the list request go
        // straight to the generic handling below.
        if (request == cancelattentionCompanyRequest) {//取消关注公司
            Toast.makeText(getActivity(), "取消关注公司失败", Toast.LENGTH_SHORT).show();
        }
        if (isRefresh) {
            swip.setRefreshing(false);
            isRefresh = false;
        }
        // The exception string is parsed as a numeric code and passed to SWUtils.APIException.
        // Anything thrown is caught and its message shown in a toast; for example, a string
        // "timeout" raises NumberFormatException, and the toast reads For input string: "timeout".
        try {
            SWUtils.APIException(Integer.valueOf(exception));

        } catch (Exception e) {
            e.printStackTrace();
            String str =e.getMessage();
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }
}
