package com.android.hgy.constant;

/**
 * code() returns the declared integer (0 to 3), not ordinal(), so reordering constants keeps the
 * codes.
 */
public enum ProblemStatus {
    ALL_MINE(0),
    COPY_TO_MINE(1),
    REPORT_BY_MINE(2),
    REFUSE_TO_MINE(3);

    private int status;

    ProblemStatus(int status) {
        this.status = status;
    }

    public int code() {
        return status;
    }
}
