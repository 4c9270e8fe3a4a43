/*
 * Shows a company name in a row inflated from item_pickcompany. initHolderView keeps the name
 * TextView and the right-hand icon ImageView, and refreshHolderView writes getCompany_name() into
 * the name and does nothing for null. Binding never changes the icon, so it shows whatever the
 * layout defines.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.request.ThinCompany;
import com.meldelix.utils.UIUtils;

public class ThinCompanyHolder extends BaseHolder<ThinCompany> {
    private TextView mViewProjectName;
    private ImageView mImageView;

    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_pickcompany, null);
        mViewProjectName = (TextView) view.findViewById(R.id.id_treenode_name);
        mImageView = (ImageView) view.findViewById(R.id.id_treenode_icon_right);
        return view;
    }

    @Override
    public void refreshHolderView(ThinCompany data) {
        if (data != null) {
            mViewProjectName.setText(data.getCompany_name());
        }
    }
}
