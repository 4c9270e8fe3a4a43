/*
 * A hub screen that shows unread counts for mentions, replies and likes and links each row to its
 * list screen. The counts are read from preferences into a three-slot array that is handed to the
 * list adapter. In onResume, NewsManager is asked to refresh the news state; its callback re-reads
 * the same preference keys into that array and notifies the adapter. Tapping a row starts the
 * activity for that position.
 */
package com.meldelix.activity.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelix.R;
import com.meldelix.adapter.decoration.NewsCenterLvAdapter;
import com.meldelix.base.HgyBaseActivity;
import com.meldelix.code.NewsManager;
import com.meldelix.utils.LoadImageUtils;
import com.meldelix.utils.SpTools;

public class NewsCenterActivity extends HgyBaseActivity {


    private ListView mListView;
    private NewsCenterLvAdapter mAdapter;
    /**
     * Slot 0 holds the mention count, slot 1 the reply count and slot 2 the like count. A slot is
     * null when its preference is unset.
     */
    private String[] newsNum = new String[3];

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_news_center, R.string.news_center, 0);
    }

    @Override
    public void initUI() {
        mListView = (ListView) findViewById(R.id.lv_news_center);

    }

    @Override
    public void initData() {

        // Fills the count array before the adapter is built, and depends on initUI having already
        // found mListView.
        getNewNum();
        mAdapter = new NewsCenterLvAdapter(this, newsNum);
        mListView.setAdapter(mAdapter);
        LoadImageUtils.newInstance.setEmpty(R.mipmap.default_portrait);

    }


    private void getNewNum() {
        String at_me_count = SpTools.getString(this, "@me_count", null);
        String reply_count = SpTools.getString(this, "reply_count", null);
        String like_count = SpTools.getString(this, "like_count", null);
        newsNum[0] = at_me_count;
        newsNum[1] = reply_count;
        newsNum[2] = like_count;
    }

    @Override
    public void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(NewsCenterActivity.this, NewsAtToMeActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(NewsCenterActivity.this, NewsCommentOnMyActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(NewsCenterActivity.this, PraiseActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(NewsCenterActivity.this, SystemActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The callback does not use result or statusCode. It takes the refreshed counts from
        // preferences and redraws the list through the adapter, which holds the same array.
        NewsManager.getInstance().newsList(new NewsManager.NewsExsitListener() {
            @Override
            public void result(String result, int statusCode) {

                getNewNum();
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
