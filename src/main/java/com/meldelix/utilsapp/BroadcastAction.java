/*
 * String constants for broadcast actions that signal UI and data changes across the app, such as
 * hiding a red dot, refreshing bookings, config, trip or expense changes, location changes and
 * finishing an activity. Senders and receivers match only on identical strings, so both sides
 * should refer to these constants.
 */
package com.meldelix.utilsapp;

public class BroadcastAction {
    //隐藏红点
    public static final String HIDE_RED_FOT = "com.qcec.columbus.action.HIDE_RED_FOT";
    //重新刷新预定
    public static final String REFRESH_BOOKING = "com.qcec.columbus.action.REFRESH_BOOKING" ;
    //配置更改
    public static final String CONFIG_CHANGE = "com.qcec.columbus.action.CONFIG_CHANGE" ;
    //行程变化
    public static final String TRIP_CHANGE = "com.qcec.columbus.action.TRIP_CHANGE";
    //行程批量操作
    public static final String TRIP_BATCH = "com.qcec.columbus.action.TRIP_BATCH";
    //费用变化
    public static final String EXPENSE_CHANGE = "com.qcec.columbus.action.EXPENSE_CHANGE" ;
    //费用批量操作
    public static final String EXPENSE_BATCH = "com.qcec.columbus.action.EXPENSE_BATCH";
    //未分类费用变化
    public static final String UNCLASSED_COST_CHANGE = "com.qcec.columbus.action.UNCLASSED_COST_CHANGE";
    //行程列表变化
    public static final String SCHEDULE_LIST_CHANGE = "com.qcec.columbus.action.SCHEDULE_LIST_CHANGE";
    public static final String APPROVAL_TOTAL_CHANGE = "com.qcec.columbus.action.APPROVAL_TOTAL_CHANGE";
    /**
     * The constant name ends in ACTION but the string value does not.
     */
    public static final String LOCATION_CHANGED_ACTION = "com.qcec.columbus.action.LOCATION_CHANGED";
    //结束activity
    public static final String FINISH_ACTIVITY = "com.qcec.columbus.action.FINISH_ACTIVITY";
}
