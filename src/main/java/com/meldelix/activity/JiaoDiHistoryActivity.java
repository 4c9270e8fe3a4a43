/*
 * Lists the locally stored history records for the current user. Tapping one opens HomeActivity
 * with that record's id and closes this screen. initView inflates the layout and attaches an
 * adapter over the empty data list. initData must run after initView, because it replaces data
 * with the DAO result and pushes the new list to that adapter.
 */
package com.meldelix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelix.R;
import com.meldelix.base.BaseActivity;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.dao.JiaodiDao;
import com.meldelix.dao.UserDao;
import com.meldelix.domain.Jiaodi;
import com.meldelix.domain.responsedata.User;
import com.meldelix.holder.JiaoDiHistoryHolder;

import java.util.ArrayList;
import java.util.List;

public class JiaoDiHistoryActivity extends BaseActivity {

    private List<Jiaodi> data = new ArrayList<Jiaodi>();
    private JiaodiDao jDao;
    private UserDao uDao;
    private MyAdapter adapter;
    private ListView lv;

    @Override
    protected void findViewById() {
        setContentView(R.layout.activity_jiaodi_history);
        lv = (ListView) this.findViewById(R.id.lv_jiaodihistory);

    }

    @Override
    protected void initView() {

        findViewById();
        getBackTitle("发送历史");

        // No AbsListView is passed to SuperBaseAdapter; the adapter starts with the still-empty
        // data list.
        adapter = new MyAdapter(null, data);
        lv.setAdapter(adapter);

    }

    @Override
    public void initData() {

        jDao = new JiaodiDao(getApplicationContext());
        uDao = new UserDao(getApplicationContext());
        // Reads the stored current user, whose id selects which history rows are loaded.
        User u = uDao.getUser();
        // 得到指定id的历史列表
        data = jDao.getJiaodiListByUserId(u.getUser_id());
        // Hands the new list to the adapter; without this the adapter would keep showing the empty
        // list.
        adapter.updateData(data);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void initEvent() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Jiaodi jiaodi = data.get(position);
                Bundle mBundle = new Bundle();
                // The record's id is converted to a String with + "" so HomeActivity can read it
                // with getStringExtra("jId").
                mBundle.putString("jId", jiaodi.getId() + "");
                openActivity(HomeActivity.class, mBundle);
                // Finishing removes the history screen, so Back from HomeActivity does not return
                // to it.
                finish();
            }
        });
    }

    private class MyAdapter extends SuperBaseAdapter<Jiaodi> {

        public MyAdapter(AbsListView absListView, List<Jiaodi> dataSource) {
            super(absListView, dataSource);
        }

        @Override
        public BaseHolder<Jiaodi> getSpecialHolder(int position) {
            JiaoDiHistoryHolder jiaoDiHistoryHolder = new JiaoDiHistoryHolder();
            return jiaoDiHistoryHolder;
        }

    }
}
