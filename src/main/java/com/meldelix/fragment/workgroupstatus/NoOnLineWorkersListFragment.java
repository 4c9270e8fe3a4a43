/*
 * Fixes the status filter sent by the base worker-list fragment's request at 4.
 */
package com.meldelix.fragment.workgroupstatus;

/**
 * 非在线员工列表
 */

public class NoOnLineWorkersListFragment extends WorkgroupStatusFragment {
    @Override
    public int getWorkersListStatus() {
        return 4;
    }
}
