/*
 * Binds one rating row: worker head image, title, time, worker name, job type, project, remark and
 * numeric score, then a star strip and an optional image grid. refreshHolderView clears the star
 * container and rebuilds it from the score through drawStar and drawNoStar, each adding one
 * ImageView per loop pass. Tapping a grid image hands the whole image list and the tapped position
 * to imageBrower, which opens the pager screen.
 */
package com.meldelix.holder;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.ImageThumb;
import com.meldelix.domain.MyComment;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;
import com.loveplusplus.demo.image.ImagePagerActivity;
import com.loveplusplus.demo.image.MyGridAdapter;
import com.loveplusplus.demo.image.NoScrollGridView;

import java.io.Serializable;
import java.util.List;

public class MyCommentHolder extends BaseHolder<MyComment> {

	private NoScrollGridView gridView;
	private TextView mTextViewName;
	private TextView mTextViewType;
	private ImageView mImageView;
	private TextView mTextViewTitle;
	private TextView mTextViewContent;
	private TextView mTextViewScore;
	private TextView mTextViewProject;
	private TextView mTextViewData;
	private LinearLayout mLinearLayout;
	private LinearLayout mLinearLayout2;
	private ImageView mStart1;
	private ImageView mStart2;
	private ImageView mStart3;
	private ImageView mStart4;
	private ImageView mStart5;
	private static int count = 0;

	/**
	 * 初始化holder时需要状态加载你自己的布局
	 */
	@Override
	public View initHolderView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.item_mycomment, null);
		mImageView = (ImageView) view.findViewById(R.id.item_mycomment_image);
		mTextViewTitle = (TextView) view.findViewById(R.id.item_mycomment_title);
		mTextViewData = (TextView) view.findViewById(R.id.item_mycomment_time);
		mTextViewName = (TextView) view.findViewById(R.id.item_worker_name);
		mTextViewType = (TextView) view.findViewById(R.id.item_worker_job);
		mTextViewProject = (TextView) view.findViewById(R.id.item_adress);
		mTextViewContent = (TextView) view.findViewById(R.id.item_content);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_item_image);
		mStart1 = (ImageView) view.findViewById(R.id.item_start1);
		mStart2 = (ImageView) view.findViewById(R.id.item_start2);
		mStart3 = (ImageView) view.findViewById(R.id.item_start3);
		mStart4 = (ImageView) view.findViewById(R.id.item_start4);
		mStart5 = (ImageView) view.findViewById(R.id.item_start5);
		mTextViewScore = (TextView) view.findViewById(R.id.item_worker_score);
		gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
		mLinearLayout2 = (LinearLayout) view.findViewById(R.id.ll_comment_count2);
		return view;
	}

	/**
	 * 根据数据刷新holder的布局
	 * 
	 * @param data
	 */
	@Override
	public void refreshHolderView(final MyComment data) {
		if (data != null) {
			ImageUtils.loadImgHead(data.getWorker_sns_head_img(), data.getWorker_idcard_head_img(), mImageView);
			mTextViewTitle.setText(data.getTitle());
			mTextViewData.setText(data.getRating_time());
			mTextViewName.setText(data.getWorker_name());
			mTextViewType.setText(data.getWork_type_name());
			mTextViewProject.setText(data.getProject_name());
			mTextViewContent.setText(data.getRating_remark());
			mTextViewScore.setText(data.getRating_score() + "");

			// Stars are added as new child views on each refresh, so clearing first stops the
			// strip from growing when the same holder is bound again.
			mLinearLayout2.removeAllViews();
			// 刷新星级评分
			if (Math.round(data.getRating_score()) == data.getRating_score()) {
				drawStar(Float.valueOf(data.getRating_score()));
				drawNoStar(5 - data.getRating_score());
			} else {
				drawStar((float) Math.floor(data.getRating_score()));
				ImageView imageView = new ImageView(UIUtils.getContext());
				imageView.setBackgroundResource(R.mipmap.star);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				mLinearLayout2.addView(imageView, params);
				drawNoStar((5 - data.getRating_score() - 1));
			}

			// 刷新九宫格图片
			if (data.getImgs() != null && data.getImgs().size() > 0) {
				gridView.setVisibility(View.VISIBLE);
				MyGridAdapter imageAdapter = new MyGridAdapter(data.getImgs(), UIUtils.getContext());
				gridView.setAdapter(imageAdapter);
				//点击放大图片
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						imageBrower(position, data.getImgs());
					}
				});
			} else {
				gridView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * 画满分
	 * 
	 * @param floatcount
	 */
	private void drawStar(Float floatcount) {
		// The int counter is compared against the float, so for non-negative input this draws the
		// count rounded up. For example, 3.0 gives 3 stars, 0.5 gives 1, and 0 or less gives none.
		for (int i = 0; i < floatcount; i++) {
			ImageView imageView = new ImageView(UIUtils.getContext());
			imageView.setBackgroundResource(R.mipmap.star1);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mLinearLayout2.addView(imageView, params);
		}
	}

	/**
	 * 画空的
	 * 
	 * @param floatcount
	 */
	private void drawNoStar(Float floatcount) {
		// Same counting rule as drawStar but with the empty-star icon; a negative count adds
		// nothing.
		for (int i = 0; i < floatcount; i++) {
			ImageView imageView = new ImageView(UIUtils.getContext());
			imageView.setBackgroundResource(R.mipmap.starnone);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			mLinearLayout2.addView(imageView, params);
		}
	}

	/**
	 * 图片预览界面
	 * 
	 * @param position
	 *            被点击的图片位置
	 * @param list
	 *            数据源
	 */
	private void imageBrower(int position, List<ImageThumb> list) {
		Intent intent = new Intent(UIUtils.getContext(), ImagePagerActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed for the same reason as in JiaoDiListHolder: the launch
		// goes through the UIUtils context, not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The cast needs the runtime list to implement Serializable, as ArrayList does. The pager
		// screen must read the extras under "image_urls" and "image_index".
		intent.putExtra("image_urls", (Serializable) list);
		intent.putExtra("image_index", position);
		UIUtils.getContext().startActivity(intent);
	}
}
