/*
 * Registers the fragment with EventBus in onCreate only if it has a public one-argument @Subscribe
 * method, unregisters it in onDestroy, and looks up the api service on first use.
 */
package com.meldelix.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meldelix.dataservice.service.ApiService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * 通过api服务请求数据的fragment基类
 */
public abstract class NewBaseFragment extends Fragment {
    private ApiService apiService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scans public methods, inherited ones included; registering with no subscriber would make
        // EventBus throw.
        for (Method m : getClass().getMethods()) {
            if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1) {
                EventBus.getDefault().register(this);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public ApiService getApiService() {
        if (apiService == null) {
            // Fetched under the name "api" once and kept for the fragment's lifetime.
            apiService = (ApiService) BaseApplication.getInstance().getService("api");
        }
        return apiService;
    }
}
