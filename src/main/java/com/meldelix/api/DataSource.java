/*
 * Sends a raw byte body by POST to the relative path app and returns BaseMode.
 */
package com.meldelix.api;

import com.android.hgy.mode.BaseMode;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DataSource {
    @POST("app")
    Observable<BaseMode> onServerAction(@Body byte[] result);
}
