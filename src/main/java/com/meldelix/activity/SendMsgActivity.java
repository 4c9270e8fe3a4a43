/*
 * Lets the user choose which teams of a project's companies receive a notice. initView reads the
 * earlier selection from the intent and shows the loading view, and initData fetches companies and
 * teams on a pool thread. The reply is handled on the UI thread through mHandler, whose codes
 * switch among the loading, content and error states. showUI builds one list per company, each
 * with a select-all header, and applies the earlier selection; the save button returns the checked
 * team ids and names. Check marks live on the Team objects in data, which every list and holder
 * shares.
 */
package com.meldelix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.base.BaseActivity;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.dao.JiaodiDao;
import com.meldelix.domain.JiaodiChooseReceiverParams;
import com.meldelix.domain.responsedata.Company;
import com.meldelix.domain.responsedata.Team;
import com.meldelix.domain.responsedata.Tri;
import com.meldelix.holder.SendMsgHolder;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SendMsgActivity extends BaseActivity {
	protected static final int isSend = 6;
	
	private JiaodiChooseReceiverParams jiaodiChoose;
	private  JiaodiDao jDao;
	/**
	 * Companies from the last successful reply. Each company's Team objects carry the isCheck
	 * flags that showUI, the holders and the save button read and write.
	 */
	private List<Company> data = new ArrayList<>();
	private LinearLayout ll;
	private Button btnSendMsg;
	private TextView tvSaveSendee;
	
	private Tri tri;
	private String projectId;
	private String jId;
	/**
	 * Teams taken from tri; showUI checks them in addition to any selection made before them.
	 */
	private List<Tri.tri_receive_teams> receiveNames = new ArrayList<>();
	/**
	 * Earlier chosen team ids; when non-empty they decide the final check state of every team.
	 */
	private List<String> teamsId = new ArrayList<>();
	private String company_id;
	private String team_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_sendmsg);
		ll = (LinearLayout) findViewById(R.id.sendmsg_ll);
		tvSaveSendee = (TextView) findViewById(R.id.sendmsg_tv_save_sendee);
		getBackTitle("选择接收人"); // 初始化标题
	 	findViewByLoadingOrError(); // 加载中和错误视图
	}
	
	public void showDialog(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.show();
	}

	@Override
	protected void initView() {
		findViewById();
		// getExtras() is dereferenced, so the launching intent must carry extras. The projectId
		// string must later parse as an int in initData.
		tri = (Tri) getIntent().getExtras().getSerializable("tri");
		projectId = getIntent().getStringExtra("projectId");
		if (tri != null) {
			receiveNames = tri.getTri_receive_teams();
		}
		teamsId = getIntent().getExtras().getStringArrayList("teams_id");
		team_id = getIntent().getStringExtra("team_id");
		company_id = getIntent().getStringExtra("company_id");
		// Code 1 puts up the loading view before initData's request runs.
		Message msg = mHandler.obtainMessage();
		msg.what = 1;
		mHandler.sendMessage(msg);
	}

	@Override
	public void initData() {
		jiaodiChoose = new JiaodiChooseReceiverParams("hgeTellIntentComponent.chooseReceiver");
		JiaodiChooseReceiverParams.ReqBody reqBody = jiaodiChoose.new ReqBody();
		reqBody.setProject_id(Integer.parseInt(projectId));
		byte[] parms = jiaodiChoose.getSendMsgAES(reqBody);
		ThreadPoolFact.getNormalPool().execute(new LoadDataTask(parms,
				new MyStringRequest2.OnSuccess() {
					@Override
					public void getData(final String response) {
						// Parsing and reply handling both run on the UI thread. handleMessage is
						// called directly, so each state change happens at once instead of being
						// queued.
						mHandler.post(new Runnable() {
							public void run() {
								Gson gson = new Gson();
								jiaodiChoose = gson.fromJson(response,JiaodiChooseReceiverParams.class);
								// result_code "0" means success. Any other code shows the error
								// view plus the server's result_msg.
								if (jiaodiChoose.getBody().result_code.equals("0")) {
									data = jiaodiChoose.getBody().getData().companys;
									// For an empty company list, code 8 does nothing, and code 2
									// then hides loading without building any list.
									if (data.size() == 0) {
										Message msg = mHandler.obtainMessage();
										msg.what = 8;
										mHandler.handleMessage(msg);
									}
									Message msg = mHandler.obtainMessage();
									msg.what = 2;
									mHandler.handleMessage(msg);
								} else {
									Message msg = mHandler.obtainMessage();
									msg.what = 3;
									mHandler.handleMessage(msg);
									Toast.makeText(getApplicationContext(),jiaodiChoose.getBody().result_msg, Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}, new MyStringRequest2.OnError() {
					@Override
					public void onError(Exception e) {
						mHandler.post(new Runnable() {
							public void run() {
								Message msg = mHandler.obtainMessage();
								msg.what = 3;
								mHandler.handleMessage(msg);
								Toast.makeText(getApplicationContext(),"网络访问异常", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}));
	}

	@Override
	public void initEvent() {
		tvError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry from the error view: show loading again, then repeat the request.
				Message msg1 = mHandler.obtainMessage();
				msg1.what = 1;
				mHandler.sendMessage(msg1);
				initData();
			}
		});

		tvSaveSendee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> teamsId = new ArrayList<>();
				List<String> teamsName = new ArrayList<>();
				String[] s = null;
				String[] s1 = null;
				// Collects every checked team across all companies and skips null entries. The two
				// arrays are parallel, so teams_name[i] names teams_id[i].
				for (Company company : data) {
					for (Team team : company.getTeams()) {
						if (team != null) {
							if (team.getIsCheck() == 1) {
								teamsId.add(team.getTeam_id());
								teamsName.add(team.getTeam_name());
							}
						}
					}
				}
				s = teamsId.toArray(new String[teamsId.size()]); //数组转换
				s1 = teamsName.toArray(new String[teamsName.size()]);
				Intent intent = new Intent();
				intent.putExtra("teams_id", s);
				intent.putExtra("teams_name", s1);
				setResult(RESULT_CANCELED,intent);
				finish();
			}
		});
	}
	
	/**
	 * Adds to ll one list per company that has teams. It then sets check marks in a fixed order
	 * where later steps override earlier ones: team_id, then tri's teams, then company_id via the
	 * header box, then teamsId.
	 */
	private void showUI() {
		for (Company company : data) {
			if (company.getTeams().size() != 0) {
				final MyListView listView = new MyListView(getApplicationContext());
				View headerView = View.inflate(getApplicationContext(),R.layout.item_sendee_header, null);
				TextView companyTv = (TextView) headerView.findViewById(R.id.item_sendee_deader_tv);
				companyTv.setText(company.getCompany_name());
				// These are the company's own Team objects, so check changes made here also change
				// data.
				final List teamList = company.getTeams();
				CheckBox headerCkb = (CheckBox) headerView.findViewById(R.id.item_sendee_all_cb);
				listView.addHeaderView(headerView);
				final MyAdapter adapter = new MyAdapter(teamList);
				listView.setAdapter(adapter);
				// A single preset team is checked, and every other team of this company is
				// cleared.
				if (team_id != null) {
					for (Team team : (List<Team>) teamList) {
						if (team_id.equals(team.getTeam_id())) {
							team.setIsCheck(1);
						} else {
							team.setIsCheck(0);
						}
					}
					adapter.updateData((List) teamList);
				}
				if (tri != null) {
					if (receiveNames.size() != 0) {
						for (Team team : (List<Team>) teamList) {
							// Teams named in tri are only added; checks set by the previous step
							// stay.
							for (Tri.tri_receive_teams tri : receiveNames) {
								if (team.getTeam_id().equals(tri.team_id)) {
									team.setIsCheck(1);
									break;
								}
							}
						}
						adapter.updateData((List) teamList);
					}
				}
				
				// The select-all listener is set before the header is checked below, so
				// setChecked(true) also checks every team of the company.
				headerCkb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() { //全选checkbox
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						for (Team t : (List<Team>) teamList) {
							if (isChecked) {
								t.setIsCheck(1);
							} else {
								t.setIsCheck(0);
							}
						}
						adapter.notifyDataSetChanged();
					}
				});
				// A preset company has all its teams checked; every other company has all its
				// teams cleared.
				if (company_id != null) {
					if (company.getCompany_id().equals(company_id)) {
						headerCkb.setChecked(true);
					} else {
						// setChecked(false) on a box that is already unchecked does not call the
						// listener, so the teams are cleared by hand.
						headerCkb.setChecked(false);
						for (Team team : (List<Team>) teamList) {
							team.setIsCheck(0);
						}
					}
					adapter.updateData((List) teamList);
				} else if (team_id == null && company_id == null) {
					if (tri == null) {
						headerCkb.setChecked(true);
					}
				}
				// teamsId wins last: a team ends checked exactly when its id is in the list. For
				// teamsId [A, B] and team B, index 0 clears it and index 1 checks it.
				if (teamsId != null && teamsId.size() != 0) {
					for (Team team : (List<Team>) teamList) {
						for (int i = 0; i < teamsId.size(); i++) {
							if (teamsId.get(i).equals(team.getTeam_id())) {
								team.setIsCheck(1);
								break;
							} else {
								team.setIsCheck(0);
							}
						}
					}
					adapter.updateData((List) teamList);
				}
				
				listView.setDivider(new ColorDrawable(Color.GRAY));
				listView.setDividerHeight(1);
				listView.setBackgroundResource(R.color.white);
				ll.addView(listView);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Adapter for one company's teams. The holder's callback writes the new state to every team in
	 * data with the same team_id, so a team listed under several companies stays consistent.
	 */
	private class MyAdapter extends
			SuperBaseAdapter<Team> {
		List<Team> teamList;

		public MyAdapter(List<Team> list) {
			super(null, list);
			this.teamList = list;
		}

		@Override
		public BaseHolder<Team> getSpecialHolder(final int position) {
			return new SendMsgHolder(new SendMsgHolder.OnSendId() {
				@Override
				public void isCheck(boolean b) {
					// position is fixed when the holder is created and picks the team from this
					// adapter's list.
					Team team = teamList.get(position);
					for (Company company : data) {
						for (Team team1 : company.getTeams()) {
							if (team1.getTeam_id().equals(team.getTeam_id())) {
								if (b) {
									team1.setIsCheck(1);
								} else {
									team1.setIsCheck(0);
								}
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * Codes: 1 shows the loading view; 2 hides loading and builds the lists if data is non-empty;
	 * 3 shows the error view; 8 takes no action.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				loadingUi(); // loading页面
				break;
			case 2:
				hideLoadingAndError(); // 隐藏loading和错误状态
				if (data.size() != 0) {
					showUI();
				}
				break;
			case 3:
				errorUi(); // error页面
				break;
			case 8:
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 定时器
	 */
	private int time = 5;
	
	/**
	 * Counts down from time, once per second on mHandler. With time 5 the disabled button reads 5,
	 * 4, 3, 2, 1; the sixth run resets time to 5, re-enables the button and stops reposting.
	 */
	private Runnable task = new Runnable() {
		@Override
		public void run() {
			if (time != 0) {
				btnSendMsg.setEnabled(false); // 按钮不可点击
				btnSendMsg.setTextColor(Color.BLACK);
				btnSendMsg.setBackgroundResource(R.drawable.item_gray_border);
				btnSendMsg.setText("请过" + time + "秒后再点击");
				time--;
				mHandler.postDelayed(this, 1000); // 定时器时间单位1000 表示1秒
			} else { // 恢复相应颜色
				time = 5;
				btnSendMsg.setEnabled(true);
				btnSendMsg.setTextColor(Color.WHITE);
				btnSendMsg.setBackgroundResource(R.drawable.bt_selector);
				btnSendMsg.setText("确定发送");
				mHandler.removeCallbacks(this); // 移除定时器回调
			}
		}
	};
}
