/*
 * Shows the system messages screen; it only sets the layout and the title and loads no data
 * itself.
 */
package com.meldelix.activity.news;

import com.meldelix.R;
import com.meldelix.base.HgyBaseActivity;

/**
 * 系统消息: 服务器没有系统消息的接口, 列表为空
 */
public class SystemActivity extends HgyBaseActivity {

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_system, -1, 0);
        setUpTitle("系统消息");
    }
}
