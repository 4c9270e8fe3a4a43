/*
 * Integer codes for approval types, module entries, trip and expense approval actions, status
 * values and configuration choices, grouped by the blank lines and comments between them. Values
 * repeat across groups (1 is both ADMINISTRATIVE and TRIP_APPROVAL_SUBMIT), so a code only has
 * meaning together with the field or group it belongs to.
 */
package com.meldelix.utilsapp;

public class AppConsts {
    //配置审批类型
    public static final int ADMINISTRATIVE = 1;// 证件行政审批
    public static final int FINANCE = 2;// 成本审批

    /**
     * Module codes run 10 to 16 here, then continue at 18, 19, 20 and 27 further down.
     */
    public static final int SCHEDULE = 10;// 加派行程
    public static final int COST = 11;// 费用录入
    public static final int APPROVAL = 12;// 剩余待审批数量
    public static final int PERSONAL_COST_REPORT = 13;// 员工个人费用报表
    public static final int ORDER = 14;// 订单
    public static final int COMPANY_COST_REPORT = 15;// 公司费用报表
    public static final int DEPARTMENT = 16;// 行政部
    /**
     * Trip approval actions restart at 1, so they overlap the approval type codes above.
     */
    public static final int TRIP_APPROVAL_SUBMIT = 1;// 提交行程
    public static final int TRIP_APPROVAL_PASSED = 2;// 行程已通过
    public static final int TRIP_APPROVAL_REFUSE = 3;// 被拒绝
    public static final int TRIP_APPROVAL_RESUBMIT = 4;// 重新提交行程

    public static final int MESSAGE = 18; // 消息
    public static final int TRIP = 19; // 我的行程
    public static final int EXPENSE = 20; // 我的费用
    public static final int CHECK_IN = 27; // 办理值机

    /**
     * Expense approval actions use the same 1 to 4 as trip actions and add 5 for print.
     */
    public static final int EXPENSE_APPROVAL_SUBMIT = 1;// 提交费用申请
    public static final int EXPENSE_APPROVAL_PASSED = 2;// 费用已通过
    public static final int EXPENSE_APPROVAL_REFUSE = 3;// 被拒绝
    public static final int EXPENSE_APPROVAL_RESUBMIT = 4;// 重新提交费用申请
    public static final int EXPENSE_APPROVAL_PRINT_EXPENSE = 5;// 提交费用打印

    /**
     * Expense statuses are a separate scale from expense approval actions: passed is 1 here but 2
     * as an action, and waiting is 4.
     */
    public static final int EXPENSE_STATUS_NOT_SUBMIT = 0;
    public static final int EXPENSE_STATUS_PASSED = 1;
    public static final int EXPENSE_STATUS_REFUSE = 2;
    public static final int EXPENSE_STATUS_PRINT = 3;
    public static final int EXPENSE_STATUS_WAIT = 4;

    public static final int PURCHASE_PARTNER_WAIT = 0;

    public static final int PURCHASE_PARTNER_COMPLERE = 1;

    public static final int PURCHASE_PARTNER_REFUSE = 2;

    /**
     * Underway is 2 and finish is 1, so a larger number does not mean further progress.
     */
    public static final int TRIP_PURCHASE_WAIT = 0;

    public static final int TRIP_PURCHASE_FINISH = 1;

    public static final int TRIP_PURCHASE_UNDERWAY = 2;

    public static final int TRIP_DETAIL_PURCHASE_SUBMIT = 0;

    public static final int TRIP_DETAIL_PURCHASE_FINISH = 1;

    public static final int TRIP_STATUS_WAIT = 0;

    public static final int TRIP_STATUS_PASSED = 1;

    public static final int TRIP_STATUS_REFUSE = 2;

    /**
     * Values 0 and 2 are shared by many config fields; each field's own value 1 comes from
     * constants such as CONFIG_FILL_IN, CONFIG_REQUIRED and CONFIG_FREE, which all equal 1.
     */
    public static final int CONFIG_NO_OPEN = 0; // 不开放：配置项类型配置，开放配置，字段录入配置，审批内容配置，定制审批方式、审批单据类型、费用报表，不适用、差旅标准，航班里程累计、充值
    public static final int CONFIG_OPTIONAL = 2; // 可选(即非必需)：配置项类型配置，开放配置，字段录入配置，审批内容配置，定制审批方式、审批单据类型、费用报表，不适用、差旅标准，航班里程累计、充值

    public static final int CONFIG_ONE_DAY = 0;// 配置项类型配置：当日就返
    public static final int CONFIG_MANY_DAYS = 1;// 配置项类型配置：多天逐日返

    public static final int CONFIG_CHARGE = 0;
    public static final int CONFIG_DEPARTMENT = 1;// 配置项类型配置：部       门
    public static final int CONFIG_PROJECT = 2;// 配置项类型配置：项       目

    public static final int CONFIG_FILL_IN = 1;// 开放配置：开放分阶，开放创建人/智能识别，开放填单人/仅经理填单人，开放录入酒店

    public static final int CONFIG_REQUIRED = 1;// 字段录入配置：必    填

    public static final int CONFIG_SINGLE_CITY = 0;// 审批内容配置：单城市
    public static final int CONFIG_MANY_CITYS = 1;// 审批内容配置：多城市

    public static final int CONFIG_ADMIN_FILL = 2;// 定制审批方式：行政帮填
    public static final int CONFIG_ADMIN_IN_FILL = 3;// 定制审批方式：行政定制填单

    public static final int CONFIG_FREE = 1;// 差旅标准：自    由
}
