/*
 * Binds a Remind into the item_message row. The right side shows either the message's first image
 * or its text. The remind label is chosen by remind_type: types 1 and 3 get fixed texts, while
 * type 2 and any other type show remind_content. The avatar comes from the author's two head-image
 * fields through ImageUtils.loadImgHead.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.request.Remind;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;

public class RemindPickHolder extends BaseHolder<Remind> {

    private RelativeLayout mLayoutItem;
    private TextView mViewName;
    private TextView mViewdate;
    private ImageView mViewImage;
    private TextView mViewMsgContent;
    private ImageView mViewFirstImg;
    private TextView mViewRemindContent;
    private TextView mViewAt;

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
        mViewAt= (TextView) view.findViewById(R.id.item_message_type_at);
        return view;
    }

    @Override
    public void refreshHolderView(final Remind remindmsg) {
        if (remindmsg != null) {
            ImageUtils.loadImgHead(remindmsg.getAuthor_sns_head_img(), remindmsg.getAuthor_idcard_head_img(), mViewImage);
            mViewName.setText(remindmsg.getAuthor_name());

            mViewdate.setText(remindmsg.getCreate_time());

            // A non-null first image takes precedence: it is loaded with loadProjectImg and the
            // text view is hidden. Without one, the text view shows msg_content. Each branch sets
            // both visibilities, so a later refresh keeps no earlier state.
            if(remindmsg.getMsg_first_img()!=null){
                ImageUtils.loadProjectImg(remindmsg.getMsg_first_img(),mViewFirstImg);
                mViewFirstImg.setVisibility(View.VISIBLE);
                mViewMsgContent.setVisibility(View.GONE);
            }else if(remindmsg.getMsg_first_img()!=null&&remindmsg.getMsg_content()==null){
                mViewFirstImg.setVisibility(View.GONE);
                mViewMsgContent.setVisibility(View.GONE);
            }else{
                mViewFirstImg.setVisibility(View.GONE);
                mViewMsgContent.setVisibility(View.VISIBLE);
                mViewMsgContent.setText(remindmsg.getMsg_content());
            }

            if(remindmsg.getRemind_type()==1) {

                mViewRemindContent.setText("在项目变更中@了你");

            }else
            if(remindmsg.getRemind_type()==2) {

                // Appending "" makes setText receive a String, so a null remind_content shows as
                // the text null.
                mViewRemindContent.setText(remindmsg.getRemind_content()+"");
            }else
            if(remindmsg.getRemind_type()==3) {

                mViewRemindContent.setText("回复了你的评论");
            }else {
                // Any type other than 1, 2 or 3 shows remind_content as it is.
                mViewRemindContent.setText(remindmsg.getRemind_content());
            }
        }
    }
}
