package com.meldelix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.hgy.mode.BaseMode;
import com.android.hgy.rxjava.HgyObserver;
import com.meldelix.base.BaseApplication;
import com.meldelix.dao.UploadDao;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.utils.Base64;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Runs one endless upload thread started in onCreate; queued rows leave the dao only after the
 * server reports success.
 */
public class UploadQuestionService extends Service {

    private UploadDao dao;

    @Override
    public void onCreate() {
        super.onCreate();
        dao = new UploadDao(this.getApplicationContext());
        new UploadTask().start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so the system recreates the service after killing it, and onCreate starts a new
        // upload thread.
        return Service.START_STICKY;
    }

    /**
     * Any connected network counts; the network type is not checked.
     */
    private boolean isNetWorkActive() {
        ConnectivityManager manager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        if (null != manager) {
            NetworkInfo[] info = manager.getAllNetworkInfo();
            if (null != info) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 执行上传的操作
     */
    private class UploadTask extends Thread {
        @Override
        public void run() {
            // Waits 10 s after each pass, so rows that failed to upload are retried every 10 s.
            while (true) {
                List<Project> listQues = dao.getUploadsList();
                if(listQues!=null&&listQues.size()>0){
                    if (isNetWorkActive()){
                        for(Project project : listQues){
                            uploadData(project);
                        }
                        try {
                            sleep(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }else{
                        try {
                            sleep(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    try {
                        sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void uploadData(final Project project) {
        if(project ==null){
            return;
        }
        // The stored project name holds the Base64 payload; its decoded bytes are what is sent.
        byte [] encrypts =Base64.decodeBase64(project.getProject_name());
        BaseApplication.getAppContext().dataSource.onServerAction(encrypts).subscribe(new HgyObserver<BaseMode>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseMode mode) {
                if(mode!=null&&mode.isSuccess()){
                    dao.delete(project.getProject_id()+"");
                }

            }

            @Override
            public void onError(Throwable e) {

            }
        });

    }
}
