/*
 * Builds a ListView on the context from UIUtils, with fast scrolling turned on and a transparent
 * selector so tapped rows show no highlight color.
 */
package com.meldelix.factory;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import com.meldelix.utils.UIUtils;

/* 
 * ListView的初始化
 */
public class ListViewFactory {
	public static ListView createListView() {
		final ListView listView = new ListView(UIUtils.getContext());
		listView.setCacheColorHint(0);// 去掉拖动缓存颜色
		listView.setFastScrollEnabled(true);// 使用右侧快速滚动条
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));// listview item 选中后是黄色 透明底色

		return listView;
	}
}
