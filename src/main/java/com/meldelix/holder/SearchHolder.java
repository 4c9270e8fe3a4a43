/*
 * Binds a ThinUser into the item_link row: the avatar from the user's two head-image fields, a
 * badge image chosen by role, and the user name.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.request.ThinUser;
import com.meldelix.utils.ImageUtils;
import com.meldelix.utils.UIUtils;

public class SearchHolder extends BaseHolder<ThinUser> {

    private ImageView mImage;
    private TextView mViewName;
    private ImageView mIsMaster;
    private TextView mViewProjectName;


    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_link,null);
        mImage = (ImageView) view.findViewById(R.id.link_image);
        mIsMaster = (ImageView) view.findViewById(R.id.link_ismaster_image);
        mViewName = (TextView) view.findViewById(R.id.link_name);
        mViewProjectName = (TextView) view.findViewById(R.id.link_project_name);


        return view;
    }

    @Override
    public void refreshHolderView(ThinUser linkMessage) {
        if (linkMessage != null) {
            ImageUtils.loadImgHead(linkMessage.getUser_sns_head_img(), linkMessage.getUser_idcard_head_img(), mImage);
            // Role 2 shows the badge and role 3 hides it. Any other role leaves the badge as the
            // last refresh set it, or as the layout declares it on a fresh view.
            if(linkMessage.getRole()==2){
                mIsMaster.setVisibility(View.VISIBLE);
            }else if(linkMessage.getRole()==3){
                mIsMaster.setVisibility(View.GONE);
            }
            mViewName.setText(linkMessage.getUser_name());
        }
    }
}
