/*
 * A wrap-content popup that shows one message from the pop_tip layout and is dismissed by touches
 * outside it.
 */
package com.meldelix.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meldelix.R;

/**
 * 提示窗口
 */
public class TipPopWindow extends PopupWindow {
	public TipPopWindow(Activity contexnt, String dialogContent) {
		// Inflated with a null parent, so layout params on the root of pop_tip are ignored; the
		// size is set explicitly below as wrap-content.
		View view=contexnt.getLayoutInflater().inflate(R.layout.pop_tip,null);
		TextView tx_pop_content= (TextView) view.findViewById(R.id.tv_pop);
		tx_pop_content.setText(dialogContent);
		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(true);//设置让popuwindow外部区域可以触发事件
		this.setTouchable(true); //设置popuwindow内部区域可以触发事件
		this.setBackgroundDrawable(new BitmapDrawable());//需要设置背景颜色外部区域才可触发
	}
}
