/*
 * Shows three entries, for safety, progress and quality. Each opens ScheduleManagementActivitySwp
 * with its own pair of int extras: type_id 3, 4 or 5 together with tag_type 1, 2 or 3 in that
 * order. The fragment itself is the single click handler and switches on the view id.
 */
package com.meldelix.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.R;
import com.meldelix.activity.ScheduleManagementActivitySwp;

/**
 * 发现页：安全、进度、质量入口
 */

public class FindFragment extends Fragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not applied against the
        // container.
        View rootView = View.inflate(getActivity(), R.layout.fragment_home_find, null);
        rootView.findViewById(R.id.find_home_safty).setOnClickListener(this);
        rootView.findViewById(R.id.find_home_progress).setOnClickListener(this);
        rootView.findViewById(R.id.find_home_quality).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other id are ignored. The opened activity reads both extras, so a new
        // entry needs its own matching type_id and tag_type pair.
        switch (v.getId()) {
            case R.id.find_home_safty:
                Intent safetyIntent = new Intent(getActivity(), ScheduleManagementActivitySwp.class);
                safetyIntent.putExtra("type_id", 3);
                safetyIntent.putExtra("tag_type", 1);
                startActivity(safetyIntent);
                break;
            case R.id.find_home_progress:
                Intent planIntent = new Intent(getActivity(), ScheduleManagementActivitySwp.class);
                planIntent.putExtra("type_id", 4);
                planIntent.putExtra("tag_type", 2);
                startActivity(planIntent);
                break;
            case R.id.find_home_quality:
                Intent qualityIntent = new Intent(getActivity(), ScheduleManagementActivitySwp.class);
                qualityIntent.putExtra("type_id", 5);
                qualityIntent.putExtra("tag_type", 3);
                startActivity(qualityIntent);
                break;
        }
    }
}
