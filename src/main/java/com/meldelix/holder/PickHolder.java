/*
 * Binds one post row from a HoleListMessage. The views are cached in initHolderView, and
 * refreshHolderView fills the content, project name, author, time and comment count. It then shows
 * a thumbnail only when the message has a first image.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.request.HoleListMessage;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;

public class PickHolder extends BaseHolder<HoleListMessage> {
    private TextView mViewTitle;
    private TextView mViewProjectName;
    private ImageView mImage;
    private TextView mViewName;
    private TextView mViewTime;
    private TextView mViewNumber;


    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_pick,null);
        mViewTitle = (TextView) view.findViewById(R.id.item_pick_title);
        mViewProjectName = (TextView) view.findViewById(R.id.item_project_name);
        mViewName = (TextView) view.findViewById(R.id.pickitem_name);
        mViewTime = (TextView) view.findViewById(R.id.pickitem_time);
        mViewNumber = (TextView) view.findViewById(R.id.pick_item_number);
        mImage = (ImageView) view.findViewById(R.id.item_pick_image);

        return view;
    }

    @Override
    public void refreshHolderView(HoleListMessage holeListMessage) {
        if (holeListMessage != null) {
            mViewTitle.setText(holeListMessage.getContent());
            mViewProjectName.setText(holeListMessage.getProject_name());
            mViewName.setText(holeListMessage.getAuthor_name());
            mViewTime.setText(holeListMessage.getCreate_time());
            // Appending "" turns the count into text, because an int passed to setText would be
            // read as a string resource id.
            mViewNumber.setText(holeListMessage.getComment_count() + "");
            // Only null hides the image view; any non-null value, an empty one included, goes to
            // loadCommentImageThumb. Both branches set visibility, so a later refresh keeps no
            // stale state.
            if (holeListMessage.getFirst_img() != null) {
                mImage.setVisibility(View.VISIBLE);
                ImageUtils.loadCommentImageThumb(holeListMessage.getFirst_img(), mImage);
            } else {
                mImage.setVisibility(View.GONE);
            }

        }
    }
}
