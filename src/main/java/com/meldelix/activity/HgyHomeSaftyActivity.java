/*
 * Runs the safety-problem screen, a twin of the quality screen that uses the type string "-1" and
 * HomeSaftyFragment. Five tabs sit over a ViewPager fed by HomeSaftyAdapter, and tab taps and page
 * swipes keep each other on the same index. The title-bar button opens a popup menu. Its filter
 * entries set HomeSaftyFragment.status, change the title and post a ProblemEvent with "-1". Its
 * add-issue entry opens building or area selection, depending on the current project's type.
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
import com.meldelix.main.fragment.HomeSaftyFragment;
import com.meldelix.pager.TabEntity;
import com.meldelix.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HgyHomeSaftyActivity extends HgyBaseActivity {
    private CommonTabLayout commonTabLayout;
    private ViewPager viewPager;

    @Override
    protected void setUpContentView() {
        // Same layout as the quality screen, with a different title. The icon change marks the add
        // button as a menu opener here.
        setContentView(R.layout.activity_schedule_management, R.string.schedule_safty, 4);
        imgAdd.setImageResource(R.mipmap.icon_more);
    }

    @Override
    protected void initUI() {
        commonTabLayout = (CommonTabLayout) findViewById(R.id.commtablayout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // "-1" is the type string shared by the adapter, the posted events and the add-issue
        // bundle. Changing it in one place alone would split the pages from the menu actions.
        viewPager.setAdapter(new HomeSaftyAdapter(getSupportFragmentManager(),
                "-1"));
        // The tab index is used directly as the page index, so these five titles must stay in the
        // adapter's page order: pending rectification, pending acceptance, accepted, overdue,
        // closed.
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
                // Tab index 3 (overdue) shows page 3. Reselecting the current tab does nothing.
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
                // Mirrors a swipe back onto the tab strip so the highlighted tab matches the
                // visible page.
                commonTabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The screen opens on pending rectification.
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onAddBtnClick(View v) {
        showPop(v);
    }

    @Override
    protected void initData() {

    }

    /**
     * Inflates the same menu resource as the quality screen into a new PopupMenu, anchored to the
     * pressed view, on every call.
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
                        setUpTitle("安全-我报告的");
                        // The status is assigned first and the event posted second, so a
                        // subscriber that reads HomeSaftyFragment.status when the event arrives
                        // gets the chosen filter.
                        HomeSaftyFragment.status = ProblemStatus.REPORT_BY_MINE;
                        EventBus.getDefault().post(new Event.ProblemEvent("-1"));
                        break;
                    case R.id.copy_my: // 抄送我的
                        setUpTitle("安全-抄送我的");
                        HomeSaftyFragment.status = ProblemStatus.COPY_TO_MINE;
                        EventBus.getDefault().post(new Event.ProblemEvent("-1"));
                        break;
                    case R.id.refuse_my:// 拒绝我的
                        setUpTitle("安全-拒绝我的");
                        HomeSaftyFragment.status = ProblemStatus.REFUSE_TO_MINE;
                        EventBus.getDefault().post(new Event.ProblemEvent("-1"));
                        break;
                    case R.id.my_all: // 全部问题
                        setUpTitle("安全-全部问题");
                        HomeSaftyFragment.status = ProblemStatus.ALL_MINE;
                        EventBus.getDefault().post(new Event.ProblemEvent("-1"));
                        break;
                    case R.id.add_issue: //添加问题
                        // A missing current project stops here with a toast instead of opening a
                        // selection screen.
                        Project bean = BaseApplication.getmCurrentProInfo();
                        if (bean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("_type", "-1");
                            // A null project type does not throw, because equals is called on the
                            // constant. Such a project is routed to area selection. House projects
                            // go to building selection instead.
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
