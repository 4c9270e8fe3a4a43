/*
 * Binds one message-list row from a Remind, inflating the item_message layout that the other
 * remind holders also use and caching its child views. refreshHolderView loads the avatar from the
 * author's two head-image fields, then writes the author name, creation time and remind content. A
 * null item shows a short toast and leaves the views untouched.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.request.Remind;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;

public class RemindHolder extends BaseHolder<Remind> {

    private RelativeLayout mLayoutItem;
    private TextView mViewName;
    private TextView mViewdate;
    private ImageView mViewImage;
    private TextView mViewMsgContent;
    private ImageView mViewFirstImg;
    private TextView mViewRemindContent;

    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_message,null);


        mViewImage = (ImageView) view.findViewById(R.id.item_message_left);
        mViewName = (TextView) view.findViewById(R.id.item_message_name);
        mViewdate = (TextView) view.findViewById(R.id.item_message_date);
        mViewRemindContent = (TextView) view.findViewById(R.id.item_message_type);
        mViewMsgContent = (TextView) view.findViewById(R.id.item_message_righttext);
        mViewFirstImg = (ImageView) view.findViewById(R.id.item_message_rightimage);
        mLayoutItem = (RelativeLayout) view.findViewById(R.id.rl_item);
        return view;
    }

    @Override
    public void refreshHolderView(final Remind remind) {
        if (remind != null) {
            // Both head-image values of the author are handed to loadImgHead together with the
            // target view; which one is shown is decided inside ImageUtils.
            ImageUtils.loadImgHead(remind.getAuthor_sns_head_img(), remind.getAuthor_idcard_head_img(), mViewImage);
            mViewName.setText(remind.getAuthor_name());
            mViewdate.setText(remind.getCreate_time());
            mViewRemindContent.setText(remind.getRemind_content());
            if (remind.getMsg_type() == 1) {
                switch (remind.getRemind_type()) {
                    case 2:

                        break;
                }
            }else if(remind.getMsg_type()==2){
                switch (remind.getRemind_type()) {
                    case 2:



                        break;

                }
            }

        } else {
            // The toast uses the context from UIUtils.getContext, the same one used for inflating,
            // not a context taken from the row.
            Toast.makeText(UIUtils.getContext(), "数据为空", Toast.LENGTH_SHORT).show();
        }
    }
}
