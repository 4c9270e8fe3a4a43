/*
 * Shows a problem's change log. The list of ProblemLog entries passed in the launching intent
 * under "_data" is handed to BlogsAdapter, which renders each entry as its change time and remark
 * plus a grid of its pictures.
 */
package com.meldelix.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.hgy.adapter.HgyBaseAdapter;
import com.android.hgy.mode.ProblemDeatailMode;
import com.android.hgy.utils.StringUtil;
import com.meldelix.R;
import com.meldelix.adapter.ImageAdapter;
import com.meldelix.base.HgyBaseActivity;

import java.util.ArrayList;

/**
 * 隐患整改日志
 */

public class ActivityProblemBlog extends HgyBaseActivity {
    private ListView pullListView;
    private BlogsAdapter blogsAdapter;

    @Override
    protected void setUpContentView() {
        setContentView(R.layout.activity_news_center, R.string.problem_blog);
        pullListView = (ListView) findViewById(R.id.lv_news_center);
        pullListView.setDividerHeight(2);
        ArrayList<ProblemDeatailMode.ProblemLog> data = (ArrayList<ProblemDeatailMode.ProblemLog>) getIntent().getSerializableExtra("_data");
        blogsAdapter = new BlogsAdapter(this);
        pullListView.setAdapter(blogsAdapter);
        blogsAdapter.initData(data);
    }

    @Override
    protected void initEvent() {

    }


    /**
     * Binds each log row and reuses already inflated rows through the ViewHoler kept in the view's
     * tag.
     */
    public class BlogsAdapter extends HgyBaseAdapter<ProblemDeatailMode.ProblemLog> {

        public BlogsAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup viewGroup) {
            ViewHoler holer;
            if (convertView == null) {
                convertView = LayoutInflater.from(ActivityProblemBlog.this).inflate(R.layout.item_problem_blog, viewGroup, false);
                holer = new ViewHoler(convertView);
                convertView.setTag(holer);
            } else {
                holer = (ViewHoler) convertView.getTag();
            }
            ProblemDeatailMode.ProblemLog log = (ProblemDeatailMode.ProblemLog) getItem(position);

            holer.name.setText(log.getChange_time() + "  " + StringUtil.initStr(log.getRemark()));
            // The picture field holds semicolon-separated entries, and each becomes an item of a
            // new ImageAdapter for that row. Rows without pictures hide the grid, so a recycled
            // row shows none of an earlier row's images.
            if (StringUtil.isNotEmpty(log.getPicture())) {
                String[] strings = log.getPicture().split(";");
                if (strings != null && strings.length > 0) {
                    ImageAdapter adapter = new ImageAdapter(getContext());
                    adapter.initData(strings);
                    holer.gridView.setAdapter(adapter);
                    holer.gridView.setVisibility(View.VISIBLE);
                } else {
                    holer.gridView.setVisibility(View.GONE);
                }
            } else {
                holer.gridView.setVisibility(View.GONE);
            }
            return convertView;

        }
    }

    /**
     * Caches the text and grid views of one row, so getItemView looks them up only when the row is
     * first inflated.
     */
    private static class ViewHoler {
        private TextView name;
        private GridView gridView;

        ViewHoler(View convertView) {
            name = (TextView) convertView.findViewById(R.id.blog_name);
            gridView = (GridView) convertView.findViewById(R.id.blog_images);
        }
    }

}
