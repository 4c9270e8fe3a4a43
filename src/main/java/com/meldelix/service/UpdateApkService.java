package com.meldelix.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.hgy.utils.StringUtil;
import com.carson.quicker.log.QLogger;
import com.google.gson.JsonObject;
import com.meldelix.base.BaseApplication;
import com.meldelix.basetv.BaseApiRequest;
import com.meldelix.dataservice.base.RequestHandler;
import com.meldelix.dataservice.customexception.SWUtils;
import com.meldelix.dataservice.request.ApiRequest;
import com.meldelix.dataservice.response.ApiResponse;
import com.meldelix.dataservice.service.ApiService;
import com.meldelix.dataservice.service.HttpService;
import com.meldelix.dataservice.service.ImageService;
import com.meldelix.domain.responsedata.Version;
import com.meldelix.utils.GSONUtils;
import com.meldelix.utils.UIUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 自动更新软件服务
 */
public class UpdateApkService extends Service implements RequestHandler<ApiRequest, ApiResponse> {
    /**
     * Filled by checkVersionCode; stays 0 if the package lookup fails, and that 0 is still sent in
     * the version check.
     */
    private int versionCode;
    private String versionName;
    private BaseApiRequest updateApkRequest;
    /**
     * Registered on the download thread and unregistered in onDestroy; null until a download is
     * enqueued.
     */
    private BroadcastReceiver receiver;
    private String downloadUrl;
    public ApiService apiService;
    public HttpService httpService;
    public ImageService imageService;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public HttpService getHttpService() {
        if (null == httpService) {
            httpService = (HttpService) getService("http");
        }
        return httpService;
    }

    public ApiService getApiService() {
        if (null == apiService) {
            apiService = (ApiService) getService("api");
        }
        return apiService;
    }

    public ImageService getImageService() {
        if (null == imageService) {
            imageService = (ImageService) getService("image");
        }
        return imageService;
    }

    /**
     * Each getter looks the service up once through the application and caches it in its public
     * field.
     */
    public Object getService(String serviceName) {
        return BaseApplication.getInstance().getService(serviceName);
    }
    /**
     * The reply arrives in onRequestFinish or onRequestFailed, because this service is passed as
     * the handler.
     */
    private void getApkVersion() {
        updateApkRequest = new BaseApiRequest(
                "hgeBasicComponent.versionCheck", 1);
        HashMap<String ,Object> map=new HashMap<String ,Object>();
        map.put("app_version_code",versionCode);
        updateApkRequest.setBodysparams(map);
        getApiService().exec(updateApkRequest,this);
    }


    private void checkVersionCode() {
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 功能：服务创建的时候调用
     */
    @Override
    public void onCreate() {
        // Must run first, because getApkVersion sends the versionCode read here.
        checkVersionCode();
       getApkVersion();

    }

    /**
     *
     * 功能：下载新版本安装包，下载完成后启动安装
     */
    private void downLoadNewApk(final String path) {
        new Thread() {
            @Override
            public void run() {
                // A null URL starts nothing and registers no receiver.
                if (path != null) {
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    Uri resource = Uri.parse(path);
                    DownloadManager.Request request = new DownloadManager.Request(resource);
                    // The receiver below rebuilds this path as external storage plus
                    // "/Download/hgy.apk"; both must change together.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "hgy.apk");

                    request.setDescription("软件新版本下载");
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setMimeType("application/vnd.android.package-archive");
                    request.allowScanningByMediaScanner();
                    request.setVisibleInDownloadsUi(true);
                    long id = dm.enqueue(request);
                    // The download id is stored so the receiver can tell this download apart from
                    // any other completed one.
                    SharedPreferences sPreferences = getSharedPreferences("downloadcomplete", 0);
                    sPreferences.edit().putLong("refernece", id).commit();
                    //注册广播接收者，监听下载状态
                    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    receiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            try {
                                // A missing extra gives -1 and a missing stored id gives 0, so the
                                // two never match.
                                long refernece = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                                SharedPreferences sPreferences = context.getSharedPreferences("downloadcomplete", 0);
                                if (refernece == sPreferences.getLong("refernece", 0)) {
                                    File apk = new File(Environment
                                            .getExternalStorageDirectory()
                                            + "/Download/hgy.apk");
                                    // Installs only an archive with this package name and the same
                                    // signatures as the installed app; anything else is deleted.
                                    if (!isSignedLikeThisApp(context, apk.getAbsolutePath())) {
                                        QLogger.error("更新下载失败。。。");
                                        apk.delete();
                                        return;
                                    }
                                    Intent install = new Intent(Intent.ACTION_VIEW);
                                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    install.setDataAndType(
                                            Uri.fromFile(apk),
                                            "application/vnd.android.package-archive");
                                    context.startActivity(install);
                                } else {
                                    QLogger.error("更新下载失败。。。");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    registerReceiver(receiver, filter);
                }
            }
        }.start();
    }
    /**
     * Returns false for an unreadable archive, another package name, or no signatures;
     * Arrays.equals also requires the same count and order.
     */
    private boolean isSignedLikeThisApp(Context context, String archivePath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
        if (archive == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && archive.signatures != null
                    && archive.signatures.length > 0
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Removes a leftover hgy.apk from the public download folder; listFiles gives null when the
     * folder cannot be listed.
     */
    private void deleteFile(){
        File file = new File(Environment.getExternalStorageDirectory(),"Download");
        if(file.exists()){
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for(File f:files){
                if(f.getName().equals("hgy.apk")){
                    f.delete();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestStart(ApiRequest request) {

    }

    @Override
    public void onRequestProgress(ApiRequest request, int bytesLoaded, int totalBytes) {
    }

    @Override
    public void onRequestFinish(ApiRequest request, ApiResponse response, JsonObject data) {
        if(data==null) return;
        // Runs on every successful reply, so an old package is removed even when no update
        // follows.
        deleteFile();
        Version verons = GSONUtils.parseJsonOBJ(data,Version.class,"version");
        if(verons==null) return;
        // Any differing code, lower or higher, starts a download.
        if (versionCode == verons.getVersion_code()){
            Toast.makeText(UIUtils.getContext(),"已是最新版本",Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(UIUtils.getContext(),"已有新版本,将在wifi坏境下自动下载,更新后方可使用",Toast.LENGTH_SHORT).show();
            downLoadNewApk(verons.getDownload_url());
        }
    }

    @Override
    public void onRequestFailed(ApiRequest request, ApiResponse response, String error) {
        try {
            if (StringUtil.isNotEmpty(error)) {
                // Only all-digit errors become codes; a value too large for int throws and is
                // shown as a toast, as is any exception from SWUtils.
                if (TextUtils.isDigitsOnly(error)) {
                    Integer code = Integer.valueOf(error);
                    SWUtils.APIException(code);
                }
            }
        } catch (Exception e ){
            e.printStackTrace();
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
