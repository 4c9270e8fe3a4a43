/*
 * Shows the user's approved projects in a list, plus rows that open the invite, phone-contacts and
 * attention screens and the create-project screen. On each resume, initdata binds a fresh adapter
 * over the data list. It fills the list from JSON cached in preferences under PRO_CATCH when that
 * exists, and otherwise requests findMasterApprovedProject from the API. An EventBus update event
 * always requests again, and a successful response overwrites the cache and replaces the list.
 * Each resume also starts a background read of the phone's contacts into the static infos list,
 * which ContactsFragmentNew reads.
 */
package com.meldelix.main.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.hgy.utils.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.activity.ContactsActivityProxy;
import com.meldelix.activity.CreateProjectActivity;
import com.meldelix.activity.InvoteContactsActivity;
import com.meldelix.activity.ProjectContactsActivity;
import com.meldelix.adapter.ProjectAdapterForContacts;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.NewBaseFragment;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.ContactsInfo;
import com.meldelix.domain.ui.pager.project.ProjectsParams;
import com.meldelix.event.Event;
import com.meldelix.model.SimplePro;
import com.meldelix.pager.AttendanceOtherActivity;
import com.meldelix.utils.CheckUtils;
import com.meldelix.utils.ContactInfoProvider;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utilstv.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ContactsFragment extends NewBaseFragment implements RequestHandler<ApiRequest, ApiResponse> {

    /**
     * Preference key for the raw JSON of the last project response; once it is set, resumes load
     * from it instead of the network until an update event fetches again.
     */
    protected static final String PRO_CATCH = "PRO_CATCH";
    private View mManinView;
    private Button btnQuit;
    private RelativeLayout rlInviteContacts, rlPhoneContacts, rlMeAttention;
    Intent intent = new Intent();
    Gson gson = new Gson();
    private ListView contactsListView;
    private ProjectAdapterForContacts adapter;
    private List<SimplePro> data = new ArrayList<>();
    private ProjectsParams projects;
    private BaseApiRequest findMasterProjectRequset;
    /**
     * Static, so it is shared by every instance and read by ContactsFragmentNew; ContactsTask
     * replaces its contents on the main thread.
     */
    public static List<ContactsInfo> infos = new ArrayList<>();

    /**
     * Must run in onCreateView before onResume, because initdata needs contactsListView to exist.
     */
    private void initView() {
        btnQuit = (Button) mManinView.findViewById(R.id.page_per_center_user_quit);
        rlInviteContacts = (RelativeLayout) mManinView.findViewById(R.id.rl_invite_contacts);
        rlPhoneContacts = (RelativeLayout) mManinView.findViewById(R.id.rl_phone_contacts);
        rlMeAttention = (RelativeLayout) mManinView.findViewById(R.id.rl_me_attention);
        contactsListView = (ListView) mManinView.findViewById(R.id.lv_project_contacts);

        mManinView.findViewById(R.id.lay_create_pro).setOnClickListener(listener);
        rlInviteContacts.setOnClickListener(listener);
        rlMeAttention.setOnClickListener(listener);
        rlPhoneContacts.setOnClickListener(listener);
        rlMeAttention.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // rl_project_item clicks come from rows built by ProjectAdapterForContacts, which is
            // given this listener and stores each row's SimplePro under temp_tag1.
            switch (v.getId()) {
                case R.id.rl_invite_contacts:
                    MobclickAgent.onEvent(getActivity(), "invot_project_person");
                    intent.setClass(getActivity(), InvoteContactsActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_me_attention:
                    intent = new Intent(getActivity(), AttendanceOtherActivity.class);
                    startActivity(intent);
                    break;
                case R.id.rl_phone_contacts:
                    intent = new Intent(getActivity(), ContactsActivityProxy.class);
                    MobclickAgent.onEvent(getActivity(), "Mobilephonebook");
                    startActivity(intent);
                    break;
                case R.id.lay_create_pro://新建项目
                    startActivity(new Intent(getActivity(), CreateProjectActivity.class));
                    break;
                case R.id.rl_project_item://点击了自己的项目
                    MobclickAgent.onEvent(getActivity(), "project_contacts");
                    SimplePro myProject = (SimplePro) v.getTag(R.string.temp_tag1);
                    intent = new Intent(getActivity(), ProjectContactsActivity.class);
                    // The id is sent as a string through concatenation: an id of 42 becomes "42".
                    intent.putExtra("project_id", "" + myProject.getProject_id());
                    startActivity(intent);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mManinView = inflater.inflate(R.layout.fragment_contacts_layout, container, false);
        initView();

        return mManinView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called from onResume, so each resume makes a new adapter over the same data list.
     */
    public void initdata() {
        adapter = new ProjectAdapterForContacts(getActivity(), data, listener);
        contactsListView.setAdapter(adapter);
        String pro = PreferenceUtils.getPrefString(getActivity(), PRO_CATCH, "");
        if (!TextUtils.isEmpty(pro)) {
            gson.fromJson(pro, ProjectsParams.class);
            // Reads the "projects" array out of the cached JSON into SimplePro objects.
            List<SimplePro> listBean2 = GSONUtils.getListBean(pro, SimplePro.class, "projects");
            Log.e("ContactsFragemnet", listBean2.toString());
            // Clearing and refilling keeps the same list instance the adapter holds, so
            // notifyDataSetChanged sees the new rows.
            data.clear();
            data.addAll(listBean2);
            adapter.notifyDataSetChanged();
            //初始化细节
            new ContactsTask().execute();
        } else {
            // The network is asked only when no cache exists; the reply comes to onRequestFinish,
            // because this fragment is passed as the handler.
            findMasterProjectRequset = new BaseApiRequest("hgeProjectsComponent.findMasterApprovedProject", 1);
            Map<String, Object> params = new HashMap<String, Object>();
            findMasterProjectRequset.setBodysparams(params);
            getApiService().exec(findMasterProjectRequset, this);
            //初始化细节
            new ContactsTask().execute();
        }
    }

    /**
     * Refetches whether or not a cache exists, so the response then overwrites PRO_CATCH with
     * fresh data.
     */
    @Subscribe
    public void onEventMainThread(Event.UpdateEvent event) {
        //收到更新事件后重新获取审批通过的项目
        Log.e("ContactsFragemnet","event event event event");
        findMasterProjectRequset = new BaseApiRequest("hgeProjectsComponent.findMasterApprovedProject", 1);
        Map<String, Object> params = new HashMap<String, Object>();
        findMasterProjectRequset.setBodysparams(params);
        getApiService().exec(findMasterProjectRequset, this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any screen opened here reloads the projects
        // and restarts the contacts read.
        initdata();
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }



    @Override
    public void onRequestProgress(ApiRequest request, int p, int p2) {

    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject jsonObject) {
        // A null body leaves both the shown list and the cache unchanged.
        if (jsonObject == null)
            return;

        // The whole response is cached before parsing, even when it holds no projects.
        PreferenceUtils.setPrefString(BaseApplication.getContext(), PRO_CATCH, jsonObject.toString());
        Log.e("Contactshttp", jsonObject.toString());
        List<SimplePro> listBean = GSONUtils.getListBean(jsonObject, SimplePro.class, "projects");
        // An empty or missing list keeps the projects already shown instead of clearing them.
        if (CheckUtils.isListNotEmpty(listBean)) {
            data.clear();
            data.addAll(listBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String errorMessage) {
        // Only an all-digit message is passed on as a numeric code; empty or non-numeric messages
        // are dropped. Any exception shows as a toast with its message, including one thrown by
        // SWUtils and the NumberFormatException from Integer.valueOf on a digit string too long
        // for an int, such as "99999999999".
        try {
            if (StringUtil.isNotEmpty(errorMessage)) {
                if (TextUtils.isDigitsOnly(errorMessage)) {
                    SWUtils.APIException(Integer.valueOf(errorMessage));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String errorMsg = ex.getMessage();
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the system contacts on a worker thread and delivers them on the main thread.
     */
    class ContactsTask extends AsyncTask<String, Integer, List<ContactsInfo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<ContactsInfo> doInBackground(String... params) {
            return ContactInfoProvider.getSystemContactInfos(BaseApplication.getContext());

        }

        @Override
        protected void onPostExecute(List<ContactsInfo> result) {
            super.onPostExecute(result);
            // Replaces the contents of the shared static list in place, so ContactsFragmentNew
            // reads the latest result.
            infos.clear();
            infos.addAll(result);
        }

    }

}
