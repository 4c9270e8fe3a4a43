/*
 * Hosts SelectProjectNameFragment and, when it reports a chosen project through getData, returns
 * that project to the caller and closes.
 */
package com.meldelix.activity;

import android.content.Intent;

import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.domain.responsedata.Project;
import com.meldelix.fragment.schedule.SelectProjectNameFragment;

/**
 * 选择项目: 选中的项目以 "project" 随结果码256返回
 */
public class SelectProjectNameActivity extends HgyBaseActivity implements SelectProjectNameFragment.FragemntCallback {

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_select_project_name, -1, 0);
        setUpTitle("选择项目");
    }

    @Override
    protected void initUI() {
        SelectProjectNameFragment fragment = new SelectProjectNameFragment();
        fragment.setFragemntCallback(this);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @Override
    public void getData(Project bean) {
        Intent data = new Intent();
        data.putExtra("project", bean);
        // Result code 256 rather than RESULT_OK, so the caller must check for 256. Project must be
        // Serializable or Parcelable to go into the intent.
        setResult(256, data);
        finish();
    }
}
