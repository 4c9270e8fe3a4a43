/*
 * Looks up a worker from a scanned QR tag and a project ID passed in the Intent, shows the
 * worker's profile, and lets the user record that worker's start-of-day or end-of-day clock-in.
 * initData builds the lookup request, runs a LoadDataTask on the shared normal pool, and its
 * callbacks parse the JSON reply and post every view or Toast change through mHandler rather than
 * touching views from the pool thread. updateUi attaches a click listener to each duty button only
 * when the server reports that clock type as 0. Both clock methods read workerCard and projectId,
 * so they depend on a successful lookup having run first.
 */
package com.meldelix.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldelix.R;
import com.meldelix.base.BaseActivity;
import com.meldelix.domain.CardClockinParams;
import com.meldelix.domain.WorkerCard;
import com.meldelix.domain.WorkerCardInfoParams;
import com.meldelix.domain.WorkerCardInfoResult;
import com.meldelix.http.LoadDataTask;
import com.meldelix.http.MyStringRequest2;
import com.meldelix.main.ThreadPoolFact;
import com.meldelix.utils.ImageUtils;

/**
 * 扫码操作界面
 *
 */
public class CaptureDialogActivity extends BaseActivity {
	private WorkerCardInfoParams mWorkerInfoParams;
	/**
	 * Data payload of the last lookup whose result_code was "0"; it is used only to pull out
	 * workerCard.
	 */
	private WorkerCardInfoResult mWorkerInfoReslut;
	private Context mContext;
	private ImageView mTextViewBack;
	private ImageView mImageView;
	private TextView mTextViewName;
	private TextView mTextViewSex;
	private TextView mTextViewAge;
	private TextView mTextViewProfession;
	private TextView mTextViewTeam;
	private TextView mTextViewCompany;
	/**
	 * Overwritten from the Intent in initData, so the empty initial value is never sent; a missing
	 * extra makes it null.
	 */
	private String qrCodeTag ="";
	/**
	 * Must arrive as a decimal integer string such as "12", which Integer.parseInt turns into 12
	 * in initData and in both clock methods; a null or non-numeric extra makes parseInt throw.
	 */
	private String projectId = "";// 工程
	private String dateToken = "";
	private Gson gson = new Gson();
	private LinearLayout mDuty;
	private LinearLayout mOffDuty;
	/**
	 * Shared by toCodeClockin and toCodeClockOff; each call first stores the outgoing request here
	 * and later replaces it with the parsed reply.
	 */
	private CardClockinParams mClockinParams;
	private CardClockinParams mMasterCardParams;
	/**
	 * Written on the pool thread by the lookup callback, then read on the handler thread by
	 * updateUi and by the clock methods for the worker's user ID.
	 */
	private WorkerCard workerCard;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_code);
		mContext = this;

		mTextViewBack = (ImageView) findViewById(R.id.code_close);
		mImageView = (ImageView) findViewById(R.id.code_image);
		mTextViewName = (TextView) findViewById(R.id.code_username);
		mTextViewSex = (TextView) findViewById(R.id.code_usersex);
		mTextViewAge = (TextView) findViewById(R.id.code_userage);
		mTextViewProfession = (TextView) findViewById(R.id.code_profession);
		mTextViewTeam = (TextView) findViewById(R.id.code_team);
		mTextViewCompany = (TextView) findViewById(R.id.code_company);
		mDuty = (LinearLayout) findViewById(R.id.code_working);
		mOffDuty = (LinearLayout) findViewById(R.id.code_after_working);
	}

	@Override
	public void initData() {

		Intent intent = getIntent();
		qrCodeTag = intent.getStringExtra("qrCodeTag");
		projectId = intent.getStringExtra("projectId");
		// 封装查询对象信息
		mWorkerInfoParams = 
				new WorkerCardInfoParams("hgeQrCodeComponent.getWorkerCardInfoByQrCode");
		// ReqBody is an inner class, so it must be created through an existing
		// WorkerCardInfoParams instance.
		WorkerCardInfoParams.ReqBody rBody = mWorkerInfoParams.new ReqBody();
		rBody.setProject_id(Integer.parseInt(projectId));// 工程ID
		rBody.setQr_code_tag(qrCodeTag); // 二维码ID
		// Serialized request bytes that LoadDataTask sends; the method name marks them as
		// AES-encoded.
		byte[] mWorkInfo = mWorkerInfoParams.getSendMsgAES(rBody);
		// 封装查询对象信息

		// 网络通讯获取数据
		ThreadPoolFact.getNormalPool().execute(
				new LoadDataTask(mWorkInfo,
						new MyStringRequest2.OnSuccess() {
							@Override
							public void getData(String result) {
								// The reply is parsed into the same params type and replaces the
								// request object; its body carries result_code, result_msg and the
								// data payload.
								mWorkerInfoParams = gson.fromJson(result,
										WorkerCardInfoParams.class);
								if (mWorkerInfoParams.getBody().result_code
										.equals("0")) {
									mWorkerInfoReslut = mWorkerInfoParams
											.getBody().getData();
									// Assigned before the post so the Runnable finds the worker
									// already set when it runs.
									workerCard = mWorkerInfoReslut.getWorker();
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											updateUi(workerCard);

										}
									});

								} else {
									// On a non-zero result_code the server's result_msg is shown,
									// and the profile views keep their layout defaults.
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											Toast.makeText(
													getApplicationContext(),
													mWorkerInfoParams.getBody().result_msg,
													Toast.LENGTH_SHORT)
													.show();
										}
									});

								}

							}

						},
						new MyStringRequest2.OnError() {
							@Override
							public void onError(Exception exception) {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(
												getApplicationContext(),
												"网络访问异常", Toast.LENGTH_SHORT)
												.show();

									}
								});

							}
						}));
		// 网络通讯获取数据
	}

	/**
	 * Fills the profile and sets up both duty buttons; a null worker leaves the screen untouched,
	 * with no buttons wired.
	 */
	private void updateUi(WorkerCard dataEntity) {

		if (dataEntity != null) {
			ImageUtils.loadImgHead(dataEntity.getSns_head_img(),
					dataEntity.getIdcard_head_img(), mImageView);
			mTextViewName.setText(dataEntity.getName());
			mTextViewSex.setText(dataEntity.getSex());
			mTextViewAge.setText(dataEntity.getAge());
			mTextViewProfession.setText(dataEntity.getWork_type_name());
			mTextViewTeam.setText(dataEntity.getTeam_name());
			mTextViewCompany.setText(dataEntity.getCompany_name());

			// 上班卡状态
			if (dataEntity.getToday_up_clockin() == 0) {
				mDuty.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 扫描工人打上班卡
						toCodeClockin();
					}

				});
			} else if (dataEntity.getToday_up_clockin() == 1) {
				mDuty.setBackgroundColor(getResources().getColor(R.color.gray));
				mDuty.setClickable(false);
			} else {
				Toast.makeText(this, "服务器正在维修。。", Toast.LENGTH_SHORT).show();
			}
			// 下班卡状态
			if (dataEntity.getTody_down_clockin() == 0) {
				mOffDuty.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 扫描工人打下班卡
						toCodeClockOff();
					}

				});
			} else if (dataEntity.getTody_down_clockin() == 1) {
				mOffDuty.setBackgroundColor(mContext.getResources().getColor(
						R.color.gray));
				mOffDuty.setClickable(false);
			} else {
				Toast.makeText(mContext, "服务器正在维修。。", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	// 下班打卡
	protected void toCodeClockOff() {
		// 封装查询对象信息，打下班卡
		mClockinParams = 
				new CardClockinParams("hgeQrCodeComponent.masterScanWorkerQrCodeClockin");
		CardClockinParams.ReqBody rBody = mClockinParams.new ReqBody();
		rBody.setUser_id(workerCard.getUser_id()); // 工人用户ID
		rBody.setProject_id(Integer.parseInt(projectId));// 工程ID
		// The only difference from toCodeClockin: the same server method is called with type 1
		// instead of 2.
		rBody.setClockin_type(1); // 上下班标识符，1为下班，2为上班
		
		byte[] mWorkInfo = mClockinParams.getSendMsgAES(rBody);
		// 封装查询对象信息

		// 网络通讯获取数据
		ThreadPoolFact.getNormalPool().execute(
				new LoadDataTask(mWorkInfo,
						new MyStringRequest2.OnSuccess() {
							@Override
							public void getData(String result) {
								// The reply replaces the request in mClockinParams, and the error
								// Runnable later reads result_msg from this replaced object.
								mClockinParams = gson.fromJson(result,
										CardClockinParams.class);
								if (mClockinParams.getBody().result_code
										.equals("0")) {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											// On success the button is greyed and made unclickable
											// so a second tap cannot send another end-of-day
											// request.
											mOffDuty.setBackgroundColor(mContext
													.getResources().getColor(
															R.color.gray));
											mOffDuty.setClickable(false);
											Toast.makeText(mContext, "打卡成功",
													Toast.LENGTH_SHORT).show();

										}
									});

								} else {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											Toast.makeText(
													mContext,
													mClockinParams.getBody().result_msg,
													Toast.LENGTH_SHORT).show();
										}
									});

								}

							}

						},
						new MyStringRequest2.OnError() {
							@Override
							public void onError(Exception exception) {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(mContext, "网络访问异常",
												Toast.LENGTH_SHORT).show();

									}
								});

							}
						}));
		// 网络通讯获取数据
	
	}

	// 打上班
	protected void toCodeClockin() {
		// 封装查询对象信息，打上班卡
		mClockinParams = 
				new CardClockinParams("hgeQrCodeComponent.masterScanWorkerQrCodeClockin");
		CardClockinParams.ReqBody rBody = mClockinParams.new ReqBody();
		rBody.setUser_id(workerCard.getUser_id()); // 工人用户ID
		rBody.setProject_id(Integer.parseInt(projectId));// 工程ID
		// Type 2 marks the start-of-day clock-in; the request is otherwise identical to
		// toCodeClockOff.
		rBody.setClockin_type(2); // 上下班标识符，1为下班，2为上班
		
		byte[] mWorkInfo = mClockinParams.getSendMsgAES(rBody);
		// 封装查询对象信息

		// 网络通讯获取数据
		ThreadPoolFact.getNormalPool().execute(
				new LoadDataTask(mWorkInfo,
						new MyStringRequest2.OnSuccess() {
							@Override
							public void getData(String result) {
								mClockinParams = gson.fromJson(result,
										CardClockinParams.class);
								if (mClockinParams.getBody().result_code
										.equals("0")) {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											// Only the start-of-day button is disabled here; the
											// end-of-day button keeps whatever state updateUi gave
											// it.
											mDuty.setBackgroundColor(mContext
													.getResources().getColor(
															R.color.gray));
											mDuty.setClickable(false);
											Toast.makeText(mContext, "打卡成功",
													Toast.LENGTH_SHORT).show();

										}
									});

								} else {
									mHandler.post(new Runnable() {

										@Override
										public void run() {
											Toast.makeText(
													mContext,
													mClockinParams.getBody().result_msg,
													Toast.LENGTH_SHORT).show();
										}
									});

								}

							}

						},
						new MyStringRequest2.OnError() {
							@Override
							public void onError(Exception exception) {
								mHandler.post(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(mContext, "网络访问异常",
												Toast.LENGTH_SHORT).show();

									}
								});

							}
						}));
		// 网络通讯获取数据
	}

	/**
	 * Left empty because initView already looks up every view.
	 */
	@Override
	protected void findViewById() {

	}

	@Override
	public void initEvent() {
		// The close icon just finishes the activity; no clock request is cancelled.
		mTextViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
