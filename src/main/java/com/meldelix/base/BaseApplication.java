/*
 * Set up once per process in onCreate, which stores the singleton, starts the image loader and the
 * upload service, and places the bundled city database among the private files. Project selection
 * lives in static fields that any screen can read or change, and the session id is handed to
 * SingleSessionId. Network code takes the Retrofit DataSource after a call to getAppContext(), and
 * other services come from the DataServiceManager by name.
 */
package com.meldelix.base;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.Player.Core.PlayerClient;
import com.meldelix.R;
import com.meldelix.api.DataSource;
import com.meldelix.api.WholeApi;
import com.meldelix.dataservice.base.DataServiceManager;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.domain.responsedata.User;
import com.meldelix.service.UploadQuestionService;
import com.meldelix.utils.SingleSessionId;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: the current project, the logged-in session, the server access (Retrofit
 * dataSource and the DataServiceManager services) and the exit broadcast.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    /**
     * Static, so the selection is shared by every screen and lasts only as long as the process.
     */
    private static String proID;
    private static String mCurrentProName;
    private static Project mCurrentProInfo;

    /** Follows WholeApi.getApiDomain(); getAppContext() rebuilds it when the domain changes. */
    public volatile DataSource dataSource;
    private String dataSourceDomain;
    private final DataServiceManager dataServiceManager = new DataServiceManager();
    private PlayerClient playerclient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance() and the static helpers work for anything started below.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        startService(new Intent(this, UploadQuestionService.class));
        copyCityDb();
    }

    /** AddressDao's city table (t_sys_addr) ships as res/raw/address.db; placed in files/ once. */
    private void copyCityDb() {
        // The existence check limits the copy to first launch; once the file exists, this method
        // does not overwrite it.
        if (getFileStreamPath("address.db").exists()) return;
        try (InputStream in = getResources().openRawResource(R.raw.address);
             OutputStream out = openFileOutput("address.db", MODE_PRIVATE)) {
            byte[] b = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at end of stream;
            // try-with-resources closes both streams even when a write throws.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static BaseApplication getContext() {
        return instance;
    }

    public static BaseApplication getAppContext() {
        instance.followDomain();
        return instance;
    }

    /**
     * Synchronized so two threads that see a new domain at the same time build the client only
     * once.
     */
    private synchronized void followDomain() {
        String domain = WholeApi.getApiDomain();
        // Compares the fresh domain with the field, so the first call, when dataSourceDomain is
        // still null, builds the client.
        if (domain.equals(dataSourceDomain)) {
            return;
        }
        // The base URL is cut after the last slash, so a domain a/b/c becomes a/b/. The raw-bytes
        // converter is added before Gson because Retrofit uses the first factory that accepts a
        // body type.
        dataSource = new Retrofit.Builder()
                .baseUrl(domain.substring(0, domain.lastIndexOf('/') + 1))
                .addConverterFactory(new RawBytesConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(DataSource.class);
        dataSourceDomain = domain;
    }

    /** Posts a @Body byte[] as it is. */
    private static class RawBytesConverterFactory extends Converter.Factory {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Returning null passes every other body type on to the next factory, Gson.
            if (type != byte[].class) {
                return null;
            }
            return new Converter<byte[], RequestBody>() {
                @Override
                public RequestBody convert(byte[] value) {
                    return RequestBody.create(MediaType.parse("application/octet-stream"), value);
                }
            };
        }
    }

    public Object getService(String name) {
        return dataServiceManager.getService(name);
    }

    public static void setUser(User user) {
        // Only the session id is taken from the user; nothing else in User is stored here.
        SingleSessionId.getInstance().setSession_id(user.getSession_id());
    }

    /** Tells the main screen to go back to login. */
    public static void ExitApp() {
        LocalBroadcastManager.getInstance(instance).sendBroadcast(new Intent("haogone.app.exit"));
    }

    public static String getProID() {
        return proID;
    }

    public static void setProID(String proID) {
        BaseApplication.proID = proID;
    }

    public static String getmCurrentProName() {
        return mCurrentProName;
    }

    public static void setmCurrentProName(String mCurrentProName) {
        BaseApplication.mCurrentProName = mCurrentProName;
    }

    public static Project getmCurrentProInfo() {
        return mCurrentProInfo;
    }

    public static void setmCurrentProInfo(Project mCurrentProInfo) {
        BaseApplication.mCurrentProInfo = mCurrentProInfo;
    }

    public PlayerClient getPlayerclient() {
        return playerclient;
    }

    public void setPlayerclient(PlayerClient playerclient) {
        this.playerclient = playerclient;
    }
}
