/*
 * Eager singleton that hands each RequestTask to the shared normal pool, the same pool
 * RecordFragment uses.
 */
package com.meldelix.net;

import com.meldelix.http.RequestTask;
import com.meldelix.main.ThreadPoolFact;

public class RequestQueue {
    private static final RequestQueue instance = new RequestQueue();

    public static RequestQueue getInstance() {
        return instance;
    }

    public void add(RequestTask task) {
        ThreadPoolFact.getNormalPool().execute(task);
    }
}
