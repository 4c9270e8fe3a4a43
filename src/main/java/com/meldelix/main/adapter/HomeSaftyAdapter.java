/*
 * Builds a fixed five-page pager whose pages all come from one fragment class, chosen by the type
 * string given to the constructor. "-2" gives HomeQualityFragment pages, and any other value, null
 * included, gives HomeSaftyFragment pages. Each page gets its own index as the "_data" int
 * argument. Making an adapter also resets the static status field of both fragment classes.
 */
package com.meldelix.main.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.android.hgy.constant.ProblemStatus;
import com.meldelix.main.fragment.HomeQualityFragment;
import com.meldelix.main.fragment.HomeSaftyFragment;

public class HomeSaftyAdapter extends FragmentPagerAdapter {

    private String type;

    public HomeSaftyAdapter(FragmentManager fm,String type) {
        super(fm);
        this.type = type;
        // Both static fields are reset whatever the type, so a new adapter overwrites any value
        // that earlier pages of either class left in these shared fields.
        HomeQualityFragment.status = ProblemStatus.ALL_MINE;
        HomeSaftyFragment.status = ProblemStatus.ALL_MINE;
    }

    @Override
    public Fragment getItem(int position) {
        //-2为质量检测，其余为安全检测
        if("-2".equals(type)){
        HomeQualityFragment messageFragment = new HomeQualityFragment();
        Bundle bundle = new Bundle();
        // Pages 0 to 4 differ only by this index, which the fragment reads from its arguments.
        bundle.putInt("_data", position);
        messageFragment.setArguments(bundle);
        return messageFragment;
        }else {
            HomeSaftyFragment messageFragment = new HomeSaftyFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("_data", position);
            messageFragment.setArguments(bundle);
            return messageFragment;
        }
    }

    @Override
    public int getCount() {
        // Positions passed to getItem run from 0 to 4, and each of them becomes the "_data" value.
        return 5;
    }
}
