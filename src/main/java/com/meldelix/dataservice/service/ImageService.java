package com.meldelix.dataservice.service;

import java.util.concurrent.ThreadPoolExecutor;

public class ImageService {
    private final ThreadPoolExecutor executor;

    public ImageService(ThreadPoolExecutor executor) {
        this.executor = executor;
    }
}
