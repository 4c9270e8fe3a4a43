package com.meldelix.utils;

/**
 * The session id of the logged-in user, set by BaseApplication.setUser.
 */
public class SingleSessionId {
    private static final SingleSessionId instance = new SingleSessionId();
    private volatile String session_id;

    public static SingleSessionId getInstance() {
        return instance;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
