/*
 * Binds one sent-disclosure row from a Tris record, filling the title, project, content and
 * creation date. Tapping the row's image opens JiaodiReceiptListActivity for that record. The
 * record's id goes in the "tri_id" extra.
 */
package com.meldelix.holder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.activity.JiaodiReceiptListActivity;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.responsedata.Tris;
import com.meldelix.utils.UIUtils;

/**
 * 交底已发送列表
 * 
 */
public class JiaoDiListHolder extends BaseHolder<Tris> {

	private TextView item_jiaodi_list_tv_title;
	private TextView item_jiaodi_list_tv_project;
	private TextView item_jiaodi_list_tv_content;
	private TextView item_jiaodi_list_date;
	private ImageView item_jiaodi_list_iv_receipt;

	@Override
	public View initHolderView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.item_jiaoid_list, null);
		item_jiaodi_list_tv_title = (TextView) view.findViewById(R.id.item_jiaodi_list_tv_title);
		item_jiaodi_list_tv_project = (TextView) view.findViewById(R.id.item_jiaodi_list_tv_project);
		item_jiaodi_list_tv_content = (TextView) view.findViewById(R.id.item_jiaodi_list_tv_content);
		item_jiaodi_list_date = (TextView) view.findViewById(R.id.item_jiaodi_list_date);
		item_jiaodi_list_iv_receipt = (ImageView) view.findViewById(R.id.item_jiaodi_list_iv_receipt);
		return view;
	}

	@Override
	public void refreshHolderView(final Tris data) {
		if (data != null) {
			item_jiaodi_list_tv_title.setText(data.getTitle());
			item_jiaodi_list_tv_project.setText(data.getProject_name());
			item_jiaodi_list_tv_content.setText(data.getContent());
			item_jiaodi_list_date.setText(data.getCreate_date());
			item_jiaodi_list_iv_receipt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(UIUtils.getContext(), JiaodiReceiptListActivity.class);
					// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called on a
					// Context that is not an Activity. The context here comes from UIUtils rather
					// than from the row's view, so the flag keeps the launch valid in that case.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The receiving screen must read the id under this same "tri_id" key.
					intent.putExtra("tri_id", data.getTri_id());
					UIUtils.getContext().startActivity(intent);
				}
			});
		}
	}
}
