/*
 * Shows the workers of one team in an expandable list, grouped by the first character of each
 * name, with a side index and a name search. initView reads the team, project and company ids from
 * the Intent. initData sends the worker-list request on a thread-pool task, whose callbacks post
 * what=2 on success or what=3 on failure to mHandler. The handler switches between the list,
 * loading and error views on the UI thread, and what=2 runs updateUi to build the groups and
 * decide whether the side index is shown. Typing in the search box filters data into searchData
 * for a second list whose rows open AttendanceActivity.
 */
package com.meldelix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.WorkGroupSortAdapter;
import com.meldelix.base.BaseActivity;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.responsedata.Worker;
import com.meldelix.domain.ui.workgroup.ProjectWorkersParams;
import com.meldelix.holder.WorkGroupSearchHolder;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.DensityUtil;
import com.meldelix.utils.SortChineseName;
import com.meldelix.view.AssortView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class WorkGroupSortActivity extends BaseActivity {

    private String teamId;
    private String teamName;
    private String projectId; //项目ID
    private String companyId; //公司id
    private ExpandableListView eListView;
    private AssortView assortView;
    /**
     * First holds the request parameters. The success callback then replaces it with the parsed
     * response.
     */
    private ProjectWorkersParams projectWorkersBean;
    /**
     * Full worker list. It starts empty and is replaced by the response's list instead of being
     * filled in place.
     */
    private List<Worker> data = new ArrayList<>();
    private WorkGroupSortAdapter adapter;
    private ListView lvSearch;
    private RelativeLayout rlInitData;
    private RelativeLayout rlSearchData;
    private EditText etSearch;
    private TextView tvSearch;
    private ImageView ivSearch;
    private String strSearch;
    private MyAdapter lvAdapter;
    /**
     * Search results for lvSearch. They are cleared and refilled in place on each text change, and
     * the item click handler indexes them by list position.
     */
    private List<Worker> searchData=new ArrayList<>();
    private RelativeLayout rlSearch;

    @Override
    public void initView() {
        // requestWindowFeature must be called before setContentView, which findViewById() calls on
        // the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        findViewById();

        // The extras are read as strings. initData parses project_id and team_id as integers, so
        // both must be present and numeric, or parseInt throws NumberFormatException.
        teamId = getIntent().getStringExtra("team_id");
        projectId = getIntent().getStringExtra("project_id");
        teamName = getIntent().getStringExtra("team_name");
        companyId = getIntent().getStringExtra("company_id");
        // The adapter starts with the empty data list; updateUi supplies the grouped workers
        // later.
        adapter = new WorkGroupSortAdapter(this, data, projectId);

        eListView.setAdapter(adapter);
        getBackTitle(teamName);
    }

    @Override
    public void initData() {
        // Builds the findProjectWorkersList request from the company, project and team ids and
        // runs it on the normal thread pool. The callbacks only post messages to mHandler, so
        // every view change happens on the UI thread.
        projectWorkersBean = new ProjectWorkersParams("hgeProjectsComponent.findProjectWorkersList");
        ProjectWorkersParams.ReqBody req = projectWorkersBean.new ReqBody();

        req.setCompany_id(companyId);
        req.setProject_id(Integer.parseInt(projectId));
        req.setTeam_id((Integer.parseInt(teamId)));

        // The request body is turned into bytes by getSendMsgAES; LoadDataTask sends these bytes.
        byte[] b = projectWorkersBean.getSendMsgAES(req);

        ThreadPoolFact
                .getNormalPool()
                .execute(
                        new LoadDataTask(b, new MyStringRequest2.OnSuccess() {
                            @Override
                            public void getData(String str) {
                                Gson gson = new Gson();
                                projectWorkersBean = gson.fromJson(str,ProjectWorkersParams.class);
                                // result_code "0" counts as success. Any other code sends what=3
                                // with result_msg as the toast text.
                                if (projectWorkersBean.getBody().result_code.equals("0")) {
                                     // data is replaced on the pool thread and read by updateUi
                                     // after the what=2 message reaches the handler.
                                     data = projectWorkersBean.getBody().getData().workers;

                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 2;
                                    mHandler.sendMessage(msg);
                                } else {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 3;
                                    msg.obj = projectWorkersBean.getBody().result_msg;
                                    mHandler.sendMessage(msg);
                                }
                            }
                        }, new MyStringRequest2.OnError() {
                            @Override
                            public void onError(Exception e) {
                                // A transport error posts what=3 with no obj, so the handler shows
                                // the generic network-error toast.
                                Message msg = mHandler.obtainMessage();
                                msg.what = 3;
                                mHandler.sendMessage(msg);
                            }
                        }, 4000, 3000));
    }

    @Override
    public void initEvent() {
        // Tapping the error text first shows the loading state (what=1) and then repeats the whole
        // request.
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1;
                mHandler.sendMessage(msg);
                initData();

            }
        });
        //设置滑动,滑动监听器
        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            // The popup's content view is inflated once per listener and reused for every touch.
            View layoutView = LayoutInflater.from(WorkGroupSortActivity.this).inflate(R.layout.alert_dialog_menu_layout, null);
            TextView text = (TextView) layoutView.findViewById(R.id.content);
            // Null while no letter popup is showing. onTouchAssortUP sets it back to null, so the
            // next touch creates a new one.
            PopupWindow popupWindow;

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null)
                    popupWindow.dismiss();
                popupWindow = null;
            }

            @Override
            public void onTouchAssortListener(String str) {
                int position;
                //该字母首次出现的位置
                position = adapter.indexOfKey(str);
                if (position != -1) {
                    eListView.setSelectedGroup(position);
                }
                if (popupWindow != null) {
                    text.setText(str);
                } else {
                    // First touch of a drag: shows an 80 dp square, non-focusable popup in the
                    // middle of the window.
                    popupWindow = new PopupWindow(layoutView,
                            DensityUtil.dip2px(getApplicationContext(), 80),
                            DensityUtil.dip2px(getApplicationContext(), 80), false);
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                // The text is set on every touch, so a newly created popup also shows the current
                // key.
                text.setText(str);
            }
        });

        // Hides the search icon and hint on any focus change, whether focus is gained or lost.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //隐藏搜索图片
                ivSearch.setVisibility(View.GONE);
                tvSearch.setVisibility(View.GONE);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than using s, and trims it. Text made only of
                // spaces counts as empty and brings back the grouped list.
                strSearch = etSearch.getText().toString().trim();
                if (strSearch.length() == 0) {
                    rlInitData.setVisibility(View.VISIBLE);
                    rlSearchData.setVisibility(View.GONE);
                } else {
                    searchData.clear();
                    for (Worker worker :data) {
                        // Case-sensitive substring match on the user name; for example, "ab"
                        // matches "cab" but not "Ab".
                        if (worker.getUser_name().contains(strSearch)) {
                            searchData.add(worker);
                        }
                    }
                        // Passes the same searchData instance the adapter was built with, then
                        // shows the search list in place of the grouped list.
                        lvAdapter.updateData(searchData);
                        lvAdapter.notifyDataSetChanged();
                        rlInitData.setVisibility(View.GONE);
                        rlSearchData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes searchData, which is the list behind lvSearch. The worker's id
                // and name go to AttendanceActivity together with the project id.
                Bundle b = new Bundle();
                b.putString("project_Id", projectId);
                b.putString("user_Id", searchData.get(position).getUser_id()+"");
                b.putString("realName",searchData.get(position).getUser_name());

                openActivity(AttendanceActivity.class, b);
            }
        });
    }

    /**
     * Message codes: 1 shows loading, 2 shows the loaded list and rebuilds it, 3 shows the error
     * view with msg.obj or a generic network-error toast.
     */
    protected Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Loading state: hides the list, side index and search bar.
            case 1:
                eListView.setVisibility(View.GONE);
                loadingUi();
                assortView.setVisibility(View.GONE);
                rlSearch.setVisibility(View.GONE);
                break;
            // Success: shows the list and search bar, then updateUi decides whether the side index
            // is visible.
            case 2:
                eListView.setVisibility(View.VISIBLE);
                rlSearch.setVisibility(View.VISIBLE);
                hideLoadingAndError();
                updateUi();
                break;
            case 3:
                eListView.setVisibility(View.GONE);
                assortView.setVisibility(View.GONE);
                rlSearch.setVisibility(View.GONE);
                if (msg.obj == null) {
                    Toast.makeText(getApplicationContext(), "网络访问异常", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(getApplicationContext(), msg.obj + "", Toast.LENGTH_SHORT).show();
                errorUi();
                break;
            default:
                break;
            }
        }
    };

    /**
     * 为了ListView更新数据用，勿删！！！
     */
    private class MyAdapter extends SuperBaseAdapter<Worker> {
        public MyAdapter(AbsListView absListView, List<Worker> datas) {
            super(absListView, datas);
        }

        @Override
        public BaseHolder<Worker> getSpecialHolder(int position) {
            return new WorkGroupSearchHolder();
        }

    }

    /**
     * Builds the groups and sizes the side index. Every user name must be non-empty, because
     * charAt(0) is read for each worker.
     */
    private void updateUi() {
        //key
        List<String> keyList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String userName = data.get(i).getUser_name();
            char c = userName.charAt(0);
            if (!keyList.contains(c + "")) {
                keyList.add(c + "");
            }
        }
        //对字母进行排序
        Collections.sort(keyList, new SortChineseName());
        //值
        HashMap<String, List<Worker>> maps = new HashMap<>();

        Object[] keys = keyList.toArray();
        // Collects each key's workers in data order. For example, names "ab", "cd", "ax" give key
        // "a" mapped to the first and third workers and key "c" mapped to the second; the cost is
        // keys × workers comparisons.
        for (int i = 0; i < keyList.size(); i++) {
            List<Worker> childList = new ArrayList<>();
            for (int j = 0; j < data.size(); j++) {
                if (keys[i].equals(data.get(j).getUser_name().charAt(0) + "")) {
                    childList.add(data.get(j));
                }
            }
            maps.put((String) keys[i], childList);
        }
        adapter.updateData(data, keyList, maps);
        adapter.notifyDataSetChanged();

        //计算展开后列表的总高度，决定是否显示侧边栏
        int dip20 = DensityUtil.dip2px(getApplicationContext(), 20);
        int dip52 = DensityUtil.dip2px(getApplicationContext(), 53);
        int sum = 0;
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            // Every group is expanded, so the estimate matches what is shown.
            eListView.expandGroup(i); //展开父类
            sum += dip20;
            int childrenCount = adapter.getChildrenCount(i);
            for (int j = 0; j < childrenCount; j++) {
                sum += dip52;
            }
        }
        Display display = getWindowManager().getDefaultDisplay();
        int dip91 = DensityUtil.dip2px(getApplicationContext(), 91);
        // The index appears only when the estimate reaches the screen height minus 91 dp. For
        // example, 2 groups with 3 and 1 children give 40 + 212 = 252 dp, which fits on a tall
        // screen and keeps the index hidden.
        if (display.getHeight() - dip91 > sum) {
            assortView.setVisibility(View.GONE);
        } else {
            //设置A-Z侧边栏
            String[] keyWord = keyList.toArray(new String[keyList.size()]);
            // The side index shows the same sorted keys as the groups, which lets
            // onTouchAssortListener map a key back to a group through indexOfKey.
            assortView.setAssor(keyWord);
            assortView.invalidate();
            assortView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void findViewById() {
        // The content view is set here, so the lookups below and in initView depend on this call
        // running first.
        setContentView(R.layout.activity_wrokgroup_sort);
        eListView = (ExpandableListView) findViewById(R.id.workgroup_elist);
        assortView = (AssortView) findViewById(R.id.workgroup_assort);
        lvSearch = (ListView) findViewById(R.id.workgroup_search_lv);
        // The search adapter is bound to searchData, which the text watcher refills in place.
        lvAdapter = new MyAdapter(lvSearch, searchData);
        lvSearch.setAdapter(lvAdapter);

        rlInitData = (RelativeLayout) findViewById(R.id.workgroup_rl_initdata);
        rlSearchData = (RelativeLayout) findViewById(R.id.workgroup_rl_search_data);
        tvSearch = (TextView) findViewById(R.id.workgroup_tv_search);
        ivSearch = (ImageView) findViewById(R.id.workgroup_iv_search);
        etSearch = (EditText) findViewById(R.id.workgroup_search_et);
        rlSearch = (RelativeLayout) findViewById(R.id.workgroup_search);

        findViewByLoadingOrError();
    }
}
