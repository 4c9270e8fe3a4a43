/*
 * Inflates the item_pickteam row and keeps references to its checkbox, right-hand icon, name view
 * and two number views. refreshHolderView does nothing with the ThinTeam it receives, so each row
 * shows the layout's own defaults. Showing team data means writing into these cached fields from
 * refreshHolderView.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.request.ThinTeam;
import com.meldelix.utils.UIUtils;

public class ThinTeamHolder extends BaseHolder<ThinTeam> {
    private ImageView mImageView;
    private TextView mViewProjectName;
    private TextView mViewCurrent;
    private TextView mViewTotal;
    private CheckBox mCheckBox;

    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_pickteam, null);
        mCheckBox = (CheckBox) view.findViewById(R.id.id_treeNode_check);
        mImageView = (ImageView) view.findViewById(R.id.id_treenode_icon_right);
        mViewProjectName = (TextView) view.findViewById(R.id.id_treenode_name);
        mViewCurrent = (TextView) view.findViewById(R.id.id_treecurrent_number);
        mViewTotal = (TextView) view.findViewById(R.id.id_total_number);
        return view;
    }

    @Override
    public void refreshHolderView(ThinTeam data) {
    }
}
