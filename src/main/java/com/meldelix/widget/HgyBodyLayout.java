/*
 * A FrameLayout that lays one inflated status panel over its own children to show a loading, empty
 * or error state. Every constructor inflates the panel once and caches its image, title, reload
 * button and progress bar. Each show method detaches and re-attaches the panel, brings it to the
 * front, and then sets those views for its state. hideBodyView detaches the panel so the
 * underlying children show again.
 */
package com.meldelix.widget;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.hgy.utils.StringUtil;
import com.carson.quicker.utils.QStrings;
import com.meldelix.R;

/**
 * 类描述：--- 处于某种特殊状态下的视图
 */

public class HgyBodyLayout extends FrameLayout {

    private ImageView imageView;
    private TextView titleView;
    private Button reload;

    ContentLoadingProgressBar loadingProgressBar;

    private View emptyView;

    public HgyBodyLayout(Context context) {
        super(context);
        initBodyView(context);
    }

    public HgyBodyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBodyView(context);
    }

    public HgyBodyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBodyView(context);
    }

    /**
     * 初始化视图
     */
    private void initBodyView(Context context) {
        // Inflated with a null parent, so the panel stays detached until a show method adds it,
        // taking this FrameLayout's default layout params.
        emptyView = LayoutInflater.from(context).inflate(R.layout.hgy_body_layout, null);
        // 拦截点击，避免穿透到下层视图
        emptyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        imageView = (ImageView) emptyView.findViewById(R.id.empty_image);
        titleView = (TextView) emptyView.findViewById(R.id.empty_title);
        reload = (Button) emptyView.findViewById(R.id.empty_reload);
        loadingProgressBar = (ContentLoadingProgressBar)emptyView.findViewById(R.id.loading_progressbar);
    }

    /**
     * 显示加载动画
     */
    public void showLoadingView() {
        // Removing before adding keeps addView from throwing when the panel is already attached.
        // removeView does nothing when the panel is not attached.
        removeView(emptyView);
        addView(emptyView);
        emptyView.bringToFront();
        loadingProgressBar.setVisibility(VISIBLE);
        imageView.setVisibility(GONE);
        titleView.setText("数据加载中");
        // The button is hidden and its previous listener is dropped, so a later state cannot
        // inherit a stale reload action.
        reload.setOnClickListener(null);
        reload.setVisibility(GONE);
    }

    /**
     * 显示空布局
     */
    public void showEmptyBodyView(OnClickListener listtener) {
        // Passing 0 skips the image update, so the image view keeps its last drawable, such as the
        // error image from an earlier showErrorBodyView.
        showEmptyBodyView(0, null, listtener);
    }

    /**
     * 显示空布局
     */
    public void showEmptyBodyView(String emptytitle, OnClickListener listtener) {
        showEmptyBodyView(0, emptytitle, listtener);
    }

    /**
     * 显示空布局
     *
     * @param imageResourceId 图像ID
     * @param emptytitle      空布局提示文本
     * @param listener        重新加载按钮点击事件
     */
    public void showEmptyBodyView(int imageResourceId, String emptytitle, OnClickListener listener) {
        removeView(emptyView);
        addView(emptyView);
        emptyView.bringToFront();

        // Only positive IDs are applied. Zero or negative values leave the current drawable in
        // place.
        if (imageResourceId > 0) {
            imageView.setImageResource(imageResourceId);
        }
        imageView.setVisibility(VISIBLE);
        loadingProgressBar.setVisibility(GONE);
        if (QStrings.isNotBlank(emptytitle)) {
            titleView.setText(emptytitle);
        } else {
            titleView.setText("暂无内容");
        }

        reload.setOnClickListener(listener);
        reload.setVisibility(GONE);
        // The final visibility follows the listener: null hides the reload button, and any
        // listener shows it.
        if (listener == null) {
            reload.setOnClickListener(null);
            reload.setVisibility(GONE);
        } else {
            reload.setOnClickListener(listener);
            reload.setVisibility(VISIBLE);

        }
    }

    /**
     * 隐藏状态布局
     */
    public void hideBodyView() {
        // The panel's views keep their last texts and images until the next show call rewrites
        // them.
        removeView(emptyView);
    }

    /**
     * 显示错误布局
     */
    public void showErrorBodyView(OnClickListener listener) {
        showErrorBodyView(null, listener);
    }

    /**
     * 显示错误布局
     */
    public void showErrorBodyView(String errortitle, OnClickListener listener) {
        removeView(emptyView);
        addView(emptyView);
        emptyView.bringToFront();
        // The error image is fixed whatever the arguments. A later empty-state call with image ID
        // 0 keeps showing it.
        imageView.setImageResource(R.mipmap.jd_2);
        imageView.setVisibility(VISIBLE);
        loadingProgressBar.setVisibility(GONE);
        // A null or empty title falls back to 加载失败.
        if (StringUtil.isNotEmpty(errortitle)) {
            titleView.setText(errortitle);
        } else {
            titleView.setText("加载失败");

        }
        reload.setOnClickListener(listener);
        if (listener == null) {
            reload.setVisibility(GONE);
        } else {
            reload.setVisibility(VISIBLE);
        }
    }

}
