/*
 * Loads a project's check-in records from the server, gives each record a pinyin sort letter,
 * sorts them, and shows them in a list with a side letter bar and a text filter. onCreateView runs
 * initUI, initData and initEvent in that order. initData picks the request name, response key and
 * master id from the "type" argument and starts the load. The background callback parses into
 * data, then on the UI thread builds sourceDateList from it. filterData derives showDateList from
 * sourceDateList, and the side bar scans showDateList to jump to a letter; the reload button
 * repeats the request.
 */
package com.meldelix.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.adapter.CheckInPeopleAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.NewBaseFragment;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.ProjectDetailParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.model.CheckPeopleBean;
import com.meldelix.utils.CharacterParser;
import com.meldelix.utils.CheckUtils;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utils.PinyinComparatorCheck;
import com.meldelix.utils.SpTools;
import com.meldelix.view.ClearEditText;
import com.meldelix.view.MySideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("ALL")
public class CheckPeopleFragment extends NewBaseFragment implements View.OnClickListener {

    private TextView layNoDataTv;
    private View layNoData;
    private View layName;
    private ListView listView;

    private CheckInPeopleAdapter mAdapter;
    private MySideBar sideBar;
    private TextView name, times;
    private ProgressDialog dialog;
    /**
     * Raw list from the last response, assigned on the worker thread before the UI update runs.
     */
    private List<CheckPeopleBean> data;
    /**
     * Taken from the logged-in user for types "1" and "2", and from the "master_id" argument for
     * "11" and "21".
     */
    private String masterID;
    /**
     * Also handed to the adapter on every notifyChange call.
     */
    private String type;
    private String url;
    /**
     * JSON key under which GSONUtils looks for the record list in the response.
     */
    private String key;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Sorted full list with sort letters filled in; null until the first non-empty response, and
     * filterData does nothing while it is null.
     */
    private List<CheckPeopleBean> sourceDateList;
    /**
     * List currently shown by the adapter; getPositionForSection searches this one, so the letter
     * bar follows the filtered rows.
     */
    private List<CheckPeopleBean> showDateList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparatorCheck pinyinComparator;

    private ClearEditText mClearEditText;

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI must run before initData, which hides layName and whose load callback writes to
        // the views; initEvent needs sideBar and mClearEditText from initUI.
        View view = inflater.inflate(R.layout.fragment_check_people, container, false);
        initUI(view);
        initData();
        initEvent(view);
        return view;
    }

    private void initUI(View contentView) {
        layNoData = contentView.findViewById(R.id.lay_no_data);
        layNoDataTv = (TextView) contentView.findViewById(R.id.lay_no_data_content);
        listView = (ListView) contentView.findViewById(R.id.list);
        // The adapter is built from data, which is still null here; rows reach it later through
        // notifyChange.
        mAdapter = new CheckInPeopleAdapter(getActivity(), data);
        listView.setAdapter(mAdapter);
        sideBar = (MySideBar) contentView.findViewById(R.id.sidrbar);
        name = (TextView) contentView.findViewById(R.id.check_tv_name);
        times = (TextView) contentView.findViewById(R.id.check_tv_time);
        layName = contentView.findViewById(R.id.lay_check_name);
        mClearEditText = (ClearEditText) contentView.findViewById(R.id.filter_edit);
    }

    private void initData() {
        //noinspection ConstantConditions
        if (getArguments().containsKey("type")) {
            type = getArguments().getString("type");
            // "1" and "11" share the check-clock-in request and key, and "2" and "21" share the
            // clock-in ones; the two-digit types also hide the name header. Any other type leaves
            // url, key and masterID null.
            if ("1".equals(type)) {
                url = "hgeQrCodeComponent.findCheckClockInList";
                key = "check_clockins";
                masterID = new UserDao(getActivity()).getUser().getUser_id();

            } else if ("2".equals(type)) {
                url = "hgeQrCodeComponent.findClockInList";
                key = "clockins";
                masterID = new UserDao(getActivity()).getUser().getUser_id();
            } else if ("11".equals(type)) {
                url = "hgeQrCodeComponent.findCheckClockInList";
                key = "check_clockins";
                layName.setVisibility(View.GONE);
                masterID = getArguments().getString("master_id");
            } else if ("21".equals(type)) {
                url = "hgeQrCodeComponent.findClockInList";
                layName.setVisibility(View.GONE);
                key = "clockins";
                masterID = getArguments().getString("master_id");
            }
        }
        // Both must exist before getServerData, because the success callback sorts with the
        // comparator and filledData uses the parser.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparatorCheck();
        getServerData();
    }

    private void getServerData() {
        // Not indeterminate and cancelable; both the success and the error path dismiss it.
        dialog = ProgressDialog.show(getActivity(), "", "正在加载...", false, true);
        ProjectDetailParams params = new ProjectDetailParams(url);
        ProjectDetailParams.ReqBody body = params.new ReqBody();
        // Integer.valueOf throws NumberFormatException if the stored project id is not numeric,
        // for example an empty string.
        body.setProject_id(Integer.valueOf(BaseApplication.getProID()));
        body.setMaster_id(masterID);
        // The body is encrypted by getSendMsgAES, and the bytes are sent from the normal thread
        // pool by LoadDataTask.
        byte[] temp = params.getSendMsgAES(body);
        ThreadPoolFact.getNormalPool().execute(new LoadDataTask(temp, new MyStringRequest2.OnSuccess() {
            @Override
            public void getData(String result) {
                data = GSONUtils.getMsg(result, CheckPeopleBean.class, key);
                // After the fragment is detached there is no activity, so the UI update is skipped
                // even though data was already replaced.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CheckUtils.isListNotEmpty(data)) {
                            sourceDateList = filledData(data);
                            // filledData must run before the sort, because the comparator works on
                            // the sort letters it sets.
                            Collections.sort(sourceDateList, pinyinComparator);
                            layNoData.setVisibility(View.GONE);
                            mAdapter.notifyChange(sourceDateList, type);
                            // Same list object as sourceDateList, so an empty filter later shows
                            // exactly this list again.
                            showDateList = sourceDateList;
                            // Prefers the "realName" preference and falls back to the stored
                            // user's name; the count line for five records reads "共5次".
                            String userName = SpTools.getString(getActivity(), "realName", new UserDao(getActivity()).getUser().getName());
                            name.setText(userName);
                            times.setText("共" + data.size() + "次");

                            // Types "11" and "21" keep the header hidden, as initData set it.
                            if (!"11".equals(type) && !"21".equals(type)) {
                                layName.setVisibility(View.VISIBLE);
                            }
                        } else {
                            layNoData.setVisibility(View.VISIBLE);
                            layNoDataTv.setText("暂无更多数据");
                            layName.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }
                });
            }
        }, new MyStringRequest2.OnError() {
            @Override
            public void onError(Exception e) {
                // Shows the network-error text on the empty view and closes the dialog; the name
                // header and the list are left as they were.
                layNoData.setVisibility(View.VISIBLE);
                layNoDataTv.setText("网络异常");
                dialog.dismiss();

            }
        }));
    }

    private void initEvent(View contentView) {
        // The reload button goes through onClick, which simply calls getServerData again.
        contentView.findViewById(R.id.lay_no_data_reload).setOnClickListener(this);
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new MySideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                try {
                    // Uses only the first character of the touched letter. Before the first load
                    // showDateList is null, so the lookup throws and the catch only logs it.
                    int position = getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        listView.setSelection(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        if (sourceDateList == null) {
            return;
        }
        List<CheckPeopleBean> filterDateList = new ArrayList<CheckPeopleBean>();

        // Empty text restores the full list. Otherwise a row matches if its username contains the
        // text or its pinyin spelling starts with it; both checks are case-sensitive.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sourceDateList;
        } else {
            filterDateList.clear();
            for (CheckPeopleBean sortModel : sourceDateList) {
                String username = sortModel.getUsername();
                if (username.indexOf(filterStr.toString()) != -1 ||
                        characterParser.getSelling(username).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        mAdapter.notifyChange(filterDateList, type);
        // Updated so that letter jumps search the rows now visible.
        showDateList = filterDateList;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.lay_no_data_reload:
                //刷新
                getServerData();
                break;
        }
    }


    /**
     * Linear scan for the first row whose upper-cased sort letter equals section, compared as a
     * char code; for example, 'B' (66) returns the index of the first "B" row. Because the list is
     * sorted, that row starts the letter's block. Returns -1 when no row has that letter.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < showDateList.size(); i++) {
            String sortStr = showDateList.get(i).getSortLetters();
            // Sort letters are never empty here, since filledData sets either one letter or "#".
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @SuppressLint("DefaultLocale")
    private List<CheckPeopleBean> filledData(List<CheckPeopleBean> data) {
        List<CheckPeopleBean> mSortList = new ArrayList<CheckPeopleBean>();

        for (int i = 0; i < data.size(); i++) {
            CheckPeopleBean project = data.get(i);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(project.getUsername());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                project.setSortLetters(sortString.toUpperCase());
            } else {
                project.setSortLetters("#");
            }

            mSortList.add(project);
        }
        return mSortList;

    }
}
