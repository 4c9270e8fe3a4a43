/*
 * Lists the contacts of a subject: inactive ones are grayed out, role "1" shows a role label, and
 * each row has a two-letter name badge on the contact's own background. One click listener, passed
 * in by the caller, serves both the whole row and its call button. Each of these views carries the
 * bound ContactsInfo as a tag, so the listener can tell which contact was tapped.
 */
package com.meldelix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.domain.ContactsInfo;

import java.util.ArrayList;

public class SubjectContactsAdapter extends BaseAdapter {
	
	private Context context;
	private android.view.View.OnClickListener listener;
	private ArrayList<ContactsInfo> list = new ArrayList<ContactsInfo>();
	private ContactsInfo currentContact;
	public SubjectContactsAdapter(Context context,ArrayList<ContactsInfo> list,android.view.View.OnClickListener listener){
		this.context=context;
		this.list=list;
		this.listener = listener;
	}
	@SuppressLint({ "ResourceAsColor", "InflateParams" })
	@Override
	public View getView(int position, View arg1, ViewGroup parent) {
		ViewHolder holder = null;
		// currentContact is overwritten on every bind and describes only the row being built right
		// now.
		currentContact = list.get(position);
		if (arg1 == null) {
			holder = new ViewHolder();
			arg1 = View.inflate(context, R.layout.item_subject_contacts, null);
			holder.itemRelative = (RelativeLayout) arg1
					.findViewById(R.id.rl_project_contact);
			holder.left_name = (TextView) arg1
					.findViewById(R.id.tv_user_leftimage);
			holder.userName = (TextView) arg1
					.findViewById(R.id.tv_user_name);
			holder.userRole = (TextView) arg1
					.findViewById(R.id.tv_user_role);
			holder.callImage = (ImageView) arg1
					.findViewById(R.id.iv_call);
			// The call button's listener is set only when the row is inflated, since it never
			// changes; the contact it needs is set on every bind below.
			holder.callImage.setOnClickListener(this.listener);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();		
		}
		// recycled rows must point the call button at the current contact
		holder.callImage.setTag(R.string.temp_tag1, currentContact);
		holder.userName.setText(currentContact.getUser_name());
		// Active status "0" gives a gray row; any other value, including null, gives white.
		if("0".equals(currentContact.getActive_status())){
			holder.itemRelative.setBackgroundColor(Color.parseColor("#D9D8DA"));
		}else{
			holder.itemRelative
			.setBackgroundColor(Color.parseColor("#FFFFFF"));
		}
		if("1".equals(currentContact.getRole())){
			holder.userRole.setVisibility(View.VISIBLE);
		}else{
			holder.userRole.setVisibility(View.GONE);
		}
		holder.left_name.setText(formatName(currentContact));
		// backroundColor is used as a drawable resource id stored on the contact.
		holder.left_name.setBackgroundResource(currentContact.backroundColor);
		holder.itemRelative.setOnClickListener(this.listener);
		// The row stores its contact under temp_tag2 while the call button uses temp_tag1, so the
		// shared listener must read the key that matches the view it receives.
		holder.itemRelative.setTag(R.string.temp_tag2, currentContact);
		return arg1;
	}
	
	private String formatName(ContactsInfo ci){
    	String nameString = ci.getUser_name();
    	if(nameString.length()<=2){
    		return nameString;
    	}
    	String finalName=ci.getUser_name().substring(nameString.length()-2, nameString.length());
    	return finalName;
    }
	
	static class ViewHolder {
		private ImageView callImage;
		private TextView left_name;
		private TextView userName;
		private TextView userRole;
		private RelativeLayout itemRelative;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {		
		return arg0;
	}


}
