/*
 * Fixes the status filter sent by the base worker-list fragment's request at 1.
 */
package com.meldelix.fragment.workgroupstatus;

/**
 * 在线员工列表
 */

public class OnLineWorkersListFragment extends WorkgroupStatusFragment {
    @Override
    public int getWorkersListStatus() {
        return 1;
    }
}
