/*
 * Binds one comment row: title, reviewer name and head image, remark, time, a five-slot star
 * rating built from image views, and an optional grid of thumbnails. Each refresh clears and
 * rebuilds the star row from the rating score using full, partial and empty star images, and
 * either fills or hides the grid. Tapping a thumbnail starts ImagePagerActivity with the whole
 * image list and the tapped position.
 */
package com.meldelix.holder;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.CommentWorker;
import com.meldelix.domain.ImageThumb;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;
import com.loveplusplus.demo.image.ImagePagerActivity;
import com.loveplusplus.demo.image.MyGridAdapter;
import com.loveplusplus.demo.image.NoScrollGridView;

import java.io.Serializable;
import java.util.List;

/**
 * 用户的评论holder
 */
public class CommentWorkerHolder extends BaseHolder<CommentWorker> {
    /**
     * 把评论显示在星级的下面
     */
    private LinearLayout mLinearIamge;
    /**
     * 评论的图片显示
     */
    private NoScrollGridView gridView;
    /**
     * 工作名称
     */
    private TextView title;
    /**
     * 工作评论的人
     */
    private TextView mMasterName;
    /**
     * 工作评论的人图片
     */
    private ImageView mMasterSnsHeadImg;
    /**
     * 工作评论的内容
     */
    private TextView mRatingRemark;
    /**
     * 工作评论的时间
     */
    private TextView mRatingTime;
    /**
     * 工作评论的星星
     */
    private LinearLayout mLinearStar;

    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_comment, null);
        title = (TextView) view.findViewById(R.id.commment_title);
        mMasterName = (TextView) view.findViewById(R.id.comment_username);
        mMasterSnsHeadImg = (ImageView) view.findViewById(R.id.comment_userimage);
        mRatingRemark = (TextView) view.findViewById(R.id.comment_text);
        mRatingTime = (TextView) view.findViewById(R.id.comment_data);
        mLinearStar = (LinearLayout) view.findViewById(R.id.ll_comment_start);
        mLinearIamge = (LinearLayout) view.findViewById(R.id.ll_comment_image);
        gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
        return view;
    }

    @Override
    public void refreshHolderView(final CommentWorker data) {
        if (data != null) {
            title.setText(data.getTitle());
            mMasterName.setText(data.getMaster_name());
            // ImageUtils.loadImgHead receives both the social and the ID card head images together
            // with the target view.
            ImageUtils.loadImgHead(data.getMaster_sns_head_img(), data.getMaster_idcard_head_img(), mMasterSnsHeadImg);
            mRatingRemark.setText(data.getRating_remark());
            mRatingTime.setText(data.getRating_time());
            // Without this, each refresh would append another set of stars after the previous
            // ones.
            mLinearStar.removeAllViews();
            // A whole score, where rounding changes nothing, gets only full and empty stars; 3.0
            // draws 3 full and 2 empty.
            if (Math.round(data.getRating_score()) == data.getRating_score()) {//没有零点几的图标
                drawStar(data.getRating_score());
                drawNoStar(5 - data.getRating_score());
            } else {//5颗星星里面有零点几的情况

                // For 3.5, floor gives 3 full stars and one star image marks the fraction.
                // drawNoStar(0.5) still loops once, so the row holds 5 images; 3.2 likewise gets
                // one empty star from 0.8.
                drawStar((float) Math.floor(data.getRating_score()));//画零点几前面的星星
                ImageView imageView = new ImageView(UIUtils.getContext());
                imageView.setBackgroundResource(R.mipmap.star);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                mLinearStar.addView(imageView, params);
                drawNoStar(5 - data.getRating_score() - 1);
            }
            // The grid is shown only for a non-null, non-empty image list and is otherwise hidden
            // with GONE, so it takes no space.
            if(data.getImgs()!=null&&data.getImgs().size()>0){
                gridView.setVisibility(View.VISIBLE);
                gridView.setAdapter(new MyGridAdapter( data.getImgs(),UIUtils.getContext()));
                // The listener captures this refresh's data, so a tap opens the images of the
                // comment bound last.
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        imageBrower(position, data.getImgs());
                    }
                });
            }else{
                gridView.setVisibility(View.GONE);
            }

        }
    }
    private void imageBrower(int position, List<ImageThumb> imgs) {
        Intent intent = new Intent(UIUtils.getContext(), ImagePagerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity be called from a context that is not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The list goes in as a Serializable extra under image_urls, with the tapped position
        // under image_index.
        intent.putExtra("image_urls",(Serializable) imgs);
        intent.putExtra("image_index", position);
        UIUtils.getContext().startActivity(intent);
    }
    /**
     * 获取相应的图片
     */
    private int getIdentify() {
        // Looks up a drawable named test by name in this package; getIdentifier returns 0 when no
        // such resource exists.
        return UIUtils.getContext().getResources().getIdentifier("test", "drawable", UIUtils.getContext().getPackageName());
    }

    private void drawStar(Float rating_score) {
        // The loop runs while i is below the float score, so it draws the score rounded up: 3.0
        // draws 3, 0.5 draws 1, and 0 draws none.
        for (int i = 0; i < rating_score; i++) {//画有的星星
            ImageView imageView = new ImageView(UIUtils.getContext());
            imageView.setBackgroundResource(R.mipmap.star1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            mLinearStar.addView(imageView, params);
        }

    }

    private void drawNoStar(Float rating_score) {
        // Uses the same rounded-up count as drawStar, but with the empty star image.
        for (int i = 0; i < rating_score; i++) {//画空的星星
            ImageView imageView = new ImageView(UIUtils.getContext());
            imageView.setBackgroundResource(R.mipmap.starnone);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            mLinearStar.addView(imageView, params);
        }

    }
}
