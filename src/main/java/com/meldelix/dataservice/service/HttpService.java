package com.meldelix.dataservice.service;

import java.util.concurrent.ThreadPoolExecutor;

public class HttpService {
    private final ThreadPoolExecutor executor;

    public HttpService(ThreadPoolExecutor executor) {
        this.executor = executor;
    }
}
