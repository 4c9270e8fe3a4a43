/*
 * Binds one contact search row from ContactsInfo. The name and phone number are always written;
 * the left icon, company text and right arrow depend on the contact's project status. Getters and
 * setters expose the name view and the row layout to outside code. initHolderView assigns both
 * fields, so a value set before it runs is replaced.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.ContactsInfo;
import com.meldelix.utils.UIUtils;

public class PhoneSearchHolder extends BaseHolder<ContactsInfo> {

	private TextView mPhoneName;
	private TextView mPhoneNumber;
	private TextView mCompanyName;
	private ImageView mItemLeft;
	private ImageView mItemRight;
	private LinearLayout mLinearLayout;

	public TextView getPhoneName() {
		return mPhoneName;
	}

	public void setPhoneName(TextView mPhoneName) {
		this.mPhoneName = mPhoneName;
	}

	public LinearLayout getLinearLayout() {
		return mLinearLayout;
	}

	public void setLinearLayout(LinearLayout mLinearLayout) {
		this.mLinearLayout = mLinearLayout;
	}

	@Override
	public View initHolderView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.item_phone, null);
		mLinearLayout = (LinearLayout) view.findViewById(R.id.Rl_item);
		mItemLeft = (ImageView) view.findViewById(R.id.item_phone_leftimage);
		mPhoneName = (TextView) view.findViewById(R.id.phone_name);
		mPhoneNumber = (TextView) view.findViewById(R.id.phone_number);
		mCompanyName = (TextView) view.findViewById(R.id.phone_Company_name);
		mItemRight = (ImageView) view.findViewById(R.id.item_phone_rightarrow);
		return view;
	}

	@Override
	public void refreshHolderView(ContactsInfo data) {
		if (data != null) {
			mPhoneName.setText(data.getUser_name());
			mPhoneNumber.setText(data.getMobile_no());
			// Comparing from the literal side means a null isInProject or isAdd falls to the next
			// branch instead of throwing. There are three cases. isInProject "1" gives the gray
			// check, a hidden arrow and the company name. Otherwise isAdd "2" gives the red check
			// and the company name. Anything else gives the normal check and the phone_righttext
			// string.
			if ("1".equals(data.getIsInProject())) {
			    //1: 已加入项目
				mItemLeft.setImageDrawable(UIUtils.getContext().getResources().getDrawable(R.mipmap.check_circle_gray));
				mItemRight.setVisibility(View.GONE);
				mCompanyName.setText(data.getCompany());
			} else {
				if ("2".equals(data.getIsAdd())) {
				    //2: 加入项目
					mItemLeft.setImageDrawable(UIUtils.getContext().getResources().getDrawable(R.mipmap.check_phone_red));
					mCompanyName.setText(data.getCompany());
				} else {
				    //未加入
					mItemLeft.setImageDrawable(UIUtils.getContext().getResources().getDrawable(R.mipmap.check_phone_nor));
					mCompanyName.setText(UIUtils.getContext().getResources().getString(R.string.phone_righttext));
				}
				// Both non-member cases show the arrow, which also undoes the GONE set by the
				// first branch on an earlier bind.
				mItemRight.setVisibility(View.VISIBLE);
			}

		}

	}

}
