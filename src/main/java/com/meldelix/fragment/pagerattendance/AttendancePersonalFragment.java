/*
 * Lists the users the current user follows, and opens an attendance screen when a user is tapped.
 * Rows are first filled from a JSON array cached in preferences, then replaced by the server's
 * "users" list, which is serialised again with Gson and written back to the cache.
 * Swipe-to-refresh reruns the whole of initData, including the cache read. An EventBus
 * Event.UpdateAttentionperson only resends the list request. Every path clears and refills the one
 * data list that the adapter was built around.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.activity.AttendanceActivityNew;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.NewBaseFragment;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.responsedata.MyAttendanceUser;
import com.meldelix.event.Event;
import com.meldelix.holder.AttendancePersonalHolder;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utilstv.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AttendancePersonalFragment extends NewBaseFragment implements SwipeRefreshLayout.OnRefreshListener, RequestHandler<ApiRequest, ApiResponse> {

    private View mainView;
    private BaseApiRequest findMasterAttentionUserRequest;
    private ListView lv;
    private SwipeRefreshLayout swip;
    /**
     * The cached value is a bare JSON array written by onRequestFinish, so initData parses it
     * without a wrapper key. The live reply, by contrast, nests the users under "users".
     */
    private final String CHACHE_ATTEND_USER = "CHACHE_ATTEND_USER";
    private List<MyAttendanceUser> data = new ArrayList<MyAttendanceUser>();

    /**
     * Built when the field is initialised, with no list view and the shared data list. initView
     * attaches it to the ListView later.
     */
    private AttendancePersonalAdapter adapter = new AttendancePersonalAdapter(null, data);
    private Gson gson = new Gson();
    private boolean isRefresh = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mainView = View.inflate(getActivity(), R.layout.fragment_attendance_personal, null);
        initView();
        return mainView;
    }

    private void initView() {
        lv = (ListView) mainView.findViewById(R.id.fragment_attendance_personal_lv);
        swip = (SwipeRefreshLayout) mainView.findViewById(R.id.swip);
        swip.setOnRefreshListener(this);
        swip.setColorSchemeResources(R.color.swp_01,
                R.color.swp_02,
                R.color.swp_03,
                R.color.swp_04);
        lv.setAdapter(adapter);
        adapter.updateData(data);
        adapter.notifyDataSetChanged();
        // Runs after the adapter is attached to the ListView, so a cache hit can notify it.
        // initEvent then wires up item clicks.
        initData();
        initEvent();
    }

    public void initData() {
        String cache = PreferenceUtils.getPrefString(BaseApplication.getContext(), CHACHE_ATTEND_USER, "");
        if (!TextUtils.isEmpty(cache)) {
            List<MyAttendanceUser> listBean = GSONUtils.getListBean(cache, MyAttendanceUser.class);
            // The list is cleared first, and replaced again when the reply arrives.
            data.clear();
            data.addAll(listBean);
            adapter.notifyDataSetChanged();
        }
        findMasterAttentionUserRequest = new BaseApiRequest("hgeAttentionComponent.findMasterAttentionUserList", 1);
        HashMap<String, Object> rmaps = new HashMap<String, Object>();
        findMasterAttentionUserRequest.setBodysparams(rmaps);
        getApiService().exec(findMasterAttentionUserRequest, AttendancePersonalFragment.this);
    }

    public void initEvent() {

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty list ignores the click. Otherwise position indexes data directly.
                if (data.size() == 0) {
                    return;
                }
                Bundle bundle = new Bundle();
                MyAttendanceUser user = data.get(position);
                // The bundle keys use the user_Id, project_Id and realName spellings, and the user
                // id is passed as a string.
                bundle.putString("user_Id", user.getUser_id() + "");
                bundle.putString("project_Id", user.getProject_id());
                bundle.putString("realName", user.getUser_name());
                Intent intent = new Intent(getActivity(), AttendanceActivityNew.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * All rows are built by AttendancePersonalHolder. The index passed to getSpecialHolder is not
     * used, so every row has the same holder type.
     */
    class AttendancePersonalAdapter extends SuperBaseAdapter<MyAttendanceUser> {

        public AttendancePersonalAdapter(AbsListView absListView, List<MyAttendanceUser> data) {
            super(absListView, data);
        }

        @Override
        public BaseHolder<MyAttendanceUser> getSpecialHolder(int i) {
            return new AttendancePersonalHolder();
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
        if (result == null) return;
        // This handler does not check which request finished. Any non-null result rebuilds the
        // list from its "users" array.
        List<MyAttendanceUser> users = GSONUtils.getListBean(result, MyAttendanceUser.class, "users");

        if (isRefresh) {
            swip.setRefreshing(false);
            isRefresh = false;
        }
        // Replaces the rows completely. The cache is then written from the parsed list rather than
        // the raw reply, which produces the bare array that initData expects.
        data.clear();
        data.addAll(users);
        adapter.notifyDataSetChanged();
        PreferenceUtils.setPrefString(
                BaseApplication.getInstance(), CHACHE_ATTEND_USER,
                gson.toJson(users));
    }

    /**
     * Runs for each Event.UpdateAttentionperson that EventBus delivers and resends the list
     * request. It skips the cache and leaves isRefresh alone, so no spinner is involved.
     */
    @Subscribe
    public void onEventMainThread(Event.UpdateAttentionperson event) {
        if (event != null) {
            findMasterAttentionUserRequest = new BaseApiRequest("hgeAttentionComponent.findMasterAttentionUserList", 1);
            HashMap<String, Object> rmaps = new HashMap<String, Object>();
            findMasterAttentionUserRequest.setBodysparams(rmaps);
            getApiService().exec(findMasterAttentionUserRequest, AttendancePersonalFragment.this);
        }
    }


    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String exception) {
        if (isRefresh) {
            swip.setRefreshing(false);
            isRefresh = false;
        }
        // The exception string is parsed as a numeric code and passed to SWUtils.APIException. A
        // non-numeric string, or anything that method throws, is caught, and the exception's
        // message is shown in a toast.
        try {
            SWUtils.APIException(Integer.valueOf(exception));

        } catch (Exception e) {
            e.printStackTrace();
            String str =e.getMessage();
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // Because refresh reruns initData, the cached rows are drawn again before the network
        // reply replaces them.
        isRefresh = true;
        initData();
    }
}
