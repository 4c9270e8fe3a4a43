/*
 * Fixes the status filter sent by the base worker-list fragment's request at 5.
 */
package com.meldelix.fragment.workgroupstatus;

/**
 * 离职人员列表
 */
public class LeaveWorkersListFragment extends WorkgroupStatusFragment {
    @Override
    public int getWorkersListStatus() {
        return 5;
    }
}
