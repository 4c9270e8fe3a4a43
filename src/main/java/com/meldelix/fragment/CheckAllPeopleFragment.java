/*
 * Shows everyone for either the clock-in or the statistics view, chosen by the "type" argument,
 * with pinyin letter grouping, a side letter bar and a search box. initData picks the endpoint and
 * starts getServerData, which posts the request on a thread pool. On the UI thread it then tags
 * each person with a sort letter, sorts them and hands them to the adapter. sourceDateList keeps
 * the full sorted list, and showDateList tracks what the adapter currently shows. Filtering, the
 * side bar and item clicks all read showDateList, so it must be replaced whenever the adapter's
 * list changes.
 */
package com.meldelix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.activity.CheckDetailActivity;
import com.meldelix.adapter.CheckInAllPeopleAdapter;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.NewBaseFragment;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.ProjectDetailParams;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.model.CheckAllPeopleBean;
import com.meldelix.utils.CharacterParser;
import com.meldelix.utils.CheckUtils;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utils.PinyinComparatorCheck;
import com.meldelix.view.ClearEditText;
import com.meldelix.view.MySideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/******
 * 考勤-打卡 考勤-统计
 *         所有人
 ************/

public class CheckAllPeopleFragment extends NewBaseFragment implements View.OnClickListener {

	private String key = "count_datas";
	private View layNoData; // 没有数据布局
	private TextView layNoDataTv;// 没有数据提示语
	private String url;// 数据地址
	private ProgressDialog dialog;// 加载对话框
	private List<CheckAllPeopleBean> data;// 数据
	private String type;// 1-打卡 2-统计

	private CheckInAllPeopleAdapter mAdapter; // 数据适配器
	private ListView listView; // 所有人listView
	private MySideBar sideBar; // 侧面拼音栏
	private CharacterParser characterParser; // 汉字转拼音类
	private List<CheckAllPeopleBean> sourceDateList; // 数据List
	/**
	 * Null until the first successful load; after that it is the list last given to the adapter.
	 */
	private List<CheckAllPeopleBean> showDateList; // 当前显示的List
	private PinyinComparatorCheck pinyinComparator; // 拼音排序类
	private ClearEditText mClearEditText; // 过滤查询输入框

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_check_all_people, container, false);
		// initUI must run first, because initData's load callback and initEvent both use the views
		// it looks up.
		initUI(view);
		initData();
		initEvent(view); // 设置监听器等
		return view;
	}

	/*****
	 * 实例化UI
	 ****/
	private void initUI(View view) {
		layNoData = view.findViewById(R.id.lay_no_data); // 无更多数据
		layNoDataTv = (TextView) view.findViewById(R.id.lay_no_data_content);

		listView = (ListView) view.findViewById(R.id.list);
		// The adapter starts with data as it is now, which is null on first creation; rows arrive
		// later through notifyChange.
		mAdapter = new CheckInAllPeopleAdapter(getActivity(), data);
		listView.setAdapter(mAdapter);

		sideBar = (MySideBar) view.findViewById(R.id.sidrbar); // 侧面栏
		mClearEditText = (ClearEditText) view.findViewById(R.id.filter_edit);
	}

	/******
	 * 页面数据的初始化
	 ******/
	private void initData() {
		// 打卡 or 统计
		if (getArguments().containsKey("type")) {
			type = getArguments().getString("type");
			// Only "1" and "2" choose an endpoint; any other value, or a missing "type" key,
			// leaves url null.
			if ("1".equals(type)) {
				url = "hgeQrCodeComponent.findCheckClockInMasterCountData";
			} else if ("2".equals(type)) {
				url = "hgeQrCodeComponent.findClockInMasterCountData";
			}
		}

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparatorCheck();
		getServerData();
	}

	/*******
	 * 获取服务器上数据
	 *********/
	private void getServerData() {
		// 获取服务器数据
		dialog = ProgressDialog.show(getActivity(), "", "正在加载...", false, true);

		ProjectDetailParams mParams = new ProjectDetailParams(url);
		ProjectDetailParams.ReqBody reqBody = mParams.new ReqBody();
		// getProID must return a decimal integer string, or Integer.valueOf throws
		// NumberFormatException before any request is sent.
		reqBody.setProject_id(Integer.valueOf(BaseApplication.getProID()));
		reqBody.setMaster_id(new UserDao(getActivity()).getUser().getUser_id());

		byte[] postDatas = mParams.getSendMsgAES(reqBody);
		LoadDataTask temp = new LoadDataTask(postDatas, new MyStringRequest2.OnSuccess() {
			@Override
			public void getData(String result) {
				// Parsing happens before the switch to the UI thread, so the Runnable only
				// prepares the list and updates views.
				data = GSONUtils.getMsg(result, CheckAllPeopleBean.class, key);
				final Activity activity = getActivity();
				// A null activity means the fragment is no longer attached, so the result is not
				// shown.
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// When CheckUtils reports no rows, the no-data layout is shown, and
						// sourceDateList and showDateList keep their earlier values.
						if (CheckUtils.isListNotEmpty(data)) {
							// 进行拼音转换处理
							sourceDateList = filledData(data);
							// 根据a-z进行排序源数据
							Collections.sort(sourceDateList, pinyinComparator);
							layNoData.setVisibility(View.GONE);
							mAdapter.notifyChange(sourceDateList); // 初始化适配器
							// Both fields now refer to the same list object until a non-empty
							// filter builds a new one.
							showDateList = sourceDateList;
						} else {
							layNoData.setVisibility(View.VISIBLE);
							layNoDataTv.setText("暂无更多数据");
						}
						dialog.dismiss();
					}
				});
			}
		}, new MyStringRequest2.OnError() {
			@Override
			public void onError(Exception msg) {
				layNoData.setVisibility(View.VISIBLE);
				layNoDataTv.setText("网络异常");
				dialog.dismiss();
			}
		});
		ThreadPoolFact.getNormalPool().execute(temp);

	}

	/*******
	 * 事件监听
	 ********/
	private void initEvent(View view) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes showDateList, the list the adapter shows. A tap on a filtered
				// row therefore opens that person, not the one at the same index in the full list.
				Intent intent = new Intent(getActivity(), CheckDetailActivity.class);
				/** 传递ID */
				intent.putExtra("master_id", showDateList.get(position).getUser_id());
				/** 传递Name */
				intent.putExtra("name", showDateList.get(position).getUsername());
				/** 传递类型 */
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});

		// The reload button goes through onClick, which shows a new dialog and repeats the request
		// with the current url.
		view.findViewById(R.id.lay_no_data_reload).setOnClickListener(this);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new MySideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置

				try {
					// The catch covers a null showDateList before the first load and an empty
					// letter string, both of which would throw here.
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

	/************************* 查询侧面栏设置 *************/
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// Before the first successful load there is nothing to filter, so typing has no effect.
		if (sourceDateList == null) {
			return;
		}
		List<CheckAllPeopleBean> filterDateList = new ArrayList<CheckAllPeopleBean>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty query reuses sourceDateList itself. The sort below then runs on it in
			// place, and it is already in order.
			filterDateList = sourceDateList;
		} else {
			filterDateList.clear();
			// A person matches when the query appears anywhere in the name, or when the name's
			// pinyin starts with it. Both checks are case-sensitive; for example, the name "Li Na"
			// with the query "Na" matches by the first check.
			for (CheckAllPeopleBean sortModel : sourceDateList) {
				String name = sortModel.getUsername();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The adapter and showDateList change together, so click and side-bar positions line up
		// with the rows on screen.
		mAdapter.notifyChange(filterDateList);
		showDateList = filterDateList;
	}

	/**
	 * 根据首字母的Char ascii值获取其在排序后列表中首次出现的位置
	 */
	public int getPositionForSection(int section) {
		// A linear scan from the top, so the first row with a matching letter wins; -1 means no
		// row has that letter.
		for (int i = 0; i < showDateList.size(); i++) {
			String sortStr = showDateList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * 为ListView填充数据
	 */
	@SuppressLint("DefaultLocale")
	private List<CheckAllPeopleBean> filledData(List<CheckAllPeopleBean> date) {
		// Returns a new list holding the same bean objects in the order of date, each updated in
		// place with its sort letter.
		List<CheckAllPeopleBean> mSortList = new ArrayList<CheckAllPeopleBean>();

		for (int i = 0; i < date.size(); i++) {
			CheckAllPeopleBean sortModel = date.get(i);
			// 汉字转换成拼音
			String name = sortModel.getUsername();
			String pinyin = characterParser.getSelling(name);
			// For example, pinyin "zhang" gives "Z", which matches [A-Z]; pinyin starting with a
			// digit such as "3a" gives "3", which becomes "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay_no_data_reload:
			getServerData();
			break;
		}

	}
}
