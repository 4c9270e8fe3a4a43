/*
 * Shows a contact list sorted by sort letter, with a letter header above the first row of each
 * group, plus name, number, a short name badge and buttons to text or call. getView asks
 * getSectionForPosition for a row's letter code and getPositionForSection for the first row with
 * that code, and only that row shows the header. updateListView replaces the list wholesale, and
 * the constructor loads the five badge backgrounds once through initData.
 */
package com.meldelix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.domain.ContactsInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
	private  List<ContactsInfo> list = null;
    private Context mContext;
    @SuppressLint("UseSparseArrays")
	@SuppressWarnings("deprecation")
	private HashMap<Integer, ContactsInfo> mHasCheckedMap = new
    						HashMap<Integer,ContactsInfo>();  
    public SortAdapter(Context mContext, List<ContactsInfo> list) {
        this.mContext = mContext;
        this.list = list;
        initData();
    }
    /**
     * Maps keys 0 to 4 to the five badge background drawables; initData fills it and getView reads
     * it with a random key in the same range.
     */
    HashMap<Integer, Integer> map=new HashMap<Integer, Integer>();
    @SuppressWarnings("deprecation")
	private void initData() {
		int[] BGColor={R.drawable.contacts_bgcolor_random1,
					   R.drawable.contacts_bgcolor_random2,
					   R.drawable.contacts_bgcolor_random3,
					   R.drawable.contacts_bgcolor_random4,
					   R.drawable.contacts_bgcolor_random5
					    };
		map.put(0, BGColor[0]);
		map.put(1, BGColor[1]);
		map.put(2, BGColor[2]);
		map.put(3, BGColor[3]);
		map.put(4, BGColor[4]);
	}
    /**
     * Stores the given list itself rather than a copy, then redraws; sections are worked out again
     * from it on the next bind.
     */
    public void updateListView(List<ContactsInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A recycled row keeps its ViewHolder in its tag, so the findViewById lookups happen only when
     * a row is first inflated.
     */
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final ContactsInfo srotModel = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_contact_list, null);
            viewHolder.phoneName = (TextView) view.findViewById(R.id.phone_name);
            viewHolder.phoneNum=(TextView) view.findViewById(R.id.phone_number);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.leftName=(TextView) view.findViewById(R.id.item_phone_leftimage);
            viewHolder.callPhone=(ImageView) view.findViewById(R.id.iv_call_phone);
            viewHolder.sendMsg=(ImageView) view.findViewById(R.id.iv_send_msg);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
                // The section is the char code of the first sort letter, so "B" gives 66; only the
                // first row whose upper-cased letter is 66 shows the header, and later B rows hide
                // it.
                int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(srotModel.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        String phoneName=list.get(position).getUser_name();
        viewHolder.phoneName.setText(phoneName);
        viewHolder.phoneNum.setText(list.get(position).getMobile_no());
        viewHolder.leftName.setText(formatName(srotModel));
        // nextInt(5) returns 0 to 4, which is always a key in map, so the lookup never yields
        // null; the badge color is drawn again each time the row is bound.
        int num=new	Random().nextInt(5);
        int bgId= map.get(num);
        viewHolder.leftName.setBackgroundResource(bgId);
        viewHolder.callPhone.setOnClickListener(null);//先将监听事件置空，然后重新设置
        viewHolder.sendMsg.setOnClickListener(null);
        // Both listeners capture the final srotModel of this bind, so a recycled row texts or
        // calls its current contact rather than the one it showed before.
        viewHolder.sendMsg.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
   			 Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+srotModel.getMobile_no())); 
   			 mContext.startActivity(it); 
        	}
        });
        viewHolder.callPhone.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
   			 Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+srotModel.getMobile_no()));
   			 mContext.startActivity(intent);
        	}
        });
        return view;
    }
    /**
     * Returns the last two characters of the name for the badge, so "Alice" (length 5) gives
     * substring(3, 5) = "ce"; names of two characters or fewer are returned whole.
     */
    private String formatName(ContactsInfo ci){
    	String nameString = ci.getUser_name();
    	if(nameString.length()<=2){
    		return nameString;
    	}
    	String finalName=ci.getUser_name().substring(nameString.length()-2, nameString.length());
    	return finalName;
    }
	static final class ViewHolder {
        TextView tvLetter;  //拼音字母section
        TextView phoneName;
        TextView phoneNum;
        ImageView callPhone;
        ImageView sendMsg;
        TextView leftName; //左边显示的姓名
    }
	public interface  CheckBoxChangeListener{
		public void checkChanged(Boolean b,HashMap<Integer,ContactsInfo> map);
	}
	private CheckBoxChangeListener listener;
	public void setOnCheckBoxChangedListener(CheckBoxChangeListener listener){//通过接口对CheckBox return的变化进行监听
		this.listener = listener;
	}
    public int getSectionForPosition(int position) {
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * Scans rows from the top and returns the index of the first one whose upper-cased sort letter
     * equals the given char code, or -1 if none does; each call is linear in the list size.
     */
    @SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
    public Object[] getSections() {
        return null;
    }
}
