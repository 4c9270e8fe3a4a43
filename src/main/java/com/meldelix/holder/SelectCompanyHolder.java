/*
 * Shows one company name per list row: initHolderView inflates item_select_company and keeps its
 * company_name TextView, and refreshHolderView writes getCompany_name() into it. A null bean
 * leaves whatever text the reused row showed before.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.request.ThinCompany;
import com.meldelix.utils.UIUtils;

public class SelectCompanyHolder extends BaseHolder<ThinCompany> {
    private TextView mTextViewName;
    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_select_company, null);
        mTextViewName = (TextView) view.findViewById(R.id.company_name);
        return view;
    }

    @Override
    public void refreshHolderView(final ThinCompany bean) {
        if(bean!=null){
            mTextViewName.setText(bean.getCompany_name());
        }
    }
}
