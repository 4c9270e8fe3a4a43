package com.meldelix.holder;

/**
 * 按姓氏分组的工人列表的一行, 与搜索结果的行相同
 */
public class WorkGroupSortHolder extends WorkGroupSearchHolder {
}
