package com.android.hgy.constant;

/**
 * Codes are the strings "1" to "3", not ints, so compare code() with String equals.
 */
public enum ProjectStatus {
    P_HOUSE("1"),
    P_ROAD("2"),
    P_BRIDGE("3");

    private String status;

    ProjectStatus(String status) {
        this.status = status;
    }

    public String code() {
        return status;
    }
}
