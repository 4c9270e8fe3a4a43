/*
 * Shows the installed app's version, asks the server whether a different version exists, and lets
 * the user fetch it. initUI reads the installed versionCode, and initData sends that code in a
 * version check. onRequestFinish then stores the returned Version and sets clickAPK when the codes
 * differ. A tap on the update text starts UpdateApkService on Wi-Fi; on mobile data it asks for
 * confirmation, then queues a DownloadManager download to Download/hgy.apk and saves its ID in
 * preferences. A receiver matches the finished download against that ID, checks the package name
 * and signature with hasSameSignature, and only then opens the installer.
 */
package com.meldelix.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bugtags.library.Bugtags;
import com.carson.quicker.log.QLogger;
import com.google.gson.JsonObject;
import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.domain.responsedata.Version;
import com.meldelix.service.UpdateApkService;
import com.meldelix.utils.GSONUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 关于我们
 */
public class AboutMeActivity extends HgyBaseActivity implements RequestHandler<ApiRequest, ApiResponse> {

    private Context mContext;
    private TextView mTextBack;
    private TextView mTextTitile;
    private TextView tvVersion;       // 版本
    private TextView mTextViewUpdate; // 更新
    private TextView mTextViewName;   // 名称
    /**
     * Filled by onRequestFinish from the server's "version" object and null until a response
     * arrives; the mobile-data download takes its URL from here.
     */
    private Version version;          // 版本对象
    private String versionName;
    private int versionCode;          // 版本Code
    /**
     * Set true only when the server's version code differs from the installed one; on mobile data
     * it decides between the download dialog and the "already latest" toast.
     */
    private boolean clickAPK = false;
    private BaseApiRequest updateApkRequest;
    /**
     * Completion listener created by downLoadNewApk; each new download replaces the field with a
     * new receiver.
     */
    private BroadcastReceiver receiver;
    /**
     * Shared by startCustomService and isServiceRunning, both of which point it at
     * UpdateApkService.
     */
    Intent intent;

    @Override
    protected void setUpContentView() {
        mContext = this;
        setContentView(R.layout.activity_aboutme, R.string.about_us, 0);
    }

    @Override
    protected void initUI() {
        tvVersion = (TextView) findViewById(R.id.aboutme_tv_version);
        mTextViewUpdate = (TextView) findViewById(R.id.aboutme_update);
        mTextViewName = (TextView) findViewById(R.id.aboutme_name);

        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            tvVersion.setText("V" + packageInfo.versionName);
            versionCode = packageInfo.versionCode; // 得到当前app版本，不是服务器的版本Code
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求服务器的app版本
     */
    @Override
    protected void initData() {
        updateApkRequest = new BaseApiRequest("hgeBasicComponent.versionCheck", 1);
        HashMap<String, Object> map = new HashMap<>();
        // The request carries the code read in initUI, so initUI must have run first; otherwise 0
        // is sent.
        map.put("app_version_code", versionCode);
        updateApkRequest.setBodysparams(map);
        // This activity is passed as the handler, so the reply comes back through onRequestFinish
        // or onRequestFailed.
        getApiService().exec(updateApkRequest, this);
    }

    @Override
    protected void initEvent() {
        mTextViewUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wi-Fi is checked first, so when both Wi-Fi and mobile are connected the service
                // path is taken and clickAPK is not consulted.
                if (isWiFiActive()) {
                    startCustomService();
                } else if (isMobileActive()) {
                    // Example: an installed code of 12 and a server code of 13 set clickAPK, so
                    // the dialog appears; a server code of 12 leaves it false and only the toast
                    // shows.
                    if (clickAPK) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AboutMeActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("确定非WIFI下载更新？");
                        builder.setIcon(R.mipmap.ic_launcher);
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定升级", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The completion receiver reads Download/hgy.apk by its fixed
                                // path, so an older file with that name must be gone before the
                                // new download is queued.
                                deleteFile(); //删除旧安装包
                                // If no version has been parsed yet, the old file is still deleted
                                // but no download is queued.
                                if (version != null) {
                                    downLoadNewApk(version.getDownload_url());
                                    dialog.dismiss();
                                }
                            }
                        }).setNegativeButton("稍后安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        Toast.makeText(AboutMeActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AboutMeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 开启自定义下载升级的服务
     */
    private void startCustomService() {
        try {
            // The return value is not used; the call matters for stopping a running
            // UpdateApkService, so the startService below starts it again.
            isServiceRunning(getApplicationContext(), UpdateApkService.class.getName());
            intent = new Intent(AboutMeActivity.this, UpdateApkService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据包名判断service是否正在后台运行，正在运行则停止它
     *
     * @param serviceName
     * @return true 运行 false 结束
     */
    public boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 1000 running services and compares each class name exactly with
        // serviceName; the first match is stopped and true is returned.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).service.getClassName().equals(serviceName)) {
                QLogger.debug("service:" + services.get(i).service.getClassName());
                intent = new Intent(AboutMeActivity.this, UpdateApkService.class);
                stopService(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是Wifi
     *
     * @return
     */
    private boolean isWiFiActive() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo info1 : info) {
                    // Wi-Fi is matched by the type name string "WIFI", while isMobileActive
                    // matches the numeric TYPE_MOBILE; any one connected entry of that kind is
                    // enough.
                    if (info1.getTypeName().equals("WIFI") && info1.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是Mobile网络
     *
     * @return
     */
    private boolean isMobileActive() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo info1 : info) {
                    if (info1.getType() == ConnectivityManager.TYPE_MOBILE && info1.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 删除已经存在的APK 文件
     */
    private void deleteFile() {
        // This looks only in the "Download" folder of external storage and deletes only an exact
        // "hgy.apk". listFiles gives null when the folder is missing or unreadable, and then there
        // is nothing to delete.
        File file = new File(Environment.getExternalStorageDirectory(), "Download");
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.getName().equals("hgy.apk")) {
                f.delete();
            }
        }
    }

    /**
     * 下载新的APK文件
     *
     * @param path
     */
    private void downLoadNewApk(final String path) {
        new Thread() {
            @Override
            public void run() {
                // With a null URL nothing is queued and no receiver is registered.
                if (path != null) {
                    DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(path);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    // The fixed name ties this download to deleteFile and to the path that the
                    // completion receiver opens.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "hgy.apk");
                    request.setDescription("软件新版本下载");
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setMimeType("application/vnd.android.package-archive");
                    request.allowScanningByMediaScanner();
                    //在下载管理界面中显示
                    request.setVisibleInDownloadsUi(true);
                    // enqueue returns the ID that the system later puts in the completion
                    // broadcast.
                    long refernece = downloadManager.enqueue(request);

                    //把当前下载的ID保存起来
                    SharedPreferences myPrefs = getSharedPreferences("downloadcomplete", MODE_PRIVATE);
                    SharedPreferences.Editor editor = myPrefs.edit();
                    editor.putLong("refernece", refernece);
                    // commit writes synchronously, so the ID is stored before the receiver below
                    // is registered and can read it.
                    editor.commit();
                    IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {

                            try {
                                // A broadcast without an ID yields -1 and an empty preference
                                // yields 0, so the two fallbacks never count as a match.
                                long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                                SharedPreferences myPrefs = context.getSharedPreferences("downloadcomplete", MODE_PRIVATE);
                                long refernece = myPrefs.getLong("refernece", 0);

                                // Only the download this screen queued most recently is handled;
                                // completions of other downloads fall through without effect.
                                if (myDwonloadID == refernece) {
                                    File apkFile = new File(Environment.getExternalStorageDirectory() + "/Download/hgy.apk");
                                    // The installer opens only when the file parses as an APK with
                                    // this app's package name and the same signatures; otherwise
                                    // the broadcast is ignored.
                                    if (!hasSameSignature(context, apkFile)) {
                                        return;
                                    }
                                    Intent install = new Intent(Intent.ACTION_VIEW);
                                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    install.setDataAndType(
                                            Uri.fromFile(apkFile),
                                            "application/vnd.android.package-archive");
                                    context.startActivity(install);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    registerReceiver(receiver, intentFilter);
                }
            }
        }.start();
    }

    /**
     * 校验安装包与当前应用的包名及签名是否一致
     */
    private boolean hasSameSignature(Context context, File apkFile) {
        PackageManager pm = context.getPackageManager();
        // getPackageArchiveInfo returns null when the file is missing or cannot be parsed, and
        // that counts as a mismatch.
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // An archive with no signatures is rejected outright; otherwise Arrays.equals compares
            // the two signature arrays element by element, so the contents and order must both
            // match.
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onRequestStart(ApiRequest request) {
    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject json) {
        // A null body leaves the screen unchanged and clickAPK false.
        if (json == null) return;
        // Any leftover hgy.apk is removed as soon as a response body arrives, before the new
        // version is parsed.
        deleteFile();
        version = GSONUtils.parseJsonOBJ(json, Version.class, "version");
        if (version == null) return;
        // The test is inequality, so a server code lower than the installed one also marks an
        // update.
        if (versionCode != version.getVersion_code()) {
            mTextViewUpdate.setText("点击更新");
            mTextViewName.setText("有最新版本");
            clickAPK = true;
            mTextViewName.setTextColor(getResources().getColor(R.color.example));
        }
    }

    @Override
    public void onRequestProgress(ApiRequest request, int currentLength, int totalLength) {

    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String errorCode) {
        try {
            // Integer.valueOf throws on a non-numeric code; that exception, like any thrown by
            // SWUtils.APIException, lands in the catch and is shown as a toast with its message.
            SWUtils.APIException(Integer.valueOf(errorCode));// 转换不同的异常类型
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Analytics and Bugtags are told the page has resumed; onPause below reports the matching
        // pause.
        MobclickAgent.onResume(this);
        Bugtags.onResume(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches go to Bugtags before normal dispatch, so it sees every event even when a view
        // consumes it.
        Bugtags.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Bugtags.onPause(this);
    }
}
