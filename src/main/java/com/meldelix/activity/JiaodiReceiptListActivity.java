/*
 * Fetches the receipts for one disclosure and shows them in an expandable list grouped by team
 * name, with every group opened. initView reads the id and shows the loading state, and initData
 * sends the encrypted request on a pool thread through loadDataTask. The success callback replaces
 * data with the response list and, through mHandler.post, rebuilds the groups in updateUi; a
 * failure code or a request error shows the error state with a toast. The handler's message cases
 * mirror those three states, though only case 1 is triggered here.
 */
package com.meldelix.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.ReceriptAdapter;
import com.meldelix.base.BaseActivity;
import com.meldelix.domain.FindTellIntentReceiptListParams;
import com.meldelix.domain.responsedata.TriUsers;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.view.MyExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 交底回执列表
 */
public class JiaodiReceiptListActivity extends BaseActivity {
	private Context mContext;
	private ReceriptAdapter adapter;
	/**
	 * Replaced wholesale by the response list; updateUi groups this list.
	 */
	private List<TriUsers> data = new ArrayList<TriUsers>();// 回执详情对象
	private FindTellIntentReceiptListParams receiptListBaen;
	private MyExpandableListView elistview;
	/**
	 * Kept as text because the request body takes a string; an int extra of 12 becomes "12", and a
	 * missing extra becomes "0".
	 */
	private String tri_id;

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_receipt_list);
		mContext = this;
		findViewByLoadingOrError();
		elistview = (MyExpandableListView) findViewById(R.id.elistview);
		setBackTitle("查看回执");
	}

	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					loadingUi();
					elistview.setVisibility(View.GONE);
					break;
				case 2:
					hideLoadingAndError();
					updateUi();
					break;
				case 3:
					errorUi();
					elistview.setVisibility(View.GONE);
					break;

				default:
					break;
			}
		};
	};

	/**
	 * 更新UI
	 */
	public void updateUi() {
		elistview.setVisibility(View.VISIBLE);
		// The first pass collects distinct team names in the order they first appear; these become
		// the group headers.
		List<String> receiveIds = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {// 避免重复数据
			String sub_item_ids = data.get(i).getTeam_name();
			if (!receiveIds.contains(sub_item_ids)) {
				receiveIds.add(sub_item_ids);
			}
		}

		// The second pass maps each team name to its entries, so entries for teams A, B, A give
		// groups A and B, with A holding two children and B one.
		HashMap<String, List<TriUsers>> map = new HashMap<String, List<TriUsers>>();
		Object[] receiveNameArr = receiveIds.toArray();
		for (int i = 0; i < receiveIds.size(); i++) {
			List<TriUsers> childlist = new ArrayList<TriUsers>();
			for (int j = 0; j < data.size(); j++) {
				if (((String) receiveNameArr[i]).equals(data.get(j).getTeam_name())) {
					childlist.add(data.get(j));
				}
			}
			map.put((String) receiveNameArr[i], childlist);
		}
		// A new adapter is built on each refresh, so it never holds stale groups.
		adapter = new ReceriptAdapter(mContext, data);
		adapter.updateData(data, receiveIds, map);
		elistview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// 手动展开全部分组
		int groupCount = adapter.getGroupCount();
		// Expansion runs after setAdapter, once the adapter reports its group count.
		for (int i = 0; i < groupCount; i++) {
			elistview.expandGroup(i);
		}

	}

	@Override
	protected void initView() {
		findViewById();
		findViewByLoadingOrError();
		tri_id = ""+this.getIntent().getExtras().getInt("tri_id");
		Message msg = mHandler.obtainMessage();
		msg.what = 1;
		// Called directly, so the loading state is shown at once, not queued.
		mHandler.handleMessage(msg);

	}

	@Override
	public void initData() {
		receiptListBaen = new FindTellIntentReceiptListParams("hgeTellIntentComponent.findTellIntentReceiptList");
		FindTellIntentReceiptListParams.ReqBody body = receiptListBaen.new ReqBody();
		body.setTri_id(tri_id);
		byte[] sendMsgAES = receiptListBaen.getSendMsgAES(body);
		loadDataTask.sendMsg(sendMsgAES);
		ThreadPoolFact.getNormalPool().execute(loadDataTask);
	}

	protected LoadDataTask loadDataTask = new LoadDataTask(new MyStringRequest2.OnSuccess() {
		@Override
		public void getData(String result) {
			Gson gson = new Gson();
			receiptListBaen = gson.fromJson(result, FindTellIntentReceiptListParams.class);
			if ("0".equals(receiptListBaen.getBody().result_code)) {
				data = receiptListBaen.getBody().getData().tri_users;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						hideLoadingAndError();
						updateUi();
					}
				});

			} else {
				////调接口获取数据失败
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						errorUi();
						elistview.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), receiptListBaen.getBody().result_msg, 0).show();
					}
				});
			}
		}
	}, new MyStringRequest2.OnError() {
		@Override
		public void onError(Exception e) {
			////网络请求异常
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					errorUi();
					elistview.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "网络请求异常", 0).show();
				}
			});
		}
	});

}
