/*
 * Shows attendance as three segmented tabs, for company, team and worker, and each tab switches in
 * its own fragment. setUpContentView inflates the layout and keeps the decor view, and initUI
 * later searches that view for the tab bar, so setUpContentView must run before initUI. onResume
 * and onPause report the screen's sessions to MobclickAgent.
 */
package com.meldelix.pager;

import android.support.v4.app.Fragment;
import android.view.View;

import com.flyco.tablayout.SegmentTabLayout;
import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.fragment.pagerattendance.AttendanceCompanyTwoFragment;
import com.meldelix.fragment.pagerattendance.AttendancePersonalFragment;
import com.meldelix.fragment.pagerattendance.AttendanceTeamFragment;
import com.meldelix.utils.ViewFindUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AttendanceOtherActivity extends HgyBaseActivity {
    /**
     * Titles are matched by index to the fragments added in initUI, so both must keep the same
     * order and count. 公司 shows AttendanceCompanyTwoFragment, 班组 shows AttendanceTeamFragment and
     * 工人 shows AttendancePersonalFragment.
     */
    private static final String[] TITLE = {"公司", "班组", "工人"};
    private ArrayList<Fragment> mFragments2 = new ArrayList<>();
    private View mDecorView;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_attendance_other_layout,R.string.attendance,0);
        mDecorView = getWindow().getDecorView();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initUI() {
        mFragments2.add(new AttendanceCompanyTwoFragment());
        mFragments2.add(new AttendanceTeamFragment());
        mFragments2.add(new AttendancePersonalFragment());
        SegmentTabLayout tl4 = ViewFindUtils.find(mDecorView, R.id.tl_4);
        // 点击标签时在 fl_change 中切换对应的 Fragment
        tl4.setTabData(TITLE, this, R.id.fl_change, mFragments2);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
