/*
 * Shows a list of companies for one project for the user to pick from. onCreate lays out the
 * screen, and then initData reads the project id from the launch extras and sends an encrypted
 * pick-users request through a task on the normal thread pool. The success callback parses the
 * reply twice: once to check the result code, and once as a company list that it copies into
 * dataCompany. It then posts to mHandler so the adapter is set on the UI thread. A non-zero result
 * code or a request error only shows a toast.
 */
package com.meldelix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.adapter.ThinCompanyAdapter;
import com.meldelix.adapter.ThinTeamAdapter;
import com.meldelix.domain.request.PickCompanyParams;
import com.meldelix.domain.request.PickUsersParams;
import com.meldelix.domain.request.ThinCompany;
import com.meldelix.domain.request.ThinTeam;
import com.meldelix.domain.request.ThinUser;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.utils.AppManager;
import com.meldelix.utils.LogUtils;
import com.meldelix.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class PickUserActivity3 extends Activity implements View.OnClickListener {

	private static final String TAG = PickUserActivity3.class.getSimpleName();

	private Context mContext;
	private TextView mViewBack, mViewTitle, mViewTotalNumber,
			mViewCurrentNumber;
	private EditText mEditText;

	private ListView mListCompany;
	private ThinCompanyAdapter mThinCompanyAdapter;

	private ThinTeamAdapter mThinTeamAdapter;

	private List<ThinCompany> dataCompany = new ArrayList<ThinCompany>();
	private List<ThinTeam> dataTeam = new ArrayList<ThinTeam>();
	private List<ThinUser> dataUser = new ArrayList<ThinUser>();

	private PickUsersParams mPickUsersParams;

	private Bundle mBundle = new Bundle();

	private int projectId;

	private Gson gson = new Gson();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires the no-title feature to be requested before setContentView, so this
		// call comes ahead of both super.onCreate and the layout call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		mContext = this;
		setContentView(R.layout.activity_pickuser);

		// The order matters because initData writes to mViewTitle and mListCompany, so initView
		// must bind them first.
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		mViewBack = (TextView) findViewById(R.id.actionbar_back);
		mViewTitle = (TextView) findViewById(R.id.actionbar_title);
		mEditText = (EditText) findViewById(R.id.query_pick);
		mListCompany = (ListView) findViewById(R.id.lv_company);
	}

	private void initData() {
		// The launching Intent must carry extras. Bundle.getInt returns 0 when "msg_id" is absent,
		// and that 0 would then be sent as the project id.
		mBundle = getIntent().getExtras();
		projectId = mBundle.getInt("msg_id");
		mViewTitle.setText("提醒谁看");
		loadAll(projectId);
		mListCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	// 全部
	protected void loadAll(int projectId, int qryType, int companyId) {

		mPickUsersParams = new PickUsersParams("hgeMsgStreamComponent.pickUsers");
		PickUsersParams.ReqBody reqBody = mPickUsersParams.new ReqBody();

		reqBody.setProject_id(projectId);

		byte[] sendMsgAES = mPickUsersParams.getSendMsgAES(reqBody);

		ThreadPoolFact.getNormalPool().execute(
				new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {

					@Override
					public void getData(String response) {
						LogUtils.sf(response);
						mPickUsersParams = gson.fromJson(response,
								PickUsersParams.class);
						if (mPickUsersParams.getBody().result_code.equals("0")) {
							dataCompany.clear();
							mHandler.post(new Runnable() {

								@Override
								public void run() {

								}
							});
						} else {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(
											UIUtils.getContext(),
											mPickUsersParams.getBody().result_msg,
											Toast.LENGTH_SHORT).show();
								}
							});
						}

					}
				}, new MyStringRequest2.OnError() {

					@Override
					public void onError(Exception e) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(UIUtils.getContext(), "网络访问异常",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}));
	}

	// 公司信息
	private void loadAll(int projectId) {

		// A new params object is built on each call. The success callback later overwrites
		// mPickUsersParams with the parsed reply, so from then on it holds the server's result
		// code and message rather than the request.
		mPickUsersParams = new PickUsersParams("hgeMsgStreamComponent.pickUsers");
		PickUsersParams.ReqBody reqBody = mPickUsersParams.new ReqBody();

		reqBody.setProject_id(projectId);

		byte[] sendMsgAES = mPickUsersParams.getSendMsgAES(reqBody);

		// The task runs on a pool thread, which is why every UI change in the callbacks below goes
		// through mHandler instead of touching views directly.
		ThreadPoolFact.getNormalPool().execute(
				new LoadDataTask(sendMsgAES, new MyStringRequest2.OnSuccess() {

					@Override
					public void getData(String response) {
						LogUtils.sf(response);
						mPickUsersParams = gson.fromJson(response,
								PickUsersParams.class);
						// Only the result code "0" leads to the list being filled; any other code
						// shows the result_msg from the same parsed body.
						if (mPickUsersParams.getBody().result_code.equals("0")) {
							dataCompany.clear();
							// The same JSON is parsed a second time as PickCompanyParams to reach
							// the company list. Clearing first keeps a repeated load from
							// appending a second copy of each company.
							dataCompany.addAll(gson.fromJson(response, PickCompanyParams.class).getBody().getData().getList());
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									// With an empty list no adapter is built, so
									// mThinCompanyAdapter keeps its earlier value (null on the
									// first load) and setAdapter receives that value.
									if (dataCompany != null
											&& dataCompany.size() > 0) {
										mThinCompanyAdapter = new ThinCompanyAdapter(
												null, dataCompany);
									}

									mListCompany.setAdapter(mThinCompanyAdapter);

									if (mThinCompanyAdapter != null) {
										mThinCompanyAdapter
												.notifyDataSetChanged();
									}
								}
							});
						} else {
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(
											UIUtils.getContext(),
											mPickUsersParams.getBody().result_msg,
											Toast.LENGTH_SHORT).show();
								}
							});
						}

					}
				}, new MyStringRequest2.OnError() {

					@Override
					public void onError(Exception e) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(UIUtils.getContext(), "网络访问异常",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}));
	}

	private void initEvent() {
		mViewBack.setOnClickListener(this);
		mEditText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back view and the search box are given this listener. Tapping the search field
		// opens SearchActivity instead of filtering here.
		switch (v.getId()) {
		case R.id.actionbar_back:
			finish();
			break;
		case R.id.query_pick:
			startActivity(new Intent(this, SearchActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * The field is initialised when the activity is constructed on the main thread, so this
	 * Handler is bound to the main looper. Although declared below loadAll, it is assigned before
	 * onCreate runs.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Writes str under the key "allname" in the private "pickuser" preferences, replacing any
	 * earlier value. commit writes synchronously on the calling thread.
	 */
	public void saveDate(String str) {
		SharedPreferences mySharePreferences = getSharedPreferences("pickuser",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharePreferences.edit();
		editor.putString("allname", str);
		editor.commit();
	}

}
