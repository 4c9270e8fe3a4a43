/*
 * Inflates the item_pickuser row and keeps its checkbox, user image, master image and name view in
 * fields. Binding a ThinUser leaves all of them untouched, so the row shows only what the layout
 * defines, and the ThinUser argument is never read.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.request.ThinUser;
import com.meldelix.utils.UIUtils;

public class ThinUserHolder extends BaseHolder<ThinUser> {
    private ImageView mImageView;
    private ImageView mViewMaster;
    private TextView mViewProjectName;
    private TextView mViewName;
    private CheckBox mCheckBox;

    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_pickuser, null);
        mCheckBox = (CheckBox) view.findViewById(R.id.id_treeNode_check);
        mImageView = (ImageView) view.findViewById(R.id.id_treenode_Image);
        mViewMaster = (ImageView) view.findViewById(R.id.id_treenode_master);
        mViewProjectName = (TextView) view.findViewById(R.id.id_treenode_name);
        return view;
    }

    @Override
    public void refreshHolderView(ThinUser data) {
    }
}
