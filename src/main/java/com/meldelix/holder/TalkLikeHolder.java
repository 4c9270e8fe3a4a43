/*
 * Shows one like entry in a list row: initHolderView inflates item_like and caches the avatar,
 * name and a third text view, and refreshHolderView fills them from a Like and skips null. The
 * avatar is passed to ImageUtils.loadImgHead with both head image sources, and the third view gets
 * the creation time.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.request.Like;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;

public class TalkLikeHolder extends BaseHolder<Like> {
    private ImageView mViewImage;
    private TextView mViewName;
    private TextView mViewdate;

    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_like, null);
        mViewImage = (ImageView) view.findViewById(R.id.like_image);
        mViewName = (TextView) view.findViewById(R.id.like_name);
        mViewdate = (TextView) view.findViewById(R.id.like_project);
        return view;
    }

    @Override
    public void refreshHolderView(Like data) {
        if (data != null) {
            System.out.println("吐槽想抢------------------");
            ImageUtils.loadImgHead(data.getAuthor_sns_head_img(),data.getAuthor_idcard_head_img(),mViewImage);
            mViewName.setText(data.getAuthor_name());
            // Concatenating with "" turns the time into text whatever its type, so a numeric value
            // is never taken as a string resource id by setText(int).
            mViewdate.setText(""+data.getCreate_time());
        }
    }
}
