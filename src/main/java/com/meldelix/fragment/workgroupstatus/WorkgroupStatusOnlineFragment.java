/*
 * Presents the workers the server reports for one company, project and team with status "1",
 * sorted by pinyin, with letter jumps, text search and a tap that opens AttendanceActivityNew.
 * onCreateView inflates the layout, initView binds the side bar and list listeners, and initData
 * then reads the arguments, attaches the search watcher and fires the request. When the matching
 * reply reaches onRequestFinish, each worker gets a sort letter, the list is sorted and a new
 * adapter is set. The listeners share that adapter field and sourceDateList, so searches and
 * letter jumps act on whatever the last reply loaded.
 */
package com.meldelix.fragment.workgroupstatus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.activity.AttendanceActivityNew;
import com.meldelix.adapter.workgroup.WorkerStatusAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.NewBaseFragment;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.responsedata.Worker;
import com.meldelix.domain.ui.workgroup.FindProjectWorkersListByStatusParams;
import com.meldelix.utils.CharacterParser;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utils.PinyinComparator;
import com.meldelix.view.ClearEditText;
import com.meldelix.view.MySideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 工组状态在岗人员
 */

public class WorkgroupStatusOnlineFragment extends NewBaseFragment implements RequestHandler<ApiRequest, ApiResponse> {
    private MySideBar sideBar;
    private ListView sortListView;
    private ClearEditText mClearEditText;
    private WorkerStatusAdapter adapter;
    private CharacterParser characterParser;
    /**
     * Holds the tagged, sorted workers of the last reply; filterData reads from it on every
     * keystroke.
     */
    private List<Worker> sourceDateList = new ArrayList<>();
    /**
     * Workers straight from the parsed reply, passed to filledData.
     */
    private ArrayList<Worker> mAllCallRecordList = new ArrayList<>();
    private PinyinComparator pinyinComparator;
    private View mianView;
    private FindProjectWorkersListByStatusParams findProjectWorkersList;
    private String projectId, teamId, companyId;
    /**
     * Stored so onRequestFinish can match a reply to it by reference.
     */
    BaseApiRequest workGroupDetailRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; initView then searches mianView for its widgets, so this must
        // come first.
        mianView = View.inflate(BaseApplication.getContext(), R.layout.fragment_group_person_status_layout, null);
        // initView must precede initData, which adds a text watcher to mClearEditText.
        initView();
        initData();
        return mianView;
    }

    public void initData() {
        // Expects arguments carrying the project, team and company ids read below.
        Bundle mBundle = getArguments();
        projectId = mBundle.getString("project_id");
        teamId = mBundle.getString("team_id");
        companyId = mBundle.getString("company_id");
        // Placeholder over the empty list, only there so the filter and side bar can call an
        // adapter early; it is never set on the list view.
        adapter = new WorkerStatusAdapter(getActivity(), sourceDateList);
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit re-runs the filter; empty text brings back the full list.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        workGroupDetailRequest = new BaseApiRequest("hgeProjectsComponent.findProjectWorkersListByStatus", 1);
        Map<String, Object> findWorksMaps = new HashMap<String, Object>();
        findWorksMaps.put("company_id", companyId);
        findWorksMaps.put("project_id", projectId);
        findWorksMaps.put("team_id", teamId);
        // Only this status value differs from the requests of the other two status fragments.
        findWorksMaps.put("status", "1");
        workGroupDetailRequest.setBodysparams(findWorksMaps);
        // This fragment is the handler, so the reply arrives in onRequestFinish or
        // onRequestFailed.
        getApiService().exec(workGroupDetailRequest,this);
    }

    public void initView() {
        sideBar = (MySideBar) mianView.findViewById(R.id.person_sidrbar);
        sortListView = (ListView) mianView.findViewById(R.id.person_status);
        mClearEditText = (ClearEditText) mianView.findViewById(R.id.filter_edit);
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar.setOnTouchingLetterChangedListener(new MySideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    // -1 means no worker under that letter and the list stays put; an exception,
                    // for instance from an empty letter, is printed and skipped.
                    int position = adapter.getPositionForSection(s
                            .charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions index the adapter's current rows, which a search may have narrowed.
                Worker callRecords = (Worker) adapter.getItem(position);
                Bundle bundle = new Bundle();
//                工程id
                 bundle.putString("project_Id", projectId);
//                用户id
                bundle.putString("user_Id", callRecords.getUser_id() + "");
//                用户名
                bundle.putString("realName", callRecords.getUser_name());
                Intent intent = new Intent(getActivity(), AttendanceActivityNew.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    //数据返回
    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject rawdata) {
        // No body means no change to what is shown.
        if (rawdata == null) {
            return;
        }
        // Reference equality ensures only this fragment's request reply is used.
        if (request == workGroupDetailRequest) {
            rawdata.toString();
            mAllCallRecordList.clear();
            // Parses the "workers" array; the cast needs getListBean to return an ArrayList.
            mAllCallRecordList = (ArrayList<Worker>) GSONUtils.getListBean(rawdata, Worker.class, "workers");
            // The same Worker objects get their sortLetters set and are gathered into a fresh
            // list.
            sourceDateList = filledData(mAllCallRecordList);
            sideBar.setVisibility(View.VISIBLE);
            Collections.sort(sourceDateList, pinyinComparator);
            // With the field reassigned, every listener uses this new adapter from here on.
            adapter = new WorkerStatusAdapter(getActivity(), sourceDateList);
            sortListView.setAdapter(adapter);
        }
    }

    //数据返回错误
    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String errMessage) {
        try {
            // A non-numeric errMessage throws NumberFormatException, handled by the same catch as
            // other exceptions.
            SWUtils.APIException(Integer.valueOf(errMessage));
        } catch (Exception e) {
            e.printStackTrace();
            String systemcode = e.getMessage();
            // Displays the exception message; a null message becomes "null" through the
            // empty-string append.
            Toast.makeText(BaseApplication.getContext(), systemcode + "", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Empty because nothing is done at request start; RequestHandler requires the method.
     */
    @Override
    public void onRequestStart(ApiRequest request) {
    }

    @Override
    public void onRequestProgress(ApiRequest request, int current, int total) {
    }

    /**
     * 导入汉字转化为拼音，对ListView的数据源进行赋值
     *
     * @param data
     * @return
     */
    @SuppressLint("DefaultLocale")
    private List<Worker> filledData(ArrayList<Worker> data) {
        List<Worker> mSortData = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Worker sortModel = data.get(i);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.getUser_name());
            // Takes one uppercase letter from the start of the spelling, e.g. "zhao" gives "Z".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                // Spellings not starting with A–Z, such as a leading digit, fall under "#".
                sortModel.setSortLetters("#");
            }
            mSortData.add(sortModel);
        }
        return mSortData;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<Worker> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            // Empty search passes sourceDateList itself along, so the sort that follows reorders
            // it in place.
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (Worker sortModel : sourceDateList) {
                String name = sortModel.getUser_name();
                // A worker passes if the text occurs in the name or its pinyin spelling; indexOf
                // matches case-sensitively.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).indexOf(filterStr.toString()) != -1) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Before the reply arrives this updates the hidden placeholder adapter, so the screen does
        // not change.
        adapter.updateListView(filterDateList);
    }

}
