/*
 * Binds a Remind into the item_message row with avatar, author, time, a right-side preview and a
 * remind label. The preview is the first image when present, otherwise the message text, and
 * neither when that text is null or empty. The label is fixed text for remind_type 1 and 3 and
 * remind_content otherwise, and type 1 uses a different text from RemindPickHolder.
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

public class RemindTalkHolder extends BaseHolder<Remind> {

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
            mViewRemindContent.setText(remindmsg.getRemind_content());
            // An image wins over text: the image is shown and loaded, and the text view is hidden.
            if(remindmsg.getMsg_first_img()!=null){
                mViewFirstImg.setVisibility(View.VISIBLE);
                ImageUtils.loadProjectImg(remindmsg.getMsg_first_img(),mViewFirstImg);
                mViewMsgContent.setVisibility(View.GONE);
            }else if(remindmsg.getMsg_content()==null||remindmsg.getMsg_content().length()<=0){
                mViewFirstImg.setVisibility(View.GONE);
                mViewMsgContent.setVisibility(View.GONE);
            }else{
                mViewMsgContent.setVisibility(View.VISIBLE);
                mViewFirstImg.setVisibility(View.GONE);
                mViewMsgContent.setText(remindmsg.getMsg_content());
            }

            // Type 2 appends "", so a null remind_content shows as null. Types above 3 show
            // remind_content unchanged.
            if(remindmsg.getRemind_type()==1) {
                mViewRemindContent.setText("在项目验收中@了你");

            }else
            if(remindmsg.getRemind_type()==2) {
                mViewRemindContent.setText(remindmsg.getRemind_content()+"");
            }else
            if(remindmsg.getRemind_type()==3) {
                mViewRemindContent.setText("回复了你的评论");
            }else {
                mViewRemindContent.setText(remindmsg.getRemind_content());
            }


        }
    }
}
