/*
 * Shows a two-tab count screen where a radio group switches between a "mine" fragment and an "all"
 * fragment stacked in one container. initData adds both in a single transaction with the same
 * "type" argument. Switching tabs only shows one and hides the other, so neither is recreated.
 * initUI must run before initData and initEvent, since both use the views it looks up.
 */
package com.meldelix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.fragment.CheckAllPeopleFragment;
import com.meldelix.fragment.CheckPeopleFragment;

/**
 * 人数统计
 */
public class CountPeopleNumActivity extends HgyBaseActivity implements View.OnClickListener {

    private RadioGroup mRadioGroup;
    private RadioButton button1, button2;
    private FragmentTransaction ft;
    private CheckPeopleFragment checkPeopleFragment;
    private CheckAllPeopleFragment checkAllPeopleFragment;
    private String type;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_count_people_num, -1, 2);
    }

    @Override
    protected void initUI() {
        mRadioGroup = findViewById(R.id.radiogroup);
        // The group's first two children are taken as the tabs, so the layout must keep two
        // RadioButtons in those positions.
        button1 = (RadioButton) mRadioGroup.getChildAt(0);
        button2 = (RadioButton) mRadioGroup.getChildAt(1);
    }

    @Override
    protected void initData() {
        type = getIntent().getStringExtra("type");
        //我的
        checkPeopleFragment = new CheckPeopleFragment();
        // This one Bundle is given to both fragments, so both receive the same type value.
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        checkPeopleFragment.setArguments(bundle);
        ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.container, checkPeopleFragment);
        //全部
        checkAllPeopleFragment = new CheckAllPeopleFragment();
        checkAllPeopleFragment.setArguments(bundle);
        ft.add(R.id.container, checkAllPeopleFragment);
        // Both fragments sit in the same container. Hiding the second in this same commit leaves
        // only the first visible at start.
        ft.show(checkPeopleFragment);
        ft.hide(checkAllPeopleFragment);
        ft.commit();

        // Type "1" and "2" get different tab labels. Any other value, or no extra, keeps the
        // labels from the layout.
        if ("1".equals(type)) {
            button1.setText("我的清点");
            button2.setText("全部清点");
        } else if ("2".equals(type)) {
            button1.setText("我的");
            button2.setText("全部");
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.back).setOnClickListener(this);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new transaction is begun on every change, because a committed one cannot be
                // reused. Ids other than the two buttons commit an empty transaction.
                ft = getSupportFragmentManager().beginTransaction();
                switch (checkedId) {
                    default:
                        break;
                    case R.id.btn_radio1: {
                        ft.show(checkPeopleFragment);
                        ft.hide(checkAllPeopleFragment);
                    }
                    break;
                    case R.id.btn_radio2: {
                        ft.show(checkAllPeopleFragment);
                        ft.hide(checkPeopleFragment);
                    }
                    break;
                }
                ft.commit();
            }
        });

    }


    @Override
    public void onClick(View view) {
        // The back view is the only view given this listener, so any click arriving here closes
        // the screen.
        finish();
    }
}
