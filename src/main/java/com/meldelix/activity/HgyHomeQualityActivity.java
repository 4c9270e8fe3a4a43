/*
 * Runs the quality-problem screen: five tabs over a ViewPager whose pages come from a
 * HomeSaftyAdapter built with the type string "-2". Tapping a tab moves the pager, and swiping the
 * pager moves the tab strip, so both stay on the same index. The title-bar button opens a popup
 * menu. Its filter items retitle the screen, set the static HomeQualityFragment.status and post a
 * ProblemEvent carrying "-2". Its add-issue item sends the user to building or area selection,
 * depending on the current project's type.
 */
package com.meldelix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.android.hgy.constant.ProblemStatus;
import com.android.hgy.constant.ProjectStatus;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.meldelix.R;
import com.meldelix.base.BaseApplication;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.event.Event;
import com.meldelix.main.adapter.HomeSaftyAdapter;
import com.meldelix.main.fragment.HomeQualityFragment;
import com.meldelix.pager.TabEntity;
import com.meldelix.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HgyHomeQualityActivity extends HgyBaseActivity {

    private CommonTabLayout commonTabLayout;
    private ViewPager viewPager;

    @Override
    protected void setUpContentView() {
        // The same layout and trailing argument are used by the safety screen. The add button's
        // icon is swapped for a "more" icon because on this screen the button opens a menu.
        setContentView(R.layout.activity_schedule_management, R.string.schedule_quality, 4);
        imgAdd.setImageResource(R.mipmap.icon_more);
    }

    @Override
    protected void initUI() {
        commonTabLayout = (CommonTabLayout) findViewById(R.id.commtablayout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The "-2" passed here is the same string posted in every ProblemEvent and put into the
        // add-issue bundle, so the pages and the menu actions all refer to one problem type.
        viewPager.setAdapter(new HomeSaftyAdapter(getSupportFragmentManager(),
                "-2"));
        // Tab order must match the adapter's page order, because tab index i goes straight to
        // setCurrentItem(i). The titles read: pending rectification, pending acceptance, accepted,
        // overdue, closed.
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>(5);
        mTabEntities.add(new TabEntity("待整改"));
        mTabEntities.add(new TabEntity("待验收"));
        mTabEntities.add(new TabEntity("已验收"));
        mTabEntities.add(new TabEntity("已逾期"));
        mTabEntities.add(new TabEntity("已关闭"));
        commonTabLayout.setTabData(mTabEntities);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Selecting tab 2 (accepted) shows page 2. The page listener below sends swipes
                // back to the strip.
                viewPager.setCurrentItem(i);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the highlighted tab in step when the user swipes instead of tapping.
                commonTabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Opens on the first tab, pending rectification.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onAddBtnClick(View v) {
        // The view passed on becomes the anchor of the popup.
        showPop(v);
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds a new PopupMenu, anchored to the tapped view, on every call. All menu actions run
     * inside the item listener.
     */
    public void showPop(View v) {
        //创建弹出式菜单对象
        PopupMenu popup = new PopupMenu(this, v);//第二个参数是绑定的那个view
        //获取菜单填充器
        MenuInflater inflater = getMenuInflater();
        //填充菜单
        inflater.inflate(R.menu.schedule_safty, popup.getMenu());
        //绑定菜单项的点击事件
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.my_report:// 我报告的
                        setUpTitle("质量-我报告的");
                        // The static field is set before the event is posted, so a subscriber that
                        // reads it while handling the event sees the new filter. The four filter
                        // cases differ only in the title and the status value.
                        HomeQualityFragment.status = ProblemStatus.REPORT_BY_MINE;
                        EventBus.getDefault().post(new Event.ProblemEvent("-2"));
                        break;
                    case R.id.copy_my: // 抄送我的
                        setUpTitle("质量-抄送我的");
                        HomeQualityFragment.status = ProblemStatus.COPY_TO_MINE;
                        EventBus.getDefault().post(new Event.ProblemEvent("-2"));
                        break;
                    case R.id.refuse_my:// 拒绝我的
                        setUpTitle("质量-拒绝我的");
                        HomeQualityFragment.status = ProblemStatus.REFUSE_TO_MINE;
                        EventBus.getDefault().post(new Event.ProblemEvent("-2"));
                        break;
                    case R.id.my_all: // 全部问题
                        setUpTitle("质量-全部问题");
                        HomeQualityFragment.status = ProblemStatus.ALL_MINE;
                        EventBus.getDefault().post(new Event.ProblemEvent("-2"));
                        break;
                    case R.id.add_issue: //添加问题
                        // With no current project, no screen opens and a toast asks the user to
                        // pick a project first.
                        Project bean = BaseApplication.getmCurrentProInfo();
                        if (bean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("_type", "-2");
                            // The comparison is called on the constant, so a null project type
                            // falls to the area branch instead of throwing. House projects choose
                            // a building and all other projects choose an area. Both receive "-2"
                            // under "_type".
                            if (ProjectStatus.P_HOUSE.code().equals(bean.getProject_type())) {
                                openActivity(HgySelectBuildingActivity.class, bundle);
                            } else {
                                openActivity(HgySelectAreaActivity.class, bundle);
                            }

                        } else {
                            ToastUtils.showToast("请先选择项目");
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        //显示菜单
        popup.show();
    }

}
