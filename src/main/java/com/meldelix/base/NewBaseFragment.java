package com.meldelix.base;

import android.support.v4.app.Fragment;

import com.meldelix.dataservice.service.ApiService;

/**
 * 通过api服务请求数据的fragment基类
 */
public abstract class NewBaseFragment extends Fragment {
    private ApiService apiService;

    public ApiService getApiService() {
        if (apiService == null) {
            apiService = (ApiService) BaseApplication.getInstance().getService("api");
        }
        return apiService;
    }
}
