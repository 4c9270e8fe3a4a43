/*
 * Binds one history row for a Jiaodi. initHolderView caches six views from the history layout, and
 * refreshHolderView writes only the title, content and date text.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.Jiaodi;
import com.meldelix.utils.UIUtils;

/**
 * 交底历史holder
 */
public class JiaoDiHistoryHolder extends BaseHolder<Jiaodi> {

	private ImageView item_jiaodi_iv_isSend;
	private TextView item_jiaodi_tv_isSend;
	private TextView item_jiaodi_tv_title;
	private TextView item_jiaodi_tv_content;
	private TextView item_jiaodi_tv_date;
	private LinearLayout item_jiaodi_ll_sendAgain;

	@Override
	public View initHolderView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.item_jiaoid_history, null);
		item_jiaodi_iv_isSend = (ImageView) view.findViewById(R.id.item_jiaodi_iv_isSend);
		item_jiaodi_tv_isSend = (TextView) view.findViewById(R.id.item_jiaodi_tv_isSend);
		item_jiaodi_tv_title = (TextView) view.findViewById(R.id.item_jiaodi_tv_title);
		item_jiaodi_tv_content = (TextView) view.findViewById(R.id.item_jiaodi_tv_content);
		item_jiaodi_tv_date = (TextView) view.findViewById(R.id.item_jiaodi_tv_date);
		item_jiaodi_ll_sendAgain = (LinearLayout) view.findViewById(R.id.item_jiaodi_ll_sendAgain);
		return view;
	}

	@Override
	public void refreshHolderView(Jiaodi jiaodi) {
		// There is no null check here, unlike the other holders, so the caller must pass a
		// non-null Jiaodi or this line throws NullPointerException.
		item_jiaodi_tv_title.setText(jiaodi.getTitle());
		item_jiaodi_tv_content.setText(jiaodi.getContent());
		item_jiaodi_tv_date.setText(jiaodi.getDate());
	}
}
