/*
 * Supplies a fixed item_receipt_list row for TriUsers entries; no per-item fields are bound, so
 * each row shows the layout's own content.
 */
package com.meldelix.holder;

import android.view.View;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.responsedata.TriUsers;
import com.meldelix.utils.UIUtils;

public class ReceiptListHolder extends BaseHolder<TriUsers> {
    @Override
    public View initHolderView() {
        View view = View.inflate(UIUtils.getContext(), R.layout.item_receipt_list,null);

        return view;
    }

    @Override
    public void refreshHolderView(TriUsers data) {

    }
}
