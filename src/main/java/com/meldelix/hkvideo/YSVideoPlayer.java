/*
 * Plays a live stream from one EZOpenSDK camera device passed in as the "project" extra, and lists
 * its sub-channels in a one-row horizontal list. initData fetches an access token from the backend
 * and hands it to the SDK. playAction then builds an EZPlayer for the selected channel and draws
 * it onto the surface. Player events arrive at handler, which updates the status text and icons;
 * when playback starts, it captures a preview JPEG per channel for the list thumbnails. Choosing a
 * channel replays it and uploads that channel's cached preview. Direction and zoom buttons send
 * short PTZ moves on background threads.
 */
package com.meldelix.hkvideo;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hgy.mode.BaseMode;
import com.android.hgy.rxjava.HgyObserver;
import com.android.hgy.utils.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.carson.quicker.utils.QStrings;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.activity.AddCommentActivity;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.base.NewBaseViewHolder;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.base.BaseParams;
import com.meldelix.domain.base.RequestBody;
import com.meldelix.model.VideoChannel;
import com.meldelix.model.VideoListBean;
import com.meldelix.utils.FileUtils;
import com.meldelix.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Implements SurfaceHolder.Callback so the player follows the surface's lifetime. Implements
 * OnClickListener so one onClick serves every control button.
 */
public class YSVideoPlayer extends HgyBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    /**
     * 3600 counts play-start events seen by handler, not seconds. A cached preview is captured
     * again only after this many of them.
     */
    private static final int TIME_TICKER_DEF = 60*60;
    /**
     * Static, so the count carries over between instances of this screen. onItemClick sets it back
     * to TIME_TICKER_DEF, which forces a fresh capture on the next play start.
     */
    public static int time_ticker = TIME_TICKER_DEF;
    private ImageView imagePlay, imageStop, imageShots;
    private ImageButton imgvideoUp, imgvideoDown, imgvideoLeft, imgvideoRight, imgVidelZoomIn, imgVidelZoomOut;
    private TextView videofs, videokbs, videoState;
    private RecyclerView mRecView;
    /**
     * Adapter over project's sub_channels. handler's default branch also refreshes it once a
     * preview file has been written.
     */
    RcyAdapter rcyAdapter;

    /**
     * Player for the stream on screen. playAction replaces it on each play, releasing the previous
     * one first, and onDestroy releases it.
     */
    EZPlayer ezPlayer;
    private VideoListBean project;
    private String accessToken;
    private FrameLayout directionLayout;
    /**
     * Index of the selected sub-channel; -1 until the first play, when playAction sets it to 0. It
     * also names the preview file and picks which list item is highlighted.
     */
    private int mPosition = -1;
    /**
     * Channel number given to the SDK for play, capture and PTZ. It starts at 1 and becomes the
     * sub-channel's getNo()+1, so a sub-channel with no 0 plays as camera 1.
     */
    private int cameraNo = 1;

    /**
     * Root folder for cached channel previews. handler and MyHolder.getSavedImagePath must build
     * the same <root>/<device_name>/<index>.jpeg path, or thumbnails never appear.
     */
    private String path = FileUtils.getSDCardPath() + "hgy" + File.separator;

    @Override
    protected void setUpContentView() {
        // Keeps the display awake while the stream is being watched.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_ys, R.string.video_play);
        realPlaySurfaceView = findViewById(R.id.Sur_Player);
        realPlaySurfaceHolder = realPlaySurfaceView.getHolder();
        // Registering the callback lets surfaceCreated and surfaceDestroyed keep
        // realPlaySurfaceHolder and the player's surface up to date.
        realPlaySurfaceHolder.addCallback(this);
        project = (VideoListBean) getIntent().getSerializableExtra("project");
        // Without a device serial there is nothing to play, so the screen is closed.
        if (project == null || TextUtils.isEmpty(project.getDevice_sn())) {
            finish();
        }
    }

    @Override
    protected void initUI() {

        videofs = findViewById(R.id.tv_video_fps);
        videokbs = findViewById(R.id.tv_video_kbps);
        // The fps and kbps labels start out blank.
        videofs.setText("");
        videokbs.setText("");
        videoState = findViewById(R.id.tv_video_state);
        imagePlay = findViewById(R.id.img_video_play);
        imageStop = findViewById(R.id.img_video_stop);
        imageShots = findViewById(R.id.img_video_screenshots);
        // All buttons share onClick, which branches on the view id.
        imagePlay.setOnClickListener(this);
        imageStop.setOnClickListener(this);
        imageShots.setOnClickListener(this);
        directionLayout = findViewById(R.id.lay_video_direction);
        imgvideoUp = findViewById(R.id.img_video_up);
        imgvideoDown = findViewById(R.id.img_video_down);
        imgvideoLeft = findViewById(R.id.img_video_left);
        imgvideoRight = findViewById(R.id.img_video_righte);
        imgvideoUp.setOnClickListener(this);
        imgvideoDown.setOnClickListener(this);
        imgvideoLeft.setOnClickListener(this);
        imgvideoRight.setOnClickListener(this);

        imgVidelZoomIn = findViewById(R.id.img_video_zoomin);
        imgVidelZoomOut = findViewById(R.id.img_video_zoomout);
        imgVidelZoomIn.setOnClickListener(this);
        imgVidelZoomOut.setOnClickListener(this);

        mRecView = findViewById(R.id.recyclerview);
        // 通道列表：单行横向排列
        mRecView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        // 设置adapter
        rcyAdapter = new RcyAdapter();
        // The adapter reads the item count from project, so project must already be set, which
        // setUpContentView does.
        mRecView.setAdapter(rcyAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Only prepares the token. Playback begins when the play button or a channel item is
        // clicked.
        getYSVideoToken(false);
    }

    /**
     * Asks the backend for the account's access token. On success it stores the token in
     * accessToken and in the SDK singleton, and starts playAction when istoPlay is true. A failure
     * message made only of digits is passed to SWUtils.APIException as an error code; any
     * exception from that is shown as a toast.
     */
    private void getYSVideoToken(final boolean istoPlay) {
        BaseApiRequest baseApiRequest = new BaseApiRequest("hgeBasicComponent.findAccessToken", 1);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("api_key", "YOUR_API_KEY");
        params.put("force_refresh", "0");
        params.put("device_manufacturer", "ys");
        // The token is requested for the app's current project id.
        params.put("project_id", BaseApplication.getProID());
        baseApiRequest.setBodysparams(params);
        getApiService().exec(baseApiRequest, new RequestHandler<ApiRequest, ApiResponse>() {
            @Override
            public void onRequestStart(ApiRequest request) {
            }

            @Override
            public void onRequestProgress(ApiRequest request, int bytesLoaded, int totalBytes) {
            }

            @Override
            public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject objData) {
                // With no data, accessToken stays empty, so the next playAction requests the token
                // again.
                if (objData == null){
                    return;
                }
                String token = objData.get("access_token").getAsString();
                if (!TextUtils.isEmpty(token)) {
                    accessToken = token;
                    // The SDK singleton uses this token for createPlayer, captureCamera and
                    // controlPTZ.
                    EZOpenSDK.getInstance().setAccessToken(token);
                    // This is how playAction resumes after fetching a missing token. The second
                    // call finds accessToken set and does not loop.
                    if (istoPlay){
                        playAction();
                    }
                }
            }

            @Override
            public void onRequestFailed(ApiRequest request, ApiResponse response, String failureMessage) {
                try {
                    // For example, a message "401" becomes Integer 401. Non-numeric or empty
                    // messages are ignored.
                    if (StringUtil.isNotEmpty(failureMessage) && TextUtils.isDigitsOnly(failureMessage)) {
                        SWUtils.APIException(Integer.valueOf(failureMessage));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception thrown by the error-code handling is logged and its message
                    // shown.
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }

    /**
     * Runs on a new thread so the blocking SDK call stays off the UI thread. It sends the given
     * command with the given action. If the SDK reports success, it sends the same command with
     * STOP, so each press moves the camera one short step rather than continuously. Exceptions are
     * only logged.
     */
    public void controlDevice(final String deviceSerial, final int channelNum,
                              final EZConstants.EZPTZCommand paramEZPTZCommand,
                              final EZConstants.EZPTZAction paramEZPTZAction,
                              final int speed){
        new Thread() {
            @Override
            public void run() {
                try {
                    // The STOP is sent only when the start call returned true. A failed start
                    // sends nothing further.
                    if (EZOpenSDK.getInstance().controlPTZ(deviceSerial, channelNum, paramEZPTZCommand, paramEZPTZAction, speed)) {
                        // 停止PTZ
                        EZOpenSDK.getInstance().controlPTZ(deviceSerial, channelNum, paramEZPTZCommand, EZConstants.EZPTZAction.EZPTZActionSTOP, speed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * Starts the live stream for the selected channel. Without a token, it fetches one and comes
     * back here through getYSVideoToken(true).
     */
    private void playAction() {
        if (TextUtils.isEmpty(accessToken)){
            getYSVideoToken(true);
            return;
        }
        if (mPosition == -1) {
            mPosition = 0;
        }
        // Releasing the old player before creating a new one keeps one stream per screen when
        // switching channels or pressing play again.
        if (ezPlayer != null) {
            ezPlayer.release();
        }
        // The bounds check keeps the previous cameraNo (initially 1) when the device has no
        // sub-channels or the index is out of range.
        if (project.getSub_channels() != null && mPosition < project.getSub_channels().size()) {
            cameraNo = project.getSub_channels().get(mPosition).getNo()+1;
        }
        ezPlayer = EZOpenSDK.getInstance().createPlayer(project.getDevice_sn(), cameraNo);
        // Player status messages go to handler, which updates the UI.
        ezPlayer.setHandler(handler);
        // The holder is null while no surface exists. surfaceCreated attaches the real one later.
        ezPlayer.setSurfaceHold(realPlaySurfaceHolder);
        // The device's verify code from project is given to the player before the stream starts.
        ezPlayer.setPlayVerifyCode(project.getVerify_code());
        ezPlayer.startRealPlay();
        // Shown until handler reports connecting, playing, paused or failed.
        videoState.setText("缓冲中");
    }

    @Override
    public void onClick(View view) {
        // Each direction and zoom button sends one START at speed 1 for the current device and
        // cameraNo through controlDevice. Play rebuilds the stream, and stop only halts it.
        switch (view.getId()) {
            case R.id.img_video_down:
                controlDevice(project.getDevice_sn(), cameraNo,
                        EZConstants.EZPTZCommand.EZPTZCommandDown,
                        EZConstants.EZPTZAction.EZPTZActionSTART,1);
                break;
            case R.id.img_video_left:
                controlDevice(project.getDevice_sn(), cameraNo,
                        EZConstants.EZPTZCommand.EZPTZCommandLeft,
                        EZConstants.EZPTZAction.EZPTZActionSTART,1);
                break;
            case R.id.img_video_play:
                playAction();
                break;
            case R.id.img_video_righte:
                controlDevice(project.getDevice_sn(), cameraNo,
                        EZConstants.EZPTZCommand.EZPTZCommandRight,
                        EZConstants.EZPTZAction.EZPTZActionSTART,1);
                break;
            case R.id.img_video_screenshots:
                doSnapshotAction();
                break;
            case R.id.img_video_stop:
                // The player object is kept after stop. A later play releases it in playAction.
                if (ezPlayer != null) {
                    ezPlayer.stopRealPlay();
                }
                break;
            case R.id.img_video_up:
                controlDevice(project.getDevice_sn(), cameraNo,
                        EZConstants.EZPTZCommand.EZPTZCommandUp,
                        EZConstants.EZPTZAction.EZPTZActionSTART,1);
                break;
            case R.id.img_video_zoomin:
                controlDevice(project.getDevice_sn(), cameraNo,
                        EZConstants.EZPTZCommand.EZPTZCommandZoomIn,
                        EZConstants.EZPTZAction.EZPTZActionSTART,1);
                break;
            case R.id.img_video_zoomout:
                controlDevice(project.getDevice_sn(), cameraNo,
                        EZConstants.EZPTZCommand.EZPTZCommandZoomOut,
                        EZConstants.EZPTZAction.EZPTZActionSTART,1);
                break;
            default:
                break;

        }
    }

    /**
     * Built on the thread that creates the activity, so player callbacks and the delayed refresh
     * from imgcatch run on the UI thread. Cases set by the player's message codes drive the status
     * text. Any other code refreshes the channel list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Failure state: the direction pad is hidden and the text shows the ErrorInfo
                // description. If the description is empty it shows the numeric error code
                // instead, and with no ErrorInfo it shows the bare failure text.
                case 103:
                    directionLayout.setVisibility(View.GONE);
                    imagePlay.setImageResource(R.mipmap.img_video_pause);
                    imageStop.setImageResource(R.mipmap.img_video_stop);
                    ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                    if (errorInfo != null) {
                        int errorinfoInt = errorInfo.errorCode;
                        String errorinfoString = errorInfo.description;
                        if (!TextUtils.isEmpty(errorInfo.description)) {
                            videoState.setText("播放失败:" + errorInfo.description);
                        } else {
                            videoState.setText("播放失败:" + errorInfo.errorCode);
                        }
                    } else {
                        videoState.setText("播放失败");
                    }
                    break;
                // Paused state: the direction pad is hidden and the stop button switches to its
                // stopped icon.
                case 133:
                    directionLayout.setVisibility(View.GONE);
                    videoState.setText("暂停播放");
                    imagePlay.setImageResource(R.mipmap.img_video_pause);
                    imageStop.setImageResource(R.mipmap.img_video_stoped);
                    break;
                // Playing state: the direction pad is shown, then the channel's preview file is
                // refreshed when needed.
                case 102:
                    videoState.setText("播放中");
                    imagePlay.setImageResource(R.mipmap.img_video_play);
                    imageStop.setImageResource(R.mipmap.img_video_stop);
                    directionLayout.setVisibility(View.VISIBLE);
                    // Same path MyHolder.getSavedImagePath builds for index mPosition, so the list
                    // can show what is written here.
                    String dir1 = path+project.getDevice_name()+File.separator;
                    String name1 = mPosition+".jpeg";
                    // A missing preview is captured at once. An existing one is refreshed only
                    // when the counter crosses TIME_TICKER_DEF.
                    if (!FileUtils.isCatchExist(dir1+name1)){
                        imgcatch(dir1,name1);
                    } else {
                        // With the counter at 3600 after a channel click, this raises it to 3601.
                        // That meets the limit, so it resets to 0 and captures; the next refresh
                        // of an existing file then takes 3600 more play starts.
                        time_ticker ++;
                        if (time_ticker >= TIME_TICKER_DEF){
                            time_ticker = 0;
                            imgcatch(dir1,name1);
                        }
                    }
                    break;
                // Connecting state: only the text changes.
                case 126:
                    videoState.setText("连接中");
                    break;
                case 123:
                    // Both cases show msg.obj as text, so these messages need a non-null obj.
                    ToastUtils.showToast(msg.obj.toString());
                    break;
                case 124:
                    ToastUtils.showToast(msg.obj.toString());
                    break;
                default:
                    // Reached by the empty message 0 that imgcatch posts after saving a preview,
                    // so the list rebinds and loads the new thumbnail.
                    if (rcyAdapter != null) {
                        rcyAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Saves a device capture as the channel preview at dir/name. FileUtils.SDcardUseable returns
     * "ok" when storage can be used; otherwise its text is shown as a toast. The capture and image
     * load run on a new thread. The loaded bitmap is written as JPEG at quality 100, replacing any
     * older file, and the list is refreshed 200 ms later.
     */
    private void imgcatch(final String dir, final String name) {

        String area = FileUtils.SDcardUseable();
        if ("ok".equals(area)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // cameraNo is read when the thread runs, so the capture comes from
                        // whichever channel is current at that moment.
                        final String tempPath = EZOpenSDK.getInstance().captureCamera(project.getDevice_sn(), cameraNo);//设备截图
                        if (!TextUtils.isEmpty(tempPath)) {
                            // Decodes in memory only, with no disk cache, using RGB_565 to halve
                            // memory per pixel compared with ARGB_8888.
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageOnFail(R.mipmap.empty_photo) // resource or drawable
                                    .showImageOnLoading(R.mipmap.img_loading) // resource or drawable
                                    .showImageForEmptyUri(R.mipmap.empty_photo) // resource or drawable
                                    .cacheInMemory(true)
                                    .cacheOnDisc(false)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .build();
                            ImageLoader.getInstance()
                                    .loadImage(tempPath, options, new ImageLoadingListener() {


                                        @Override
                                        public void onLoadingStarted(String s, View view) {

                                        }

                                        @Override
                                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                                        }

                                        @Override
                                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                            // Once the screen is closing, nothing is written and
                                            // no refresh message is posted.
                                            if (!YSVideoPlayer.this.isFinishing()) {
                                                if (bitmap != null) {
                                                    File f = new File(dir, name);// 图片路径
                                                    if (!f.getParentFile().exists()) {        //判断文件夹是否存在保存图片，如果不存在则新建一个文件夹
                                                        f.getParentFile().mkdirs();
                                                    }
                                                    FileOutputStream fos = null;
                                                    try {
                                                        // If the file can't be opened, fos stays null.
                                                        // Nothing is written and no list refresh follows.
                                                        fos = new FileOutputStream(f);
                                                    } catch (FileNotFoundException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (null != fos) {
                                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);  // 将Bitmap对象写入本地路径中
                                                        try {
                                                            fos.flush();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            fos.close();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                        // Message 0 falls to handler's default case and
                                                        // rebinds the list once the file is closed.
                                                        handler.sendEmptyMessageDelayed(0,200);
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onLoadingCancelled(String s, View view) {

                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // Shows the reason text returned by SDcardUseable.
            ToastUtils.showToast(area);
        }
    }

    /**
     * 截屏功能需要sd卡支持
     */
    private void doSnapshotAction() {
        // Takes a device capture and saves it as a new file in hgy/snapShot, following the same
        // capture-then-load path as imgcatch. Unlike imgcatch, it reports failure and success with
        // toasts and does not touch the channel list.
        String area = FileUtils.SDcardUseable();
        if ("ok".equals(area)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String tempPath = EZOpenSDK.getInstance().captureCamera(project.getDevice_sn(), cameraNo);//设备截图
                        if (!TextUtils.isEmpty(tempPath)) {
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageOnFail(R.mipmap.empty_photo) // resource or drawable
                                    .showImageOnLoading(R.mipmap.img_loading) // resource or drawable
                                    .showImageForEmptyUri(R.mipmap.empty_photo) // resource or drawable
                                    .cacheInMemory(true)
                                    .cacheOnDisc(false)
                                    .bitmapConfig(Bitmap.Config.RGB_565)
                                    .build();
                            ImageLoader.getInstance()
                                    .loadImage(tempPath, options, new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String s, View view) {

                                        }

                                        @Override
                                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                                            // Posting through runOnUiThread ensures the toast is
                                            // shown on the main thread, whichever thread the
                                            // loader calls back on.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showToast("截屏失敗");
                                                }
                                            });

                                        }

                                        @Override
                                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                            if (!YSVideoPlayer.this.isFinishing()) {
                                                if (bitmap != null) {
                                                    String dir = FileUtils.getSDCardPath()+"hgy"+File.separator+"snapShot"+ File.separator;
                                                    // Named by the current millisecond count, so
                                                    // snapshots don't overwrite each other, unlike the
                                                    // per-channel preview files.
                                                    File f = new File(dir, System.currentTimeMillis()+".jpg");// 图片路径
                                                    if (!f.getParentFile().exists()) {        //判断文件夹是否存在保存图片，如果不存在则新建一个文件夹
                                                        f.getParentFile().mkdirs();
                                                    }
                                                    FileOutputStream fos = null;
                                                    try {
                                                        fos = new FileOutputStream(f);
                                                    } catch (FileNotFoundException e) {
                                                        e.printStackTrace();
                                                    }
                                                    if (null != fos) {
                                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);  // 将Bitmap对象写入本地路径中
                                                        try {
                                                            fos.flush();
                                                            // The saved message is shown only if flush succeeds.
                                                            // close is tried either way.
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    ToastUtils.showToast("视频截图已保存到/hgy/snapShot中");
                                                                }
                                                            });
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            fos.close();
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onLoadingCancelled(String s, View view) {

                                        }
                                    });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            // Here a fixed message replaces the reason text that SDcardUseable returns.
            ToastUtils.showToast("SD卡不可用");
        }
    }

    /**
     * Tracks the surface's current holder. It is null between surfaceDestroyed and the next
     * surfaceCreated, and playAction passes it to each new player.
     */
    SurfaceHolder realPlaySurfaceHolder;
    SurfaceView realPlaySurfaceView;

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A player created before the surface existed, or that outlived a destroyed surface, is
        // attached to the new one here.
        if (null != ezPlayer) {
            ezPlayer.setSurfaceHold(surfaceHolder);
        }
        realPlaySurfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Detaching lets the player stop drawing into a surface that is gone.
        if (null != ezPlayer) {
            ezPlayer.setSurfaceHold(null);
        }
        realPlaySurfaceHolder = null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's stream when the screen is destroyed.
        if (ezPlayer != null) {
            ezPlayer.release();
        }
    }

    /**
     * Item view for one sub-channel. It shows the cached preview if its file exists, otherwise a
     * default icon, with the channel name and a highlight for the selected item.
     */
    class MyHolder extends NewBaseViewHolder {

        private ImageView imgChannel, imgdef;
        private TextView tvChannel;
        private View layChannel;

        public MyHolder(View itemView) {
            super(itemView);
            imgChannel = itemView.findViewById(R.id.img_video_chanel);
            imgdef = itemView.findViewById(R.id.img_video_def);
            tvChannel = itemView.findViewById(R.id.tv_video_chanel);
            layChannel = itemView.findViewById(R.id.lay_video_chanel);
        }

        /**
         * For example, device "A" at index 2 gives <sdcard>hgy/A/2.jpeg, the file handler writes
         * when index 2 is playing.
         */
        private String getSavedImagePath(int position){
            return FileUtils.getSDCardPath()+"hgy"+File.separator+ project.getDevice_name()+ File.separator+position+".jpeg";
        }
        @Override
        public void onBindViewHolder(int position) {
            final String savePath = getSavedImagePath(position);
            //加载图片
            if (FileUtils.fileIsExists(savePath)) {
                // Skipping both the memory and disk caches makes Glide reread the file on each
                // bind, so an overwritten preview shows its new image.
                Glide.with(getApplication()).load(new File(savePath))
                        .placeholder(R.mipmap.empty_photo) //占位图
                        .error(R.mipmap.empty_photo) //错误占位图
                        .override(450, 450) //定义图片大小
                        .centerCrop() //居中裁剪
                        .skipMemoryCache(true)//跳过内存缓存
                        .diskCacheStrategy(DiskCacheStrategy.NONE)//不缓存到SD卡
                        .into(imgChannel); //显示图片的imageview
                // Exactly one of the thumbnail and the default icon is visible.
                imgChannel.setVisibility(View.VISIBLE);
                imgdef.setVisibility(View.GONE);
            } else {
                imgdef.setVisibility(View.VISIBLE);
                imgChannel.setVisibility(View.GONE);
            }
            // position is always below getItemCount, which is the sub_channels size, so this
            // lookup stays in range.
            VideoChannel videoListBean = project.getSub_channels().get(position);
            // A blank name falls back to a label counted from 1: position 0 shows "视频1".
            if (QStrings.isNotBlank(videoListBean.getName())){
                tvChannel.setText(videoListBean.getName());
            } else {
                tvChannel.setText("视频"+(position+1));
            }
            // The white background marks the selected channel, while the others stay transparent.
            if (mPosition == position) {
                layChannel.setBackgroundResource(R.color.white);
            } else {
                layChannel.setBackgroundResource(R.color.transparent);
            }

        }

        @Override
        protected void onItemClick(View v, final int position) {
            // Resetting the counter forces a fresh preview capture on the new channel's next play
            // start.
            time_ticker = TIME_TICKER_DEF;
            // mPosition must change before playAction so cameraNo and the highlight follow the new
            // channel.
            mPosition = position;
            rcyAdapter.notifyDataSetChanged();
            try {
                playAction();
                // Uploads the preview already on disk for this channel. The capture started by the
                // new play is asynchronous and isn't waited for.
                doUploadChannelImage(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs only if a cached preview exists. A new thread decodes it at about 300x300 and turns
         * it into a string. Back on the main thread, a non-blank string is sent to the server with
         * the project id and channel index; the reply is ignored and errors are only logged.
         */
        private void doUploadChannelImage(final int position) {
            final String url = getSavedImagePath(position);
            if (FileUtils.fileIsExists(url)) {
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        Bitmap bitmap = AddCommentActivity.decodeSampledBitmapFromResource(url, 300, 300);
                        // A null bitmap yields "", which the blank check in accept drops, so
                        // nothing is uploaded.
                        String base64str =bitmap!=null ? AddCommentActivity.bitmap2string(bitmap) :"";
                        e.onNext(base64str);
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                if (QStrings.isNotBlank(s)) {
                                    BaseParams params = new BaseParams("hgeProjectsComponent.uploadCameraPreviewImg");

                                    RequestBody jsonBody = new RequestBody();
                                    if (project != null) {
                                        jsonBody.put("videoRecorderId", project.getId());
                                    }
                                    // The zero-based list index is sent, not cameraNo, which is
                                    // getNo()+1.
                                    jsonBody.put("passagewayNum", position);
                                    jsonBody.put("previewImg", s);
                                    // The body is turned into bytes by params.getSendMsgAES before
                                    // being passed to onServerAction.
                                    byte[] sendMsgAES = params.getSendMsgAES(jsonBody);
                                    BaseApplication.getAppContext().dataSource.onServerAction(sendMsgAES)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new HgyObserver<BaseMode>() {
                                                @Override
                                                public void onSubscribe(Disposable d) {

                                                }

                                                @Override
                                                public void onNext(BaseMode value) {
                                                    // A successful reply triggers no further action.
                                                    if (value != null && value.isSuccess()) {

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
     * One item per sub-channel. Binding is delegated to MyHolder, which reads project and
     * mPosition from the activity.
     */
    class RcyAdapter extends RecyclerView.Adapter<NewBaseViewHolder> {


        @Override
        public NewBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent view. The holder looks up its child views once in its
            // constructor.
            return new MyHolder(getLayoutInflater().inflate(R.layout.item_video_channel, null));
        }

        @Override
        public void onBindViewHolder(NewBaseViewHolder holder, int position) {
            holder.onBindViewHolder(position);
        }


        @Override
        public int getItemCount() {
            // A device with no sub-channel list shows an empty list.
            if (project.getSub_channels() != null) {
                return project.getSub_channels().size();
            }
            return 0;
        }
    }


}
