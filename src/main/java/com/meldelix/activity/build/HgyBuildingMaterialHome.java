/*
 * Hosts the three acceptance tabs: a tab strip and a ViewPager whose pages are
 * BuildingMaterialFragment instances. Each listener forwards a selection to the other widget, so
 * tapping a tab turns the page and swiping a page highlights the tab. The adapter passes the page
 * position as the fragment's "_data" argument, which the fragment uses to choose which list to
 * load.
 */
package com.meldelix.activity.build;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.pager.TabEntity;

import java.util.ArrayList;

public class HgyBuildingMaterialHome extends HgyBaseActivity {

    private CommonTabLayout commonTabLayout;
    private ViewPager viewPager;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_schedule_management, R.string.check_list);
    }

    @Override
    protected void initUI() {
        commonTabLayout = findViewById(R.id.commtablayout);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new BuildingMateriaHomeAdapter(getSupportFragmentManager()));
        // Tab order must match the fragment's tab indexes: 0 unaccepted, 1 passed, 2 returned.
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>(3);
        tabEntities.add(new TabEntity("未验收"));
        tabEntities.add(new TabEntity("已通过"));
        tabEntities.add(new TabEntity("退回"));
        commonTabLayout.setTabData(tabEntities);

        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                commonTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
     * position, so arguments are set once per created page.
     */
    class BuildingMateriaHomeAdapter extends FragmentPagerAdapter {

        public BuildingMateriaHomeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BuildingMaterialFragment fragment = new BuildingMaterialFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("_data", position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // Must equal the three tab entries added in initUI, or tab and page positions fall out
            // of step.
            return 3;
        }
    }
}
