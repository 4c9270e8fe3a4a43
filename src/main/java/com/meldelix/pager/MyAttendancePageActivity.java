/*
 * Hosts a three-tab swipe screen whose pages come from AttendanceFragmentFactory by position.
 * onCreate registers the activity with AppManager, inflates the layout and then wires the pager,
 * adapter and tab strip, in that order because initView uses the views that findViewById stores.
 * When a tab is selected, the page's fragment is fetched again from the factory and asked to load
 * its data; the second tab also expands its list. The left title view closes the screen.
 */
package com.meldelix.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStripExtends;
import com.meldelix.R;
import com.meldelix.base.BaseFragment;
import com.meldelix.factory.AttendanceFragmentFactory;
import com.meldelix.utils.AppManager;
import com.meldelix.utils.DensityUtil;

public class MyAttendancePageActivity extends FragmentActivity {

    private ViewPager pager;
    private PagerSlidingTabStripExtends tabs;
    /**
     * Tab titles, indexed by page position; their count also sets the page count.
     */
    private static final String[] TITLE = {"公司", "班组" ,"工人"};
    protected static final int NODATA = 4;

    private DisplayMetrics dm;
    private TextView mViewLeft;


    /**
     * Uses the int overload of the framework findViewById, so this no-argument method does not
     * call itself.
     */
    private void findViewById() {
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_page_myattendance);
        pager = (ViewPager) this.findViewById(R.id.pager);
        tabs = (PagerSlidingTabStripExtends) this.findViewById(R.id.tabs);
        // 设置 title
        TextView tvTitle = (TextView) findViewById(R.id.title_tv);
        tvTitle.setText("我的关注");
        mViewLeft = ((TextView) findViewById(R.id.title_left));
    }

    private void initView() {
        // The adapter fetches each page's fragment from the factory on demand.
        FragmentPagerAdapter adapter = new TabPageAdapter(getSupportFragmentManager()// 因为是Fragment而不是Activity所以要SupportFragmentManager
        );
        // Kept for the sp-to-pixel text size conversion below.
        dm = getResources().getDisplayMetrics();
        // 将适配器设置给ViewPage
        pager.setAdapter(adapter);
        pager.setCurrentItem(0);
        // 将pager设置给 tabs
        tabs.setViewPager(pager);
        // 设置下划线的样式
        tabs.setShouldExpand(true);
        tabs.setIndicatorColor(getResources().getColor(R.color.titleRed));// 下划线颜色
        tabs.setIndicatorHeight(DensityUtil.dip2px(getApplicationContext(), 2));
        // Converts 4 dp to pixels for the current screen; at a density of 2.0 this gives 8 px.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // Converts 16 sp to pixels and drops the fraction, so 16 sp at a scaled density of 1.5
        // gives 24.
        tabs.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 16, dm));

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 切换页面时加载当前页的数据
                Fragment f = AttendanceFragmentFactory.getFragment(position);
                // Non-BaseFragment pages and pages without a loading pager are skipped, so nothing
                // loads for them.
                BaseFragment fragmentCurrentShow = f instanceof BaseFragment ? (BaseFragment) f : null;
                if (fragmentCurrentShow != null && fragmentCurrentShow.getLoadingPager() != null) {
                    fragmentCurrentShow.getLoadingPager().loadData();
                    // Only the second tab's fragment expands its list after loading.
                    if(position==1){
                        fragmentCurrentShow.expandEXListView();
                    }
                }
            }

        });

        // 点击事件
        mViewLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    class TabPageAdapter extends FragmentPagerAdapter {

        public TabPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment baseFragment = AttendanceFragmentFactory.getFragment(position);
            return baseFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the three titles even for a position past the end.
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the screen with AppManager before any views are set up.
        AppManager.getInstance().addActivity(this);
        findViewById();
        initView();
    }


}
