package com.android.hgy.constant;

/**
 * code() returns the declared integer (0 to 3), not ordinal(), so reordering constants keeps the
 * codes.
 */
public enum CheckStatus {
    NO(0),
    OK(1),
    BACK(2),
    MARK(3);

    private int status;

    CheckStatus(int status) {
        this.status = status;
    }

    public int code() {
        return status;
    }
}
