/*
 * Loads a team's workers filtered by a status code that each subclass supplies, then shows them
 * grouped by the first character of their names in an expandable list, with an index sidebar and a
 * name search view. initData reads projectId, teamId and companyId from the arguments, builds the
 * request bytes, submits loadDataTask to a thread pool and returns LOADING at once. The task's
 * callbacks run off the main thread: they parse the JSON, replace the shared data list, and post
 * to mHandler to set the loading page's state to SUCCESS, EMPTY or ERROR and update it.
 * initSuccessView inflates the layout and groups data. The search methods switch between the
 * grouped container and the result container, so searchLv(String) and noSearchLv need
 * initSuccessView to have created those views first.
 */
package com.meldelix.fragment.workgroupstatus;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.WorkGroupSortAdapter;
import com.meldelix.base.BaseFragment;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.LoadingPage;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.responsedata.Worker;
import com.meldelix.domain.ui.workgroup.FindProjectWorkersListByStatusBean;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.holder.WorkGroupSearchHolder;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.pager.AttendancePageActivity;
import com.meldelix.utils.DensityUtil;
import com.meldelix.utils.LogUtils;
import com.meldelix.utils.SortChineseName;
import com.meldelix.utils.UIUtils;
import com.meldelix.view.AssortView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 我的班组页面横向滑动页Fragment基类
 *
 * 包名：com.meldelix.fragment.workgroupstatus
 */
public abstract class WorkgroupStatusFragment extends BaseFragment {

    /**
     * Sidebar of first characters; shown only when the expanded list is taller than the usable
     * screen height.
     */
    private AssortView assortView;
    private ExpandableListView exlistview;
    private SwipeRefreshLayout swip;

    private String projectId;
    private String companyId;
    private String teamId;

    // 数据处理相关对象
    private FindProjectWorkersListByStatusBean findProjectWorkersList;

    /**
     * Worker list shared by the callbacks, the grouping and the search; a successful response
     * replaces the whole reference instead of filling this list.
     */
    private List<Worker> data = new ArrayList<>();

    /**
     * Built with a null projectId so the error callbacks have an adapter to notify; initData
     * replaces it with one that has projectId.
     */
    private WorkGroupSortAdapter adapter = new WorkGroupSortAdapter(UIUtils.getContext(), data, null);

    // 模糊搜索
    private List<Worker> searchData = new ArrayList<>();
    private ListView lvSearch;
    private RelativeLayout rlWorkgroup;
    private RelativeLayout rlSearchData;
    /**
     * Rebuilt on every search over the current searchData.
     */
    private MyAdapter searchAdapter;
    private View view;

    // 模糊搜索调用方法 动态调转显示
    public void searchLv(String strSearch) {
        LogUtils.sf("test" + getWorkersListStatus());
        // Cleared first so results of an earlier query don't pile up; String.contains is a
        // case-sensitive substring test, e.g. "ab" matches "cab" but not "Ab", and an empty query
        // matches every worker.
        searchData.clear();
        for (Worker w : data) {
            // 模糊搜索
            if (w.getUser_name().contains(strSearch)) {
                LogUtils.sf(w.getUser_name());
                searchData.add(w);
            }
        }

        // 设置适配器
        searchAdapter = new MyAdapter(null, searchData);
        // 设置适配器到 ListView
        lvSearch.setAdapter(searchAdapter);
        // 显示搜索EX  隐藏原来的EX
        rlSearchData.setVisibility(View.VISIBLE);
        // Hiding the grouped container leaves only the results on screen.
        rlWorkgroup.setVisibility(View.GONE);

        // 设置模糊搜索界面的 ListView 点击事件
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped worker's project id, user id as a string, name and isComment 0 go to
                // AttendancePageActivity.
                Bundle mBundle = new Bundle();
                mBundle.putString("project_Id", projectId);
                // position indexes searchData because the search adapter was built from that same
                // list.
                mBundle.putString("user_Id", searchData.get(position).getUser_id() + "");
                mBundle.putString("realName", searchData.get(position).getUser_name());
                mBundle.putInt("isComment", 0);
                Intent intent = new Intent(UIUtils.getContext(), AttendancePageActivity.class);
                // Android requires this flag when startActivity is called on a context that is not
                // an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(mBundle);
                UIUtils.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Restores the grouped view; the null check lets it run before initSuccessView has created the
     * containers.
     */
    public void searchLv() {
        if (rlSearchData != null && rlWorkgroup != null) {
            rlSearchData.setVisibility(View.GONE);
            rlWorkgroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same switch as searchLv() but without the null check, so the views must already exist.
     */
    public void noSearchLv() {
        rlWorkgroup.setVisibility(View.VISIBLE);
        rlSearchData.setVisibility(View.GONE);
    }

    /**
     * Sent as the request's status field in initData; each subclass returns a fixed value.
     */
    public abstract int getWorkersListStatus();

    /**
     * A Handler made with no arguments binds to the looper of the thread that creates the
     * fragment; the callbacks post their view work through it.
     */
    protected Handler mHandler = new Handler();
    /**
     * Run on a pool thread by initData; exactly one of the two callbacks below handles the
     * response.
     */
    protected LoadDataTask loadDataTask = new LoadDataTask(new MyStringRequest2.OnSuccess() {
        @Override
        public void getData(String response) {
            LogUtils.sf(response);
            Gson gson = new Gson();
            // Overwrites the request bean held in this field with the parsed response.
            findProjectWorkersList = gson.fromJson(response, FindProjectWorkersListByStatusBean.class);
            // 如果请求成功扭送获得班组成员集合解析
            if (findProjectWorkersList.getBody().result_code.equals("0")) {
                // Only the reference changes here; the adapter gets the new list when
                // initSuccessData calls updateData.
                data = findProjectWorkersList.getBody().getData().workers;
                // An empty worker list gives the EMPTY page instead of SUCCESS.
                if (data.size() != 0) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null activity means the fragment was detached before the response
                            // came back, so the view work is skipped.
                            if (getActivity() == null) {
                                return;
                            }
                            //设置状态
                            getLoadingPager().mCurState = LoadingPage.LoadedResult.SUCCESS.getState();
                            // 相当于出发了一个布局摆放动作
                            updateUI();
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            //设置状态
                            getLoadingPager().mCurState = LoadingPage.LoadedResult.EMPTY.getState();
                            // 相当于出发了一个布局摆放动作
                            updateUI();
                        }
                    });
                }
            } else {// 如果请求失败  提示加载异常
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        //设置状态
                        getLoadingPager().mCurState = LoadingPage.LoadedResult.ERROR.getState();
                        // 相当于出发了一个布局摆放动作
                        getLoadingPager().updateUI();
                        Toast.makeText(getActivity(), "网络访问异常", Toast.LENGTH_SHORT).show();
                        // 如果出错，清空上一次的缓存
                        if (data != null) {
                            data.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }, new MyStringRequest2.OnError() {
        @Override
        public void onError(Exception e) {
            // Connection failures follow the same path as a non-zero result code.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    //设置状态
                    getLoadingPager().mCurState = LoadingPage.LoadedResult.ERROR.getState();
                    // 相当于出发了一个布局摆放动作
                    getLoadingPager().updateUI();
                    Toast.makeText(getActivity(), "网络访问异常", Toast.LENGTH_SHORT).show();
                    // 如果出错，清空上一次的缓存
                    if (data != null) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    });

    // 处理加载数据请求
    @Override
    public LoadingPage.LoadedResult initData() {


        // 获取外层Activity传递值
        Bundle mBundle = getArguments();
        // All three arguments must be present; teamId and projectId must be numeric, or parseInt
        // throws NumberFormatException.
        projectId = mBundle.getString("projectId");
        teamId = mBundle.getString("teamId");
        companyId = mBundle.getString("companyId");

        //重新创建适配器 只有在这里创建才能拿到数据
        adapter = new WorkGroupSortAdapter(UIUtils.getContext(), data, projectId);

        // 创建数据列表班组对象
        findProjectWorkersList = new FindProjectWorkersListByStatusBean("hgeProjectsComponent.findProjectWorkersListByStatus");
        // 创建参数封装对象
        FindProjectWorkersListByStatusBean.ReqBody reqBody = findProjectWorkersList.new ReqBody();
        // 给参数封装对象赋值
        reqBody.setCompany_id(companyId);
        reqBody.setProject_id(Integer.parseInt(projectId));
        reqBody.setTeam_id(Integer.parseInt(teamId));
        reqBody.setStatus(getWorkersListStatus());

        // 把参数对象赋值给请求体
        LogUtils.sf(reqBody.toString());
        // The bean turns reqBody into the bytes the task will send.
        byte[] sendMsgAES = findProjectWorkersList.getSendMsgAES(reqBody);
        //异步网络请求
        loadDataTask.sendMsg(sendMsgAES);
        //创线程池  向线程池异步提交任务
        ThreadPoolFact.getNormalPool().execute(loadDataTask);


        //设置状态
        return LoadingPage.LoadedResult.LOADING;

    }

    // 处理加载成功放回View对象
    @Override
    public View initSuccessView() {
        view = View.inflate(getActivity(), R.layout.fragment_workgtoup_list, null);

        exlistview = (ExpandableListView) view.findViewById(R.id.workgroup_elist);
        assortView = (AssortView) view.findViewById(R.id.workgroup_assort);
        // The adapter must be attached before groups can be expanded.
        exlistview.setAdapter(adapter);

        // 原来的 exlistview 布局
        rlWorkgroup = (RelativeLayout) view.findViewById(R.id.workgroup_rl_list);
        // 搜索后的 exlistview 布局
        rlSearchData = (RelativeLayout) view.findViewById(R.id.workgroup_rl_search_data);
        // 搜索后的 listview lv
        lvSearch = (ListView) view.findViewById(R.id.workgroup_search_lv);
        // The result container starts hidden, so the grouped list shows first.
        rlSearchData.setVisibility(View.GONE);

        // 默认展开
        expandEXListView();

        // 请求数据成功的时候调用
        initSuccessData();
        // 初始化事件
        initEvent();

        return view;
    }

    /**
     * Search results adapter: a flat list in which each row uses a WorkGroupSearchHolder; no
     * AbsListView is passed to the base class.
     */
    private class MyAdapter extends SuperBaseAdapter<Worker> {

        public MyAdapter(AbsListView absListView, List<Worker> dataSource) {
            super(absListView, dataSource);
        }

        @Override
        public BaseHolder<Worker> getSpecialHolder(int position) {
            WorkGroupSearchHolder workGroupSearchHolder = new WorkGroupSearchHolder();
            return workGroupSearchHolder;
        }
    }


    private void updateUI() {
        getLoadingPager().updateUI();
    }

    /**
     * Collects distinct first characters in encounter order, sorts them with SortChineseName, then
     * maps each to its workers in data order; e.g. first characters A, B, A give keys [A, B], with
     * A holding two workers. Every name must be non-empty, or charAt(0) throws.
     */
    private void initSuccessData() {
        List<String> xingMap = new ArrayList<>();
        int i;
        for (i = 0; i < data.size(); i++) {
            char charAt = data.get(i).getUser_name().charAt(0);
            if (!xingMap.contains(charAt + "")) {
                xingMap.add(charAt + "");
            }
        }

        Collections.sort(xingMap, new SortChineseName());
        HashMap<String, List<Worker>> hashList = new HashMap<>();
        Object[] arrays = xingMap.toArray();
        for (i = 0; i < xingMap.size(); i++) {
            List<Worker> list = new ArrayList<>();
            for (int j = 0; j < data.size(); j++) {
                if (((String) arrays[i]).equals(data.get(j).getUser_name().charAt(0) + "")) {
                    list.add(data.get(j));
                }
            }
            hashList.put((String) arrays[i], list);

        }
        adapter.updateData(data, xingMap, hashList);
        adapter.notifyDataSetChanged();

        // 计算 EXListView 的总高
        int totalHeight = 0;
        // Fixed row heights assumed: 20dp per group header and 53dp per child; e.g. 3 groups with
        // 5 workers give 3×20 + 5×53 = 325dp, converted to pixels.
        int groupHeight = DensityUtil.dip2px(UIUtils.getContext(), 20);
        int childHeight = DensityUtil.dip2px(UIUtils.getContext(), 53);
        int length = adapter.getGroupCount();
        for (i = 0; i < length; i++) {
            exlistview.expandGroup(i);
            totalHeight += groupHeight;
            for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                totalHeight += childHeight;
            }
        }

        // 计算 EXListView 适应屏幕的高
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Subtracts a 91dp header and a 35dp tab strip from the display height to get the space
        // the list can use.
        int headHeight = DensityUtil.dip2px(UIUtils.getContext(), 91);
        int tabHeight = DensityUtil.dip2px(UIUtils.getContext(), 35);
        int readlScreenHeight = display.getHeight() - headHeight - tabHeight;
        LogUtils.sf("readlScreenHeight:" + readlScreenHeight);
        // If the whole list fits, the sidebar is hidden; otherwise it shows the sorted keys.
        if (readlScreenHeight > totalHeight) {
            assortView.setVisibility(View.GONE);
        } else {
            String[] arr = xingMap.toArray(new String[xingMap.size()]);
            assortView.setAssor(arr);
            assortView.invalidate();
            assortView.setVisibility(View.VISIBLE);
        }
    }

    private void initEvent() {
        // The popup and its text view live in this listener, so they persist across touches of one
        // gesture.
        assortView.setOnTouchAssortListener(new AssortView.OnTouchAssortListener() {
            PopupWindow popupWindow;
            View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_dialog_menu_layout, null);
            TextView text = (TextView) layoutView.findViewById(R.id.content);

            @Override
            public void onTouchAssortListener(String letter) {

                // indexOfKey returns -1 when no group has that key; then only the popup text
                // changes.
                int index = adapter.indexOfKey(letter); //获取字母首字母的在adapter中的位置。

                if (index != -1) {
                    exlistview.setSelectedGroup(index); //这个方法已经自动实现了在当前视图中影藏当前指示器的功能
                }
                // The first touch creates an 80dp square popup, centred and not focusable; later
                // moves only change its text.
                if (popupWindow != null) {
                    text.setText(letter);
                } else {
                    popupWindow = new PopupWindow(layoutView
                            , DensityUtil.dip2px(UIUtils.getContext(), 80)
                            , DensityUtil.dip2px(UIUtils.getContext(), 80)
                            , false);

                    popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }

                text.setText(letter);
            }

            @Override
            public void onTouchAssortUP() {
                // Dismissing and nulling the popup on release makes the next touch create a fresh
                // one.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                popupWindow = null;
            }

        });
    }


    // 展开可展开列表
    @Override
    public void expandEXListView() {
        // Expands every group the adapter currently reports.
        for (int i = 0, length = adapter.getGroupCount(); i < length; i++) {
            exlistview.expandGroup(i);
        }
    }
}
