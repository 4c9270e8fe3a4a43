/*
 * Shows tags as check boxes labeled with each Tag's text, all sharing one checked-change listener.
 * Each check box carries itself, its corner image and its Tag as view tags, so the listener can
 * reach all three from the view it receives.
 */
package com.meldelix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.meldelix.R;

import java.util.List;

public class TagAdapter extends BaseAdapter {
	private List<Tag> arr;
	private Context context;
	private android.widget.CompoundButton.OnCheckedChangeListener listener;

	public TagAdapter(List<Tag> arr, Context context,
			android.widget.CompoundButton.OnCheckedChangeListener listener) {
		super();
		this.arr = arr;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Tag tag2 = arr.get(position);
		// A new row is inflated on every call and convertView is never reused, so no state carries
		// over from another tag's row.
		convertView = View.inflate(context, R.layout.gridview_item1, null);
		ImageView ischeckImageView = (ImageView) convertView
				.findViewById(R.id.iv_jiaobiao);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_box);
		Boolean checked = tag2.ischecked;
		checkBox.setText(tag2.tag);
		checkBox.setTextColor(Color.parseColor("#888888"));
		checkBox.setOnCheckedChangeListener(listener);
		checkBox.setTag(R.string.temp_tag2, checkBox);
		checkBox.setTag(R.string.temp_tag3, ischeckImageView);
		checkBox.setTag(R.string.temp_tag1, tag2);
		// The listener is attached before this line, so checking a preset tag here also fires it
		// during binding; unchecked tags keep the layout's default state.
		if (checked) {
			checkBox.setChecked(true);
		}
		return convertView;
	}
}
