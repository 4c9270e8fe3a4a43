/*
 * Lists the current user's locally saved disclosure drafts, filters them as the user types, opens
 * a draft for editing and deletes a draft after confirmation. data holds every draft that
 * JiaodiDao returns for the logged-in user, and searchData holds the subset matching the search
 * text. Whether the search box is empty decides which of the two lists the adapter shows, and item
 * clicks and deletions use the same test so that list positions line up. A deletion removes the
 * row from storage and from both lists before the adapter is refreshed.
 */
package com.meldelix.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseActivity;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.dao.JiaodiDao;
import com.meldelix.dao.UserDao;
import com.meldelix.dialog.SampleDialog;
import com.meldelix.domain.Jiaodi;
import com.meldelix.domain.responsedata.User;
import com.meldelix.holder.JiaoDiDraftListHolder;
import com.meldelix.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 交底草稿箱
 */
public class JiaodiDraftActivity extends BaseActivity {
	private ListView lv;
	private MyAdapter adapter;
	private UserDao uDao;
	private ClearEditText etSearch;
	private JiaodiDao jDao;
	/**
	 * All of the user's drafts, as loaded in initData; this is the source that searches filter.
	 */
	private List<Jiaodi> data=new ArrayList<>();
	/**
	 * Filtered drafts, rebuilt on each change of non-empty search text and shown while the box is
	 * not empty.
	 */
	private List<Jiaodi> searchData=new ArrayList<>();
	private SampleDialog dialog;
	private TextView tvDialogMsg;
	private View customView;

	@Override
	protected void findViewById() {
		setContentView(R.layout.activity_jiaodi_draft_list);
		lv = (ListView) findViewById(R.id.lv_drafts_jiaodi);
		etSearch = (ClearEditText) findViewById(R.id.et_msg_search);
		getBackTitle("草稿箱");
	}

	@Override
	protected void initView() {
		findViewById();
		// Starts with no list; initData supplies the drafts through updateData.
		adapter = new MyAdapter(null, null);
		lv.setAdapter(adapter);
	}

	@Override
	public void initData() {
		jDao = new JiaodiDao(getApplicationContext());
		uDao=new UserDao(getApplicationContext());
		User user = uDao.getUser();
		data= jDao.getJiaodiListByUserId(user.getUser_id());
		adapter.updateData(data);
		adapter.notifyDataSetChanged();
		super.initData();
	}

	@Override
	public void initEvent() {
		super.initEvent();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position refers to whichever list is on screen: data when the search box is
				// empty, otherwise searchData.
				Jiaodi jd = etSearch.getText().length() == 0 ? data.get(position) : searchData.get(position);
				Bundle bundle=new Bundle();
				// Only the draft id is handed over, and this screen finishes, so pressing back
				// from the editor does not return to the list.
				bundle.putString("jId", jd.getId());
				openActivity(JiaoDiActivity.class,bundle);
				finish();
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String msg = s.toString();
				if (msg.length()==0) {
					adapter.updateData(data);
					adapter.notifyDataSetChanged();
				}else{
					// Matching is a plain case-sensitive substring test on content, sub-item name
					// or title, so typing "墙" keeps a draft titled "墙面交底".
					searchData.clear();
					for (int i = 0; i < data.size(); i++) {
						Jiaodi jd = data.get(i);
						if (jd.getContent().contains(msg) || jd.getSubItemName().contains(msg) || jd.getTitle().contains(msg)) {
							searchData.add(jd);
						}
					}
					adapter.updateData(searchData);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 适配器对象
	 *
	 */
	private class MyAdapter extends SuperBaseAdapter<Jiaodi> {

		public MyAdapter(AbsListView absListView, List<Jiaodi> data) {
			super(absListView, data);
		}

		/**
		 * Each holder gets a delete callback that captures its row position; the deletion itself
		 * locates the draft by id, not by that position.
		 */
		@Override
		public BaseHolder<Jiaodi> getSpecialHolder(final int position) {
			return new JiaoDiDraftListHolder(new JiaoDiDraftListHolder.OnDraftDel() {
				@Override
				public void draftDel(Jiaodi jiaodi) {
					dialogShow(jiaodi.getId(),position);
				}
			});
		}
	}

	/**
	 * 草稿删除弹窗
	 */
	private void dialogShow(final String id, final int position) {
		// A fresh dialog is built on every delete request and kept in the dialog field so the
		// buttons can close it.
		dialog = new SampleDialog(this, R.style.Del_Dialog, R.layout.dialog_choice_del);
		customView = dialog.getCustomView();
		tvDialogMsg = (TextView) customView.findViewById(R.id.dialog_project_del_tv_del);
		tvDialogMsg.setText("是否删除该草稿？");
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		// 设置宽度
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams wl = dialogWindow.getAttributes();
		// Half the screen width, so on a screen 1080 pixels wide the dialog is 540 pixels wide.
		wl.width = (int) (d.getWidth() * 0.50); // 宽度设置为屏幕的0.5
		dialogWindow.setAttributes(wl);

		Button dialogTvYes = (Button) customView.findViewById(R.id.dialog_tv_ok);
		dialogTvYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletes the stored row first, then removes the same draft from the in-memory
				// lists, so they stay the same.
				jDao.delete(id);
				removeById(data, id);
				removeById(searchData, id);
				// Shows the list that matches the current search state, so the remaining rows keep
				// lining up with click positions.
				adapter.updateData(etSearch.getText().length() == 0 ? data : searchData);
				adapter.notifyDataSetChanged();
				dialog.cancel();
			}
		});
		Button dialogTvNo = (Button) customView.findViewById(R.id.dialog_tv_cancel);
		dialogTvNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.cancel();
				}
			}
		});
	}

	/**
	 * Walks backwards so that removing an item does not shift the indexes still to be checked; it
	 * removes every entry with the id, and a null id removes nothing.
	 */
	private void removeById(List<Jiaodi> list, String id) {
		for (int i = list.size() - 1; i >= 0; i--) {
			if (id != null && id.equals(list.get(i).getId())) {
				list.remove(i);
			}
		}
	}

}
