/*
 * Plays a live camera stream for the device described by the "project" extra, lets the user pick a
 * sub-channel from a horizontal strip, and sends pan, tilt and zoom commands while a button is
 * held. Worker threads talk to PlayerCore and report back through handler, so all view changes
 * happen on the main thread. While the activity is resumed, StateThread polls the player once a
 * second. Each SHOW_STATE result passes through GetDescription, which redraws the controls and,
 * while playing, saves a per-channel preview JPEG. Each row of the strip shows that JPEG, and
 * clicking a row plays the channel and uploads its saved preview as base64.
 */
package com.meldelix.activity.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Core.PlayerClient;
import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;
import com.android.hgy.mode.BaseMode;
import com.android.hgy.rxjava.HgyObserver;
import com.carson.quicker.utils.QStrings;
import com.meldelix.R;
import com.meldelix.activity.AddCommentActivity;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.base.NewBaseViewHolder;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.model.VideoChannel;
import com.meldelix.model.VideoListBean;
import com.meldelix.utils.Constants;
import com.meldelix.utils.FileUtils;
import com.meldelix.utils.LoadImageUtils;
import com.meldelix.utils.ToastUtils;
import com.meldelix.view.TipPopWindow;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 播放视频
 */
public class PlayActivity extends HgyBaseActivity implements View.OnClickListener,
		View.OnTouchListener {


	/**
	 * Private message codes; handler uses them to swap which of the play and stop buttons is
	 * enabled.
	 */
	private final int STOP_VIDEO = 121;
	private final int PLAY_VIDEO = 123;

	private RecyclerView mRecView;
	private TextView mTvState;
	private TextView mTvFPS;
	private TextView mTvkbps;
	private ImageView mImgLive;
	private ImageView mImgPlay;
	private ImageView mImgStop;
	private ImageView mImgScreenshots;
	private PlayerCore playerCore;
	/**
	 * Loop flag for StateThread; onResume sets it to true and onPause sets it to false.
	 */
	private boolean isRun = true;
	private StateThread stateThread;
	private PlayerClient playerclient;

	// 码流类型
	private int type;

	/**
	 * The byte command values below go to SetPtz through ExcuteCommand; CREATE_CILENT,
	 * SNAPSHOT_UPDATE, SHOW_STATE and ALARM_STATE are compared against Message.what.
	 */
	public static final int CREATE_CILENT = 0x123;
	public static final int SNAPSHOT_UPDATE = 0x100;
	public static final byte SHOW_STATE = 0;
	public static final byte ALARM_STATE = 1;
	public static final byte MD_STOP = 0;
	public static final byte MD_DOWN = 10;
	public static final byte MD_LEFT = 11;
	public static final byte MD_RIGHT = 12;
	public static final byte MD_UP = 9;
	public static final byte ACTION_ZOOMReduce = 5;
	public static final byte ACTION_ZOOMADD = 6;

	/**
	 * Index of the selected sub-channel, or -1 before any is chosen; it also names the preview
	 * file, e.g. 0 gives "0.jpeg".
	 */
	private int mPosition = -1;
	private RcyAdapter rcyAdapter;
	private VideoListBean project;
	private int cameraNo = 0;

	/**
	 * PTZ button ids; initUI gives each one this activity as its touch listener, and onTouch maps
	 * each id to a command.
	 */
	private int[] ids = new int[]{R.id.img_video_zoomin, R.id.img_video_zoomout, R.id.img_video_up, R.id.img_video_down,
			R.id.img_video_left, R.id.img_video_righte};

	/**
	 * Built while the activity is constructed on the main thread, so its messages run there;
	 * worker threads post to it rather than touching views directly.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SNAPSHOT_UPDATE) {
				//视频预览图
				if (rcyAdapter != null) {
					// Redraws only the selected row, so it reloads its preview file.
					rcyAdapter.notifyItemChanged(mPosition);
				}
			} else if (msg.what == PlayActivity.SHOW_STATE) {
				//视频状态
				mTvState.setText(GetDescription(PlayActivity.this, msg.arg1));
			} else if (msg.what == PlayActivity.CREATE_CILENT) {
			} else if (msg.what == PlayActivity.ALARM_STATE) {
				// Each alarm frame the poller reports gives one one-second vibration.
				Vibrate(PlayActivity.this, 1000);
			} else if (msg.what == STOP_VIDEO) {
				mImgPlay.setEnabled(true);
				mImgStop.setEnabled(false);
			} else if (msg.what == PLAY_VIDEO) {
				mImgPlay.setEnabled(false);
				mImgStop.setEnabled(true);
			}
			super.handleMessage(msg);
		}
	};
	private View layControl;
	private boolean isItemClick;
	/**
	 * Root folder for channel previews; GetDescription and getSavedImagePath must both build root
	 * + device name + position + ".jpeg".
	 */
	private String path = FileUtils.getSDCardPath() + "hgy" + File.separator;
	private BaseApplication context;

	@Override
	protected void setUpContentView() {
		setContentView(R.layout.activity_play, R.string.video_play);
	}

	@Override
	protected void initUI() {
		mTvState = findViewById(R.id.tv_video_state);
		mTvFPS = findViewById(R.id.tv_video_fps);
		mTvkbps = findViewById(R.id.tv_video_kbps);
		mImgLive = findViewById(R.id.img_video_imgLive);
		mImgPlay = findViewById(R.id.img_video_play);
		mImgStop = findViewById(R.id.img_video_stop);
		mImgScreenshots = findViewById(R.id.img_video_screenshots);
		layControl = findViewById(R.id.lay_video_direction);

		// Uses touch rather than click so that both press and release reach ExcuteCommand:
		// pressing starts a movement and releasing stops it.
		for (int id : ids) {
			findViewById(id).setOnTouchListener(this);
		}

		mRecView = findViewById(R.id.recyclerview);
		// One span laid out horizontally gives a single scrolling row of channels.
		mRecView.setLayoutManager(new StaggeredGridLayoutManager(1,
				StaggeredGridLayoutManager.HORIZONTAL));
		rcyAdapter = new RcyAdapter();
		mRecView.setAdapter(rcyAdapter);

	}

	@Override
	protected void initData() {
		// The extra is required: later code reads it without a null check, and getStream_type must
		// parse as an integer.
		project = (VideoListBean) getIntent().getSerializableExtra("project");
		context = (BaseApplication) BaseApplication.getContext();
		playerclient = context.getPlayerclient();
		// Client creation runs on its own thread, so the PlayerCore setup below does not wait for
		// it.
		localModeCreateClient();

		playerCore = new PlayerCore(this);
		type = Integer.valueOf(project.getStream_type());
		// mImgLive is the surface the decoded video is drawn into.
		playerCore.InitParam("", type, mImgLive);
		playerCore.SetPPtMode(false);
		playerCore.OpenAudio();

		// Clearing the loader's disk cache makes later thumbnail loads read the preview files
		// again instead of stale cached copies.
		LoadImageUtils.newInstance.loader.clearDiskCache();
	}

	@Override
	protected void initEvent() {
		mImgPlay.setOnClickListener(this);
		mImgStop.setOnClickListener(this);
		mImgScreenshots.setOnClickListener(this);
	}

	public void localModeCreateClient() {
		new Thread() {
			public void run() {
				String server = Constants.server;
				int port = Constants.port;
				if (playerclient != null) {
					// A result of 0 triggers exactly one more attempt.
					int result = playerclient.PlayerClient_RTS_CreateClient(
							server, port);
					if (result == 0) {
						result = playerclient.PlayerClient_RTS_CreateClient(
								server, port);
					}
				}
				// The client is stored back on the application and CREATE_CILENT is posted
				// whatever the result.
				context.setPlayerclient(playerclient);
				handler.sendEmptyMessage(CREATE_CILENT);
			}

		}.start();
	}

	/**
	 * Sleeps before each poll, so the first report arrives about one second after onResume.
	 * onPause interrupts the sleep, and the exception ends the loop through the outer catch.
	 */
	class StateThread extends Thread {
		public void run() {
			try {
				while (isRun) {
					sleep(1000);
					Message msg = new Message();
					msg.what = PlayActivity.SHOW_STATE;
					msg.arg1 = playerCore.PlayCoreGetCameraPlayerState();
					if (playerCore.GetIsSnapVideo()) {
						msg.arg2 = 1;
					}
					handler.sendMessage(msg);
					// Alarm frames are polled on the same one-second tick; each non-null frame
					// becomes one ALARM_STATE message.
					TAlarmFrame frame = playerCore.CameraGetAlarmInfo();
					if (null != frame) {
						handler.sendMessage(Message.obtain(handler,
								PlayActivity.ALARM_STATE, frame));
					}
				}
			} catch (Exception e) {
			}
		}

	}

	// 获取状态描述字符串
	public String GetDescription(Context context, int nErrorId) {
		// Any state code not listed below, e.g. 5, keeps this connect_fail text.
		String strInfo = context.getString(R.string.connect_fail);

		// Controls are reset to their idle look on every call, and only case 2 restores them. A
		// tick with any other state therefore hides the PTZ panel and zeroes the rate labels.
		mImgPlay.setImageResource(R.mipmap.img_video_pause);
		mImgStop.setImageResource(R.mipmap.img_video_stop);
		mTvFPS.setText("0fps");
		mTvkbps.setText("0kbps");
		layControl.setVisibility(View.GONE);

		switch (nErrorId) {
			case 0:
				strInfo = context.getString(R.string.ready);
				break;
			case 1:
				strInfo = context.getString(R.string.connecting);
				break;
			case 2: {
				//正在直播
				strInfo = context.getString(R.string.playing);
				mImgPlay.setImageResource(R.mipmap.img_video_play);
				layControl.setVisibility(View.VISIBLE);
				mTvFPS.setText(playerCore.GetFrameRate() + "fps");
				mTvkbps.setText(playerCore.GetFrameBitRate() + "kbps");
				// With one call per second: a missing file is captured at once; otherwise the
				// counter is bumped and a capture fires when it reaches 500 (about every 8.3
				// minutes). Because the counter starts at 500, the first playing tick bumps it to
				// 501 and captures immediately.
				String dir = path + project.getDevice_name() + File.separator;
				String fileName = mPosition + ".jpeg";
				if (!FileUtils.isCatchExist(dir + fileName)) {
					captureSnapshot(dir, fileName);
				} else {
					time_ticker++;
					if (time_ticker >= TIME_TICKER_DEF) {
						time_ticker = 0;
						captureSnapshot(dir, fileName);
					}
				}
			}
			break;
			case 3:
				strInfo = context.getString(R.string.connect_fail);
				mImgLive.setImageResource(R.color.transparent);
				break;
			case 4:
				strInfo = context.getString(R.string.stop);
				mImgStop.setImageResource(R.mipmap.img_video_stoped);
				mImgLive.setImageResource(R.color.transparent);
				break;
			case 10:
				strInfo = "缓冲中";
				break;
			case 111:
				strInfo = context
						.getString(R.string.NPC_D_MPI_MON_ERROR_REJECT_ACCESS);
				break;
			case -101:
				strInfo = context.getString(R.string.usererro);
				break;
			case -102:
				strInfo = context.getString(R.string.passworderro);
				mImgLive.setImageResource(R.color.transparent);
				break;
			default:
				break;
		}
		return strInfo;
	}

	/**
	 * 快照计数
	 */
	public static int time_ticker = 500;
	/**
	 * Threshold for time_ticker; onItemClick also resets the counter to this value, so a newly
	 * chosen channel refreshes its preview on its first playing tick.
	 */
	private static final int TIME_TICKER_DEF = 500;

	/**
	 * 捕获视频快照（异步）
	 *
	 * @param path 文件路径
	 * @param name 文件名
	 */
	private void captureSnapshot(final String path, final String name) {
		// Runs the capture off the main thread; any exception from it is swallowed.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					imgcatch(path, name);
				} catch (Exception e) {
				}
			}
		}).start();
	}

	public void Vibrate(Context context, long milliseconds) {
		Vibrator vib = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isRun = true;
		// A fresh thread each resume, since the previous one ended when onPause cleared isRun.
		stateThread = new StateThread();
		stateThread.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only polling stops here; playback itself is stopped in onStop.
		isRun = false;
		if (stateThread != null) {
			stateThread.interrupt();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_video_play:
				play();
				break;
			case R.id.img_video_screenshots:
				snap(view);
				break;
			case R.id.img_video_stop:
				stop();
				break;
		}
	}

	/**
	 * 停止
	 */
	private void stop() {
		new Thread() {
			public void run() {
				// PPT audio, if active, is stopped before the stream.
				if (playerCore.GetIsPPT()) {
					playerCore.StopPPTAudio();
					mImgPlay.setBackgroundResource(R.mipmap.img_video_pause);
				}
				// After the stream and alarm polling stop, STOP_VIDEO is posted so the main thread
				// re-enables play.
				playerCore.Stop();
				playerCore.CameraStopGetAlarmInfo();
				Message msg = new Message();
				msg.what = STOP_VIDEO;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Stops playback on a worker thread, then posts SHOW_STATE to the caller's handler. play()
	 * uses this so that each new stream starts only after the current one has stopped.
	 */
	public void Stop(final Handler handler) {
		new Thread() {
			public void run() {
				playerCore.Stop();
				if (handler != null)
					handler.sendEmptyMessage(PlayActivity.SHOW_STATE);
			}
		}.start();
	}

	/**
	 * 播放
	 */
	private void play() {
		if (mPosition == -1) {
			mPosition = 0;
		}
		// Requires sub_channels to hold an entry at mPosition; its number picks the camera on the
		// device.
		cameraNo = project.getSub_channels().get(mPosition).getNo();
		Stop(new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				boolean isPlay = false;
				try {
					// Runs on the main thread, because the handler was created in play(). Its
					// boolean picks PLAY_VIDEO or STOP_VIDEO, and an exception leaves it false,
					// which re-enables play.
					isPlay = playerCore.PlayP2P(project.getDevice_sn(), project.getDevice_account(), project.getDevice_passwd(), cameraNo, type);
					mImgPlay.setBackgroundResource(R.mipmap.img_video_play);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg2 = new Message();
				msg2.what = isPlay ? PLAY_VIDEO : STOP_VIDEO;
				handler.sendMessage(msg2);
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only ACTION_DOWN and ACTION_UP are acted on; moves, cancels and pointer actions fall
		// through.
		int action = event.getAction();
		switch (v.getId()) {
			case R.id.img_video_zoomin:
				ExcuteCommand(action, ACTION_ZOOMADD);
				break;
			case R.id.img_video_zoomout:
				ExcuteCommand(action, ACTION_ZOOMReduce);
				break;
			case R.id.img_video_up:
				ExcuteCommand(action, MD_UP);
				break;
			case R.id.img_video_down:
				ExcuteCommand(action, MD_DOWN);
				break;
			case R.id.img_video_left:
				ExcuteCommand(action, MD_LEFT);
				break;
			case R.id.img_video_righte:
				ExcuteCommand(action, MD_RIGHT);
				break;
		}

		// Consuming the event keeps this view receiving the gesture, so the ACTION_UP that stops
		// movement arrives.
		return true;
	}

	/**
	 * 控制指令
	 *
	 * @param action
	 * @param command
	 */
	private void ExcuteCommand(int action, byte command) {
		// On press, directional commands are sent with value 4 and zoom commands with 0. Release
		// sends SetPtz(0, 0), whose command equals MD_STOP. Both happen only while
		// GetPlayerState() is 1.
		if (action == MotionEvent.ACTION_DOWN) {
			if (command == MD_UP || command == MD_DOWN || command == MD_LEFT
					|| command == MD_RIGHT) {
				if (playerCore.GetPlayerState() == 1) {
					playerCore.SetPtz(command, 4);
				}
			} else {
				if (playerCore.GetPlayerState() == 1) {
					playerCore.SetPtz(command, 0);
				}
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (playerCore.GetPlayerState() == 1) {
				playerCore.SetPtz(0, 0);
			}
		}
	}

	/**
	 * 截图
	 *
	 * @param view
	 */
	private void snap(View view) {
		// The call returns "ok" when storage is usable; manual snapshots go to a fixed snapShot
		// folder, not to the per-channel preview folder.
		String s = FileUtils.SDcardUseable();
		if ("ok".equals(s)) {
			String s1 = FileUtils.getSDCardPath() + "hgy" + File.separator + "snapShot" + File.separator;
			playerCore.SetAlbumPath(s1);
			if (playerCore.GetPlayerState() == 1) {
				playerCore.SetSnapPicture(true);
				Toast.makeText(PlayActivity.this, "视频截图已保存到/hgy/snapShot中", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(PlayActivity.this, "请先播放视频", Toast.LENGTH_SHORT).show();
			}
		} else {
			ToastUtils.showToast("SD卡不可用");
		}
	}

	class RcyAdapter extends RecyclerView.Adapter<NewBaseViewHolder> {

		@Override
		public NewBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new MyHolder(getLayoutInflater().inflate(R.layout.item_video_channel, null));
		}

		@Override
		public void onBindViewHolder(NewBaseViewHolder holder, int position) {
			holder.onBindViewHolder(position);
		}

		@Override
		public int getItemCount() {
			// A device without a sub-channel list shows an empty strip.
			if (project.getSub_channels() != null) {
				return project.getSub_channels().size();
			} else {
				return 0;
			}
		}
	}

	class MyHolder extends NewBaseViewHolder {
		private ImageView imgChannel;
		private ImageView imgdef;
		private TextView tvChannel;
		private View layChannel;

		public MyHolder(View itemView) {
			super(itemView);
			imgChannel = itemView.findViewById(R.id.img_video_chanel);
			imgdef = itemView.findViewById(R.id.img_video_def);
			tvChannel = itemView.findViewById(R.id.tv_video_chanel);
			layChannel = itemView.findViewById(R.id.lay_video_chanel);
		}

		@Override
		public void onBindViewHolder(int position) {
			//在sd卡找图片
			final String url = getSavedImagePath(position);
			// An existing preview is wrapped as a file URI for the image loader; otherwise the
			// placeholder view is shown instead.
			if (FileUtils.fileIsExists(url)) {
				//SD卡有图片则加载
				String imgUrl = ImageDownloader.Scheme.FILE.wrap(url);
				LoadImageUtils.newInstance.setDisplay(imgChannel).setUrl(imgUrl).load();
				imgChannel.setVisibility(View.VISIBLE);
				imgdef.setVisibility(View.GONE);
			} else {
				//加载默认图片
				imgdef.setVisibility(View.VISIBLE);
				imgChannel.setVisibility(View.GONE);
			}

			VideoChannel bean = project.getSub_channels().get(position);
			// A blank name falls back to a 1-based label, e.g. position 0 shows "视频1".
			if (QStrings.isNotBlank(bean.getName())) {
				tvChannel.setText(bean.getName());
			} else {
				tvChannel.setText("视频" + (position + 1));
			}
			// Only the selected row gets the white background.
			if (mPosition == position) {
				layChannel.setBackgroundResource(R.color.white);
			} else {
				layChannel.setBackgroundResource(R.color.transparent);
			}
		}

		/**
		 * Must match the file name GetDescription writes, or rows will never find their previews.
		 */
		private String getSavedImagePath(final int position) {
			return FileUtils.getSDCardPath() + "hgy" + File.separator + project.getDevice_name() + File.separator + position + ".jpeg";
		}

		@Override
		protected void onItemClick(View view, int position) {
			time_ticker = TIME_TICKER_DEF;
			mPosition = position;
			// Redraws every row, so the highlight moves from the old selection to the new one.
			rcyAdapter.notifyDataSetChanged();
			try {
				play();
				doUploadChannelImage(position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		//上传本地的图片给服务器
		private void doUploadChannelImage(final int position) {

			final String url = getSavedImagePath(position);
			// Runs only when the channel has a saved preview. The file is decoded with 300×300
			// sampling on a new thread, turned to base64, and handled back on the main thread.
			if (FileUtils.fileIsExists(url)) {
				Observable.create(new ObservableOnSubscribe<String>() {
					@Override
					public void subscribe(ObservableEmitter<String> emitter) throws Exception {
						Bitmap bitmap = AddCommentActivity.decodeSampledBitmapFromResource(url, 300, 300);
						String base64 = "";
						if (bitmap != null) {
							base64 = AddCommentActivity.bitmap2string(bitmap);
						}
						emitter.onNext(base64);
					}
				})
						.subscribeOn(Schedulers.newThread())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<String>() {
							@Override
							public void accept(String base64) throws Exception {
								// An empty string, from a failed decode, skips the request.
								if (QStrings.isNotBlank(base64)) {
									RequestBody body = new RequestBody();
									BaseParams params = new BaseParams("hgeProjectsComponent.uploadCameraPreviewImg");
									if (project != null) {
										body.put("videoRecorderId", project.getId());
									}
									body.put("passagewayNum", position);
									body.put("previewImg", base64);
									// The body is encoded into the byte form that onServerAction
									// sends.
									byte[] bytes = params.getSendMsgAES(body);

									BaseApplication.getAppContext().dataSource.onServerAction(bytes)
											.subscribeOn(Schedulers.io())
											.observeOn(AndroidSchedulers.mainThread())
											.subscribe(new HgyObserver<BaseMode>() {

												@Override
												public void onSubscribe(Disposable d) {

												}

												@Override
												public void onNext(BaseMode value) {
													if (value != null) {
														value.isSuccess();
													}
												}

												@Override
												public void onError(Throwable e) {
													e.printStackTrace();
												}
											});
								}
							}
						});
			}
		}

	}

	/**
	 * 在控件下方显示提示弹窗
	 *
	 * @param view
	 */
	private void showPop(View view, String title) {
		TipPopWindow tipPopWindow = new TipPopWindow(this, title);
		// Offsets are relative to the anchor's size, e.g. a 40×40 view gives x = -60 and y = -120;
		// the cast truncates fractional x values.
		tipPopWindow.showAsDropDown(view, (int) (-view.getWidth() * 1.5), -view.getHeight() * 3);
	}

	/**
	 * 截图
	 *
	 * @param path 路径
	 * @param name 文件名（带后缀）
	 */
	private void imgcatch(String path, String name) {
		// Sets both folder and file name so the next snapshot lands at the preview path. A
		// snapshot is requested only while the player state is 1; unusable storage shows the
		// returned text.
		String s = FileUtils.SDcardUseable();
		if ("ok".equals(s)) {
			playerCore.SetAlbumPath(path, name);
			if (playerCore.GetPlayerState() == 1) {
				playerCore.SetSnapPicture(true);
			}
		} else {
			ToastUtils.showToast(s);
		}
	}
}
