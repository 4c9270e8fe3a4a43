/*
 * Shows one place name per row, read from AddressBean.getName, in the item_select_city_child
 * layout.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.AddressBean;
import com.meldelix.utils.UIUtils;

public class CitySearchHolder extends BaseHolder<AddressBean> {
    private TextView tvCity;
    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_select_city_child, null);
        tvCity = (TextView) view.findViewById(R.id.item_select_city_tv);
        return view;

    }

    @Override
    public void refreshHolderView(AddressBean data) {
        // Null data is skipped, and the view keeps its current text.
        if (data != null) {
            tvCity.setText(data.getName());
        }
    }
}
