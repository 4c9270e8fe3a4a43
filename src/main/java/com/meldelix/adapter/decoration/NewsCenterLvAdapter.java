/*
 * Builds a fixed four-row message-center menu and shows an unread badge beside each row whose
 * count is set. Titles come from three string resources plus one literal last row, and counts are
 * matched to rows by index, so counts[0] belongs to the first title.
 */
package com.meldelix.adapter.decoration;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldelix.R;

/**
 * 消息中心的分类: @我的、评论我的、赞、系统; 前三类显示未读数(counts 中对应的一项)
 */
public class NewsCenterLvAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be shorter than titles; any row past its end gets no badge.
     */
    private String[] counts;
    private String[] titles;

    public NewsCenterLvAdapter(Context context, String[] counts) {
        this.context = context;
        this.counts = counts;
        titles = new String[]{context.getString(R.string.news_at_me), context.getString(R.string.news_commant_me),
                context.getString(R.string.news_praise), "系统"};
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_news_center, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_news_center_title)).setText(titles[position]);
        TextView count = (TextView) convertView.findViewById(R.id.tv_news_center_count);
        // The bounds check keeps a short array from throwing: with two counts, rows 2 and 3 read
        // null.
        String num = position < counts.length ? counts[position] : null;
        // A badge shows only for a non-empty value other than "0": "5" shows, while "", null and
        // "0" hide it.
        boolean unread = !TextUtils.isEmpty(num) && !"0".equals(num);
        count.setText(unread ? num : "");
        count.setVisibility(unread ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
