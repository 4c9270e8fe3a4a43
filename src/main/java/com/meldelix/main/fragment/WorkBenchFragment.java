/*
 * Hosts a three-tab workbench: a CommonTabLayout header above a ViewPager whose pages come from
 * WorkBenchAdapter, with each one kept in step with the other. Selecting a page records its index
 * and refreshes that page when it is the second one. EventBus events from elsewhere can trigger
 * the same refresh or set a badge count on the second tab. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy.
 */
package com.meldelix.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.meldelix.R;
import com.meldelix.event.Event;
import com.meldelix.main.adapter.WorkBenchAdapter;
import com.meldelix.pager.TabEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WorkBenchFragment extends Fragment {
    private CommonTabLayout commonTabLayout;//顶部的选项卡视图
    private ViewPager viewPager;//内容的容器
    //选中单页索引
    private int selectCurrentPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.fragment_workbench, container, false);
        commonTabLayout = (CommonTabLayout) mRoot.findViewById(R.id.commtablayout);
        viewPager = (ViewPager) mRoot.findViewById(R.id.view_pager);
        viewPager.setAdapter(new WorkBenchAdapter(getChildFragmentManager()));
        // Keeps one page on each side of the current one alive, so from the middle page both
        // neighbours stay loaded.
        viewPager.setOffscreenPageLimit(1);


        ArrayList<CustomTabEntity> mList = new ArrayList<>(3);
        mList.add(new TabEntity("信息"));
        mList.add(new TabEntity("安全质量"));
        mList.add(new TabEntity("任务"));
        commonTabLayout.setTabData(mList);
        // Tab taps move the pager and page changes move the tab, so both routes end on the same
        // index.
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
                selectCurrentPosition = position;
                commonTabLayout.setCurrentTab(position);
                refreshData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
        return mRoot;
    }

    /**
     * Only index 1, the second tab, is refreshed. The page is looked up by selectCurrentPosition,
     * which equals position when called from onPageSelected.
     */
    private void refreshData(int position) {
        if (position == 1) {
            ((WorkBenchAdapter) viewPager.getAdapter()).getItem(selectCurrentPosition).onRefreshBegin();
        }
    }

    /**
     * A menu event refreshes the current page, which has an effect only while the second tab is
     * showing.
     */
    @Subscribe
    public void onEventMainThread(Event.MenuEvent event) {
        refreshData(selectCurrentPosition);
    }

    @Subscribe
    public void onEventMainThread(Event.NumberChanged event) {
        if (event != null) {
            // A count above zero shows a badge on the second tab (for example, 3 shows 3); zero or
            // a negative count hides it.
            if (event.number > 0) {
                commonTabLayout.showMsg(1, event.number);
            } else {
                commonTabLayout.hideMsg(1);
            }
        }
    }
}
