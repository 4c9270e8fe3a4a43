/*
 * Hands out one lazily built service per name: "http", "api" or "image". Synchronized calls keep
 * each one a single shared instance, and any other name is logged and returns null.
 */
package com.meldelix.dataservice.base;

import com.meldelix.dataservice.service.ApiService;
import com.meldelix.dataservice.service.HttpService;
import com.meldelix.dataservice.service.ImageService;
import com.meldelix.utilstv.QCLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DataServiceManager  {
	private ApiService apiService;
	private HttpService httpService;
	private ImageService imageService;

	public synchronized void stop(){

	}

	public synchronized  Object getService(final String name){
		// Each call builds a pool with 2 core threads, 6 maximum and a 60 s idle time, used only
		// by a service created on this call; its unbounded queue keeps it at two threads.
		ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 6, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		if("http".equals(name)){
			if(httpService == null){
				httpService = new HttpService(threadPoolExecutor);
			}
			return httpService;
		}

		if("api".equals(name)){
			if(apiService == null){
				apiService = new ApiService(threadPoolExecutor);
			}
			return apiService;
		}

		if("image".equals(name)){
			if(imageService == null){
				imageService = new ImageService(threadPoolExecutor);
			}
			return imageService;
		}

		QCLog.e("unknown service \"" + name + "\"");
		return null;
	}

}
