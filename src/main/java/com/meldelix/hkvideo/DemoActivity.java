/*
 * Plays live video from a networked video device through HCNetSDK and the PlayM4 Player.
 * setUpContentView initialises the SDK. initData then resolves the device address and logs in on a
 * worker thread, and the login result fills srr with one index per channel so the horizontal
 * RecyclerView shows one tile per channel. A tile tap or the play button replaces any
 * PlaySurfaceView with a new one on channel m_iStartChan plus the tile index, and initPlayView and
 * initStopView switch the buttons and state text. The back key and the navigation button stop the
 * preview and run Cleanup before finishing.
 */
package com.meldelix.hkvideo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.base.NewBaseViewHolder;
import com.meldelix.dataservice.customexception.ToastException;
import com.meldelix.model.VideoListBean;
import com.meldelix.utils.FileUtils;
import com.meldelix.utils.LoadImageUtils;
import com.meldelix.utils.UIUtils;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_RESOLVE_DEVICEINFO;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.MediaPlayer.PlayM4.Player;

public class DemoActivity extends HgyBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private SurfaceView m_osurfaceView = null;
    private NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = null;
    private ImageView mImgLive;
    private ImageView mImgPlay;
    private ImageView mImgStop;
    private ImageView mImgScreenshots;
    private TextView mTvFPS;
    private TextView mTvkbps;
    private TextView mTvState;
    /**
     * A negative value means not logged in. initLogin logs in while it is negative and logs out
     * otherwise, and play_video refuses to start while it is negative.
     */
    private int m_iLogID = -1;                                            // return by NET_DVR_Login_v30
    /**
     * Preview handle copied from the last PlaySurfaceView started, reset to -1 whenever the
     * preview is stopped.
     */
    private int m_iPlayID = -1;
    private int m_iPlaybackID = -1;
    /**
     * A value of -1 means no player port, and the surface callbacks then skip setVideoWindow. The
     * value survives activity recreation through the saved instance state.
     */
    private int m_iPort = -1;                                            // play port
    /**
     * Device channel numbers start here. A tile's channel is this value plus its list position.
     */
    private int m_iStartChan = 0;                                        // start channel no
    private int m_iChanNum = 0;                                            // channel number
    private final String TAG = "DemoActivity";
    private boolean m_bTalkOn = false;
    private boolean m_bPTZL = false;
    /**
     * Set by play_video once startMultiPreview returns and cleared by stopMultiPreview. The
     * screenshot button requires it.
     */
    private boolean m_bMultiPlay = false;                                // whether playing
    private boolean m_bNeedDecode = true;
    /**
     * Index of the selected tile, -1 until a tile is chosen. MyHolder highlights the tile whose
     * position matches it.
     */
    private int mPosition = -1;
    private VideoListBean project;
    private PlaySurfaceView playView;
    private RecyclerView mRecView;
    private RcyAdapter rcyAdapter;
    /**
     * Filled by getip's resolve call; loginDevice reads the IP and port back out of it.
     */
    private NET_DVR_RESOLVE_DEVICEINFO lpDeviceInfo = new NET_DVR_RESOLVE_DEVICEINFO();

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_play_hk, R.string.video_play);
        // The activity needs a serializable VideoListBean under "project". getip, the login
        // credentials and every file path read it without a null check.
        this.project = (VideoListBean) getIntent().getSerializableExtra("project");

        // The SDK is initialised here, before initData's worker thread makes any HCNetSDK call.
        initeSdk();
    }

    @Override
    protected void initUI() {
        m_osurfaceView = (SurfaceView) findViewById(R.id.Sur_Player);
        mTvState = (TextView) findViewById(R.id.tv_video_state);
        mTvFPS = (TextView) findViewById(R.id.tv_video_fps);
        mTvkbps = (TextView) findViewById(R.id.tv_video_kbps);
        mTvkbps.setVisibility(View.INVISIBLE);
        mTvFPS.setVisibility(View.INVISIBLE);
        mImgLive = (ImageView) findViewById(R.id.img_video_imgLive);
        mImgPlay = (ImageView) findViewById(R.id.img_video_play);
        mImgStop = (ImageView) findViewById(R.id.img_video_stop);
        mImgScreenshots = (ImageView) findViewById(R.id.img_video_screenshots);
        mRecView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        // The adapter keeps a reference to srr itself. loginDevice refills that same list in place
        // and notifies, so srr must never be reassigned.
        rcyAdapter = new RcyAdapter(srr);
        mRecView.setAdapter(rcyAdapter);
    }

    @Override
    protected void initData() {
        // Order matters: getip fills lpDeviceInfo, which initLogin's loginDevice then reads. Both
        // wait on the network, so they run on a worker thread and post their views to the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getip(project);

                initLogin();
            }
        }).start();

    }

    @Override
    protected void initEvent() {
        // Registering this callback lets surfaceCreated and surfaceDestroyed attach the player's
        // window to this surface and detach it again.
        m_osurfaceView.getHolder().addCallback(this);
        mImgScreenshots.setOnClickListener(this);
        mImgPlay.setOnClickListener(this);
        mImgStop.setOnClickListener(this);
    }

    /**
     * Adapter over the channel index list. Every row is a MyHolder, and binding is passed straight
     * to the holder's own onBindViewHolder with the position.
     */
    class RcyAdapter extends RecyclerView.Adapter<NewBaseViewHolder> {
        ArrayList<Integer> arrayList;

        public RcyAdapter(ArrayList<Integer> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public NewBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyHolder myHolder = new MyHolder(getLayoutInflater().inflate(R.layout.item_video_channel, null));
            return myHolder;
        }

        @Override
        public void onBindViewHolder(NewBaseViewHolder holder, int position) {
            holder.onBindViewHolder(position);
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }
    }

    class MyHolder extends NewBaseViewHolder {
        private ImageView imgChannel;
        private ImageView imgdef;
        private TextView tvChannel;
        private View layChannel;

        public MyHolder(View view) {
            super(view);
            imgChannel = (ImageView) view.findViewById(R.id.img_video_chanel);
            imgdef = (ImageView) view.findViewById(R.id.img_video_def);
            tvChannel = (TextView) view.findViewById(R.id.tv_video_chanel);
            layChannel = view.findViewById(R.id.lay_video_chanel);
        }

        @Override
        public void onBindViewHolder(int position) {
            // The thumbnail path is <sdcard>/hgy/<device name>/<position>.jpeg, so the first tile
            // of a device named Gate looks for hgy/Gate/0.jpeg.
            String sourcePath = FileUtils.getSDCardPath() + "hgy" +
                    java.io.File.separator +
                    project.getDevice_name() + java.io.File.separator + position + ".jpeg";

            if (FileUtils.fileIsExists(sourcePath)) {
                // Wraps the path in Universal Image Loader's file scheme so the loader reads it
                // from local storage. When the file is absent, the default image is shown instead.
                String bitmapurl = ImageDownloader.Scheme.FILE.wrap(sourcePath);
                LoadImageUtils.newInstance.setDisplay(imgChannel).setUrl(bitmapurl).load();
                imgChannel.setVisibility(View.VISIBLE);
                imgdef.setVisibility(View.GONE);
            } else {
                imgdef.setVisibility(View.VISIBLE);
                imgChannel.setVisibility(View.GONE);
            }

            // Labels are 1-based: position 0 shows "视频1".
            tvChannel.setText("视频" + (position + 1));
            if (mPosition == position) {
                layChannel.setBackgroundResource(R.color.white);
            } else {
                layChannel.setBackgroundResource(R.color.transparent);
            }

        }

        @Override
        protected void onItemClick(View view, int position) {
            // mPosition must change before the adapter rebinds, so the new tile gets the white
            // highlight. It must also change before play_video, which reads it to pick the
            // channel.
            mPosition = position;
            rcyAdapter.notifyDataSetChanged();
            // Any exception from stopping or starting is only printed, so the buttons stay as the
            // helpers left them.
            try {
                stopMultiPreview();
                play_video();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    @SuppressWarnings("deprecation")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        m_osurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        Log.i(TAG, "surface is created" + m_iPort);
        // No player port yet, so there is nothing to attach this surface to.
        if (-1 == m_iPort) {
            return;
        }
        Surface surface = holder.getSurface();
        // Binds the holder as the display window of port m_iPort only while the surface is valid.
        // A failure is logged and nothing else happens.
        if (true == surface.isValid()) {
            if (false == Player.getInstance().setVideoWindow(m_iPort, 0, holder)) {
                Log.e(TAG, "Player setVideoWindow failed!");
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "Player setVideoWindow release!" + m_iPort);
        if (-1 == m_iPort) {
            return;
        }
        if (true == holder.getSurface().isValid()) {
            // Passing null as the window detaches the player from the surface before it is
            // destroyed.
            if (false == Player.getInstance().setVideoWindow(m_iPort, 0, null)) {
                Log.e(TAG, "Player setVideoWindow failed!");
            }
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the port lets the surface callbacks reattach to the same port after the activity
        // is recreated.
        outState.putInt("m_iPort", m_iPort);
        super.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        m_iPort = savedInstanceState.getInt("m_iPort");
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(TAG, "onRestoreInstanceState");
    }

    /**
     * @fn initeSdk
     * @brief init net sdk resource
     */
    private boolean initeSdk() {
        // NET_DVR_Init must succeed before any other HCNetSDK call. On failure this returns false
        // and log-file setup is skipped.
        if (!HCNetSDK.getInstance().NET_DVR_Init()) {
            Log.e(TAG, "HCNetSDK init is failed!");
            return false;
        }
        // Sends SDK logging to files in a directory on external storage.
        HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, "/mnt/sdcard/sdklog/", true);

        return true;
    }

    /**
     * 点击播放
     */
    private void play_video() {
        // Pressing play before choosing a tile plays the first channel.
        if (mPosition == -1) {
            mPosition = 0;
        }
        // Stops the running preview first, so only one PlaySurfaceView plays at a time.
        if (m_bMultiPlay == true) {
            stopMultiPreview();
            m_bMultiPlay = false;
        }
        try {
            InputMethodManager inputMethod = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethod.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // Login is still pending or has failed, so the user sees "缓冲失败" and nothing starts.
            if (m_iLogID < 0) {
                TostUtils.showTost(DemoActivity.this, "缓冲失败");
                return;
            }

            startMultiPreview(mPosition);
            m_bMultiPlay = true;

        } catch (Exception err) {
            Log.e(TAG, "error: " + err.toString());
        }
    }

    /**
     * Each call replaces any earlier PlaySurfaceView with a new one over the content, sized from m_osurfaceView's measured
     * size plus 40dp of height.
     */
    private boolean startMultiPreview(int channel) {


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Detaches the previous PlaySurfaceView so that repeated plays don't stack views over the
        // content.
        if (playView != null && playView.getParent() != null) {
            ((ViewGroup) playView.getParent()).removeView(playView);
        }
        playView = new PlaySurfaceView(this);
        playView.setCurHeighth(m_osurfaceView.getMeasuredHeight() + UIUtils.dip2Px(40));
        playView.setCurWidth(m_osurfaceView.getMeasuredWidth());

        FrameLayout.LayoutParams frLayout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Anchors the player view at the top of the content, centred horizontally.
        frLayout.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        addContentView(playView, frLayout);
        // The device channel is the start channel plus the tile index: with a start channel of 33,
        // tile 2 plays channel 35.
        boolean succ = playView.startPreview(m_iLogID, m_iStartChan + channel);
        // The handle is copied whether or not the start succeeded.
        m_iPlayID = playView.m_iPreviewHandle;

        if (succ) {
            initPlayView();
        } else {
            // On failure the play button is re-enabled so the user can retry, and the state reads
            // "播放失败".
            mImgPlay.setBackgroundResource(R.mipmap.img_video_pause);
            mImgPlay.setEnabled(true);
            mTvState.setText("播放失败");
        }

        return succ;
    }


    private void stopMultiPreview() {

        // The button reset only happens when a view exists, but the handle and the playing flag
        // are cleared in every case.
        if (playView != null) {
            playView.stopPreview();
            initStopView();
        }

        m_iPlayID = -1;
        m_bMultiPlay = false;
    }

    /**
     * initStopView and initPlayView set opposite states: play enabled and stop disabled when
     * stopped, and the reverse while playing.
     */
    private void initStopView() {
        mImgPlay.setBackgroundResource(R.mipmap.img_video_pause);
        mImgPlay.setEnabled(true);
        mTvState.setText("停止");
        mImgStop.setImageResource(R.mipmap.img_video_stop);
        mImgStop.setEnabled(false);
    }

    private void initPlayView() {

        mImgPlay.setBackgroundResource(R.mipmap.img_video_pause);
        mImgPlay.setEnabled(false);
        mTvState.setText("播放中");
        mImgStop.setImageResource(R.mipmap.img_video_stoped);
        mImgStop.setEnabled(true);

    }

    /**
     * Channel indices 0 to m_iChanNum-1, backing the tile list. They are only changed on the UI
     * thread.
     */
    private ArrayList<Integer> srr = new ArrayList<>();

    private int loginDevice() {
        m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
        if (m_oNetDvrDeviceInfoV30 == null) {
            return -1;
        }

        String ip = null;
        try {
            // sGetIP is a fixed-size byte buffer. After UTF-8 decoding, trim removes trailing NUL
            // padding, since it strips every char at or below U+0020.
            ip = new String(lpDeviceInfo.sGetIP, "utf-8").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int port = lpDeviceInfo.dwPort;
        String name = project.getDevice_account();
        String password = project.getDevice_passwd();

        // Logs in with the account and password from project. On success the SDK fills
        // m_oNetDvrDeviceInfoV30 and returns a non-negative user ID.
        int iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(ip, port,
                name, password, m_oNetDvrDeviceInfoV30);// 设备用户名  设备密码


        // On failure "设备连接失败" is posted to the UI and -1 is returned, which initLogin treats as
        // not logged in.
        if (iLogID < 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTvState.setText("设备连接失败");
                }
            });
            return -1;
        }
        // Analog channels take priority. Without them the IP channels are used, whose count is
        // split into a low byte and a high byte: byIPChanNum 4 with byHighDChanNum 1 gives 4 + 256
        // = 260. If both counts are zero, the earlier values stay, and at first that means an
        // empty list.
        if (m_oNetDvrDeviceInfoV30.byChanNum > 0) {
            m_iStartChan = m_oNetDvrDeviceInfoV30.byStartChan;
            m_iChanNum = m_oNetDvrDeviceInfoV30.byChanNum;
        } else if (m_oNetDvrDeviceInfoV30.byIPChanNum > 0) {
            m_iStartChan = m_oNetDvrDeviceInfoV30.byStartDChan;
            m_iChanNum = m_oNetDvrDeviceInfoV30.byIPChanNum + m_oNetDvrDeviceInfoV30.byHighDChanNum * 256;
        }

        // The list is rebuilt on the UI thread because the RecyclerView reads it there. For
        // example, m_iChanNum 4 yields [0, 1, 2, 3].
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                srr.clear();
                for (int i = 0; i < m_iChanNum; i++) {
                    srr.add(i);
                }
                rcyAdapter.notifyDataSetChanged();
            }
        });

        return iLogID;
    }

    private ExceptionCallBack getExceptiongCbf() {
        ExceptionCallBack oExceptionCbf = new ExceptionCallBack() {
            // The SDK calls this for connection exceptions, and it only prints the exception type.
            public void fExceptionCallBack(int iType, int iUserID, int iHandle) {
                System.out.println("recv exception, type:" + iType);
            }
        };
        return oExceptionCbf;
    }

    public void Cleanup() {
        // Frees the play port and marks it unused, then releases the SDK. No HCNetSDK call should
        // follow until NET_DVR_Init runs again.
        Player.getInstance().freePort(m_iPort);
        m_iPort = -1;
        //SDK反初始化，释放资源
        HCNetSDK.getInstance().NET_DVR_Cleanup();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled entirely here; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The preview is stopped while the SDK is still alive, before Cleanup tears it down.
            stopMultiPreview();
            Cleanup();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNavigationBtnClick() {
        // Like the back key, this path runs Cleanup.
        stopMultiPreview();
        Cleanup();
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private boolean getip(VideoListBean project) {
        Log.e("fffffff", project.toString());
        // Resolves the device's current IP and port from its domain through the SDK's resolve
        // service, writing them into lpDeviceInfo. Returns the SDK's success flag.
        boolean b = HCNetSDK.getInstance()
                .NET_DVR_GetDVRIPByResolveSvr_EX("www.hik-online.com",
                        Short.parseShort("80"),
                        project.getDomain(),
                        Short.parseShort("4"),
                        null,
                        Short.parseShort("0"),
                        lpDeviceInfo);

        Log.e("nnnnnnnmmmmmmm", lpDeviceInfo.dwPort + "    ---   " + new String(lpDeviceInfo.sGetIP));
        Log.e("nnnnnnnmVVVV", lpDeviceInfo.dwPort + "    ---   " + project.getDomain());


        try {
            // The last SDK error code is checked whatever b is. Code 0 passes silently, and any
            // other code becomes a ToastException whose message is toasted on the UI thread,
            // because getip runs on the worker thread.
            HkVideoException.APIException(HCNetSDK.getInstance().NET_DVR_GetLastError());
        } catch (final ToastException e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DemoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }

        return b;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_video_play:
                play_video();
                break;
            case R.id.img_video_screenshots:
                // A screenshot needs a preview marked as playing. Otherwise the user is told to
                // play first.
                if (!m_bMultiPlay) {
                    int a = Toast.LENGTH_SHORT;
                    Toast.makeText(DemoActivity.this, "请先播放视频", a).show();
                    return;
                }
                Test_CaptureJpegPicture(m_iLogID, m_iStartChan + mPosition);
                break;
            case R.id.img_video_stop:
                stopMultiPreview();
                break;
            default:
                break;
        }
    }
    /**
     * Logs in when m_iLogID is negative and logs out otherwise. After a successful logout,
     * m_iLogID is reset to -1.
     */
    private void initLogin() {

        try {

            if (m_iLogID < 0) {
                // login on the device
                m_iLogID = loginDevice();
                Log.e("LOGID", m_iLogID + "");

                if (m_iLogID < 0) {
                    return;
                }

                // get instance of exception callback and set
                ExceptionCallBack oexceptionCbf = getExceptiongCbf();
                if (oexceptionCbf == null) {
                    Log.e(TAG, "ExceptionCallBack object is failed!");
                    return;
                }

                // If the exception callback cannot be registered, m_iLogID keeps the valid login,
                // but the success text is never shown.
                if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(
                        oexceptionCbf)) {
                    Log.e(TAG, "NET_DVR_SetExceptionCallBack is failed!");
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvState.setText("设备连接成功");
                    }
                });
                Log.i(TAG, "Login sucess ****************************1***************************");

            } else {
                // whether we have logout
                if (!HCNetSDK.getInstance().NET_DVR_Logout_V30(m_iLogID)) {
                    Log.e(TAG, " NET_DVR_Logout is failed!");
                    return;
                }
                m_iLogID = -1;
            }
        } catch (final Exception err) {
            // This runs on the worker thread, so the error toast is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TostUtils.showTost(DemoActivity.this, "error: " + err.toString());
                }
            });
            Log.e(TAG, "error: " + err.toString());
        }
    }

    /**
     * 截屏
     *
     * @param lUserID
     * @param lChannel
     */
    public void Test_CaptureJpegPicture(int lUserID, int lChannel) {
        String fn = FileUtils.getSDCardPath() + "hgy" + java.io.File.separator + project.getDevice_name()
                + java.io.File.separator + System.currentTimeMillis() + ".jpeg";

        //这里播放时，没有图片，所以用截屏的。
        Bitmap bmp = takeScreenShot(this);
        // The whole window is captured. saveMyBitmap chooses its own file under hgy/snapShot.
        saveMyBitmap(takeScreenShot(this), fn);
    }

    public void saveMyBitmap(Bitmap bmp, String bitName) {

        if (bmp == null) {
            Log.e("BitmapBitmapBitmap", "IS NULL");
        } else {
            Log.e("BitmapBitmapBitmap", "NOT NULL");
        }

        // The name comes from the current time, not from bitName.
        File f = new File(FileUtils.getSDCardPath() + "hgy" + java.io.File.separator
                + "snapShot" + java.io.File.separator + System.currentTimeMillis() + ".jpg");
        // Creates hgy/snapShot on the first save. If that fails, the stream open below fails and
        // is logged.
        f.getParentFile().mkdirs();

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            Log.e("FDSFSDFSADF", e.getMessage());
            e.printStackTrace();
        }

        if (fOut == null) {
            Log.e("fOut", "IS NULL");
        } else {
            Log.e("fOut", "NOT NULL");
        }

        // nothing to save or nowhere to write to
        if (bmp == null || fOut == null) {
            return;
        }

        // JPEG at quality 100, the highest the encoder accepts.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            // The saved-to toast is shown only after the flush succeeds. close is still attempted
            // below if the flush throws.
            fOut.flush();
            Toast.makeText(this, "视频截图已保存到/hgy/snapShot中", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap takeScreenShot(Activity activity) {
        // 截取整个窗口的View
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        View view = activity.getWindow().getDecorView();
        // Turning the drawing cache on and building it gives a bitmap of the whole decor view to
        // crop from.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        // 获得状态栏高度
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = frame.top;
        // 获得屏幕宽和高
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int widths = display.getWidth();
        int heights = display.getHeight();
        Bitmap bitmap = null;
        try {
            // 去掉状态栏
            bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight, widths, heights - statusBarHeight);
        } catch (IllegalArgumentException e) {
            bitmap = null;
        }
        // The cache is disabled and destroyed whether or not the crop worked, releasing its bitmap
        // memory.
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }

}
