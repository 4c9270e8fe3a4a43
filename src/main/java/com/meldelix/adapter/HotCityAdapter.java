/*
 * Binds AddressBean items through SuperBaseAdapter, handing the base a new HotCityHolder for each
 * row holder it asks for; the base gets the data but no list view.
 */
package com.meldelix.adapter;

import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.domain.AddressBean;
import com.meldelix.holder.HotCityHolder;

import java.util.List;

public class HotCityAdapter extends SuperBaseAdapter<AddressBean> {


    public HotCityAdapter(List<AddressBean> list) {
        super(null, list);
    }

    @Override
    public BaseHolder<AddressBean> getSpecialHolder(int position) {
        return new HotCityHolder();
    }
}
