/*
 * Team attendance screen: the title comes from the team_name extra. Three fragments, each given
 * the same intent extras, sit under a segmented tab bar that switches them inside one container.
 */
package com.meldelix.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;
import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.fragment.workgroupstatus.WorkgroupStatusLeaveFragment;
import com.meldelix.fragment.workgroupstatus.WorkgroupStatusOfflineFragment;
import com.meldelix.fragment.workgroupstatus.WorkgroupStatusOnlineFragment;
import com.meldelix.utils.ViewFindUtils;

import java.util.ArrayList;

/**
 * 班组 -- 员工考勤页面
 */


public class WokerStatusActivity extends HgyBaseActivity {

    public static final String STATUS_ON = "1"; // 上班状态
    public static final String STATUS_OFF = "4"; // 下班状态
    public static final String STATUS_LEAVE = "5"; // 中间离岗
    /**
     * Tab titles pair with mFragments2 by index: first the online fragment, then the leave
     * fragment, then the offline fragment.
     */
    private static final String[] TITLE = {"上班中", "已下班", "未打卡"};

    private View mDecorView;

    private Bundle mBundle;
    private String teamName;
    private ArrayList<Fragment> mFragments2 = new ArrayList<>();

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_wrokgroup_status_sort, R.string.workgroup_title, 0);
        // Kept so initData can find the tab bar; setUpContentView therefore has to run before
        // initData.
        mDecorView = this.getWindow().getDecorView();
    }

    @Override
    protected void initUI() {

        mBundle = getIntent().getExtras();
        teamName = getIntent().getStringExtra("team_name");

        setUpTitle(teamName);


    }

    @Override
    protected void initData() {
        WorkgroupStatusOnlineFragment workerStatusGoSortFragment = new WorkgroupStatusOnlineFragment();
        WorkgroupStatusLeaveFragment workgroupStatusLeaveFragment = new WorkgroupStatusLeaveFragment();
        WorkgroupStatusOfflineFragment workgroupStatusOfflineFragment = new WorkgroupStatusOfflineFragment();

        // All three fragments get the same Bundle of the opening Intent's extras, team_name
        // included.
        workerStatusGoSortFragment.setArguments(mBundle);
        workgroupStatusLeaveFragment.setArguments(mBundle);
        workgroupStatusOfflineFragment.setArguments(mBundle);
        mFragments2.add(workerStatusGoSortFragment);
        mFragments2.add(workgroupStatusLeaveFragment);
        mFragments2.add(workgroupStatusOfflineFragment);
        SegmentTabLayout tabLayoutTwo = (SegmentTabLayout) ViewFindUtils.find(mDecorView, R.id.tl_4);
        // The tab bar shows the three fragments inside fl_change as tabs are chosen, matching
        // TITLE by position.
        tabLayoutTwo.setTabData(TITLE, this, R.id.fl_change, mFragments2);

    }

    @Override
    protected void initEvent() {

    }
}
