/*
 * Footer row for paged lists that offers loading more items. It shows no item data and reacts only
 * when bound with null.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.MyComment;
import com.meldelix.utils.UIUtils;

/**
 * 显示加载更多的holder
 * 
 */
public class LoadMoreHolder extends BaseHolder<MyComment> {

	/**
	 * Three footer states as plain int codes: 0 loading, 1 retry after a failed load, 2 no more
	 * data.
	 */
	public static final int LOADMORE_LOADING = 0; // 正在加载更多
	public static final int LOADMORE_RETRY = 1; // 加载失败,点击重新记载
	public static final int LOADMORE_NONE = 2; // 一页数据没有加载完全,认为没有更多数据了,不再加载

	LinearLayout mContainerLoading;
	LinearLayout mContainerRetry;
	ICallback iCallback;
	
	/**
	 * 回调加载更多
	 */
	public interface ICallback {
		void loadmore();
	}

	@Override
	public View initHolderView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.item_loadmore, null);
		mContainerLoading = (LinearLayout) view.findViewById(R.id.item_loadmore_container_loading);
		return view;
	}
	/**
	 * Must be called before the first tap, since the click handler calls iCallback without a null
	 * check.
	 */
	public void setCallback(ICallback iCallback) {
		this.iCallback = iCallback;
	}

	@Override
	public void refreshHolderView(MyComment data) {
		// A null item is the signal to show the loading container and make it tappable. Non-null
		// data leaves the view as it was.
		if (data == null) {
			mContainerLoading.setVisibility(View.VISIBLE);
			// 点击加载更多触发加载
			mContainerLoading.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					iCallback.loadmore();
				}
			});
		}
	}
}
