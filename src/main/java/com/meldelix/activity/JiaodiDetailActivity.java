/*
 * Shows one disclosure record fetched from the server by its id and lets the user send it again.
 * initView reads tri_id from the intent extras and shows the loading state; initData then builds a
 * request body with that id, encrypts it with getSendMsgAES and runs loadDataTask on a pool
 * thread, so it depends on initView having run first. The loader's callbacks touch views only
 * through mHandler.post: result code "0" stores the record in data and fills the screen, while any
 * other code or a request error hides the content and shows the error state with a toast. The
 * send-again button passes the loaded record on to JiaoDiActivity.
 */
package com.meldelix.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.base.BaseActivity;
import com.meldelix.domain.FindTellIntentDetailParams;
import com.meldelix.domain.responsedata.Tri;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;

import java.util.List;

/**
 * 交底查看接收
 */
public class JiaodiDetailActivity extends BaseActivity {

	private TextView tvDate;
	private EditText etContent;
	private TextView tvProject;
	private TextView tvTitle;
	private TextView tvReceive;
	private TextView tvSendAgian;
	private StringBuilder receiveName;
	private int tri_id;
	private FindTellIntentDetailParams findTellIntentDetail;
	/**
	 * Stays null until a successful response arrives; updateUI and the send-again click both check
	 * it.
	 */
	private Tri data;//交底详情对象
	private LinearLayout ll_content;
	private TextView tvSubItem;
	/**
	 * Message 1 is the only case handled: it hides the content and shows the loading state.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ll_content.setVisibility(View.GONE);
				loadingUi();
				break;

			default:
				break;
			}
		};
	};

	protected LoadDataTask loadDataTask = new LoadDataTask(
			new MyStringRequest2.OnSuccess() {

				@Override
				public void getData(String result) {
					Gson gson = new Gson();
					findTellIntentDetail = gson.fromJson(result,FindTellIntentDetailParams.class);
					// The result code is compared as a string, with the literal first, so a null
					// code counts as a failure instead of throwing.
					if ("0".equals(findTellIntentDetail.getBody().result_code)) {
						data = findTellIntentDetail.getBody().getData().tri;
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								ll_content.setVisibility(View.VISIBLE);
								updateUI();
								hideLoadingAndError();
							}
						});
					}else{
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								ll_content.setVisibility(View.GONE);
								errorUi();
								// The text of the toast is the server's own failure message.
								Toast.makeText(getApplicationContext(),findTellIntentDetail.getBody().result_msg, 0).show();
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
							ll_content.setVisibility(View.GONE);
							errorUi();
							Toast.makeText(getApplicationContext(),findTellIntentDetail.getBody().result_msg, 0).show();
						}
					});
				}
			});
	
	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_jiaodi_detail);
		// The title text view found next doubles as the send-again button.
		getBackTitle("再次发送");
		tvSendAgian=(TextView) findViewById(R.id.title_tv);
		tvTitle=(TextView) findViewById(R.id.jiaodi_detail_title);
		tvProject=(TextView) findViewById(R.id.jiaodi_detail_project);
		tvReceive=(TextView) findViewById(R.id.jiaodi_detail_receive);
		tvDate=(TextView) findViewById(R.id.jiaodi_detail_date);
		etContent=(EditText) findViewById(R.id.jiaodi_detail_et_content);
		ll_content=(LinearLayout) findViewById(R.id.ll_content);
		tvSubItem=(TextView) findViewById(R.id.jiaodi_detail_tv_subitem);
	}

	@Override
	protected void initView() {
		findViewById();
		// getInt yields 0 when the extras carry no "tri_id" key.
		tri_id = this.getIntent().getExtras().getInt("tri_id");
		findViewByLoadingOrError();
		Message msg = mHandler.obtainMessage();
		msg.what = 1;
		// handleMessage is called directly instead of through sendMessage, so the loading state is
		// set at once on this thread, not queued.
		mHandler.handleMessage(msg);
	}

	/**
	 * Rebuilds receiveName on each call and joins every receiving team name with a trailing ";",
	 * so teams A and B show as "A;B;".
	 */
	private void updateUI() {
		if (data!=null) {
			tvTitle.setText(data.getTitle());
			tvProject.setText(data.getProject_name());
			this.receiveName =new StringBuilder();
			List<Tri.tri_receive_teams> lisTri_receive_teams = data.getTri_receive_teams();
			for (int i = 0; i < lisTri_receive_teams.size(); i++) {
				this.receiveName.append(lisTri_receive_teams.get(i).team_name+";");
			}
			tvReceive.setText(this.receiveName.toString());
			tvDate.setText(data.getCreate_date());
			etContent.setText(data.getContent());
			tvSubItem.setText(data.getSub_item_name());
		}
		
	}

	@Override
	public void initData() {
		// The string names the server component method that the request targets.
		findTellIntentDetail = new FindTellIntentDetailParams("hgeTellIntentComponent.findTellIntentDetail");
		FindTellIntentDetailParams.ReqBody body = findTellIntentDetail.new ReqBody();
		body.setTri_id(tri_id);
		byte[] sendMsgAES = findTellIntentDetail.getSendMsgAES(body);
		loadDataTask.sendMsg(sendMsgAES);
		ThreadPoolFact.getNormalPool().execute(loadDataTask);
	}

	@Override
	public void initEvent() {
		tvSendAgian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click before a successful response arrives finds data still null and gets the
				// "暂无数据" dialog instead of opening the resend screen.
				if(data!=null){
					Bundle bundle=new Bundle();
					bundle.putSerializable("tri", data);
					openActivity(JiaoDiActivity.class, bundle);
				}else{
					showDialog("暂无数据");
				}
				
			}
		});
		super.initEvent();
	}
	/**
	 * A bare dialog with no buttons, which the user closes by tapping outside it or pressing back.
	 */
	public void showDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.show();
	}
}
