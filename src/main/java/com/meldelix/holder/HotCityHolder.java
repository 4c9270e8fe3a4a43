/*
 * Shows one city name from an AddressBean in the hot-city pick list; a null bean leaves the
 * previous text in place.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.AddressBean;
import com.meldelix.utils.UIUtils;

/**
 * 热门城市弹出选择框中的城市列表的holder
 * 
 */
public class HotCityHolder extends BaseHolder<AddressBean> {

	private TextView tv;

	@Override
	public View initHolderView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.item_hot_city, null);
		tv = (TextView) view.findViewById(R.id.item_hot_city_name);
		return view;
	}

	@Override
	public void refreshHolderView(AddressBean addressBean) {
		if (addressBean != null) {
			tv.setText(addressBean.getName());
		}
	}
}
