/*
 * Accepts a thread pool but keeps no reference to it and has no behaviour.
 */
package com.meldelix.dataservice.service;

import java.util.concurrent.ThreadPoolExecutor;

public class ImageService {

    public ImageService(ThreadPoolExecutor executor) {
    }
}
