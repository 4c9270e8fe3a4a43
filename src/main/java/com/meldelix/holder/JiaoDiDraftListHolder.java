/*
 * Binds one saved draft (Jiaodi) row: refreshHolderView copies the title, project name, content
 * and date into the cached text views. The image view in the row is wired to the OnDraftDel
 * callback from the constructor, which receives the bound draft so the owner can delete it. The
 * holder itself removes nothing.
 */
package com.meldelix.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseHolder;
import com.meldelix.domain.Jiaodi;
import com.meldelix.utils.UIUtils;

/**
 * 交底草稿箱列表
 * 
 */
public class JiaoDiDraftListHolder extends BaseHolder<Jiaodi> {

	private TextView item_jiaodi_list_tv_title;
	private TextView item_jiaodi_list_tv_project;
	private TextView item_jiaodi_list_tv_content;
	private TextView item_jiaodi_list_date;
	private ImageView item_jiaodi_list_iv_receipt;

	/**
	 * Invoked with no null check on each tap, so the constructor must receive a non-null instance.
	 */
	OnDraftDel onDraftDel;
	public interface OnDraftDel {
		void draftDel(Jiaodi data);
	}
	public JiaoDiDraftListHolder(OnDraftDel onDraftDel) {
		this.onDraftDel = onDraftDel;
	}
	@Override
	public View initHolderView() {
		View view = View.inflate(UIUtils.getContext(), R.layout.item_jiaoid_draft, null);
		item_jiaodi_list_tv_title = (TextView) view.findViewById(R.id.item_jiaodi_list_tv_title);
		item_jiaodi_list_tv_project = (TextView) view.findViewById(R.id.item_jiaodi_list_tv_project);
		item_jiaodi_list_tv_content = (TextView) view.findViewById(R.id.item_jiaodi_list_tv_content);
		item_jiaodi_list_date = (TextView) view.findViewById(R.id.item_jiaodi_list_date);
		item_jiaodi_list_iv_receipt = (ImageView) view.findViewById(R.id.item_jiaodi_list_iv_receipt);
		return view;
	}

	@Override
	public void refreshHolderView(final Jiaodi data) {
		if (data != null) {
			item_jiaodi_list_tv_title.setText(data.getTitle());
			item_jiaodi_list_tv_project.setText(data.getProjectName());
			item_jiaodi_list_tv_content.setText(data.getContent());
			item_jiaodi_list_date.setText(data.getDate());
			// Set anew on each refresh so the callback gets the draft bound now, not one from an
			// earlier refresh.
			item_jiaodi_list_iv_receipt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					onDraftDel.draftDel(data);
				}
			});
		}
	}
}
