/*
 * Groups cities by the first letter of their short pinyin for an expandable city picker, with a
 * "#" group of five hot cities looked up by name through AddressDao. The constructor builds the
 * groups once: letterMap holds the group keys in order, and hashList maps each key to its cities.
 * Tapping any city saves its id under "city_id" through SpTools. It then opens
 * SelectorProjectActivity with the city's name and id in a Bundle. The last child view built is
 * kept in mLinearCity, which getLinearCity returns.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.activity.SelectorProjectActivity;
import com.meldelix.dao.AddressDao;
import com.meldelix.domain.AddressBean;
import com.meldelix.utils.SpTools;
import com.meldelix.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityAdapter extends BaseExpandableListAdapter {

    /**
     * Maps each letter key to its cities. Every key in letterMap has an entry here, though the
     * list may be empty.
     */
    private HashMap<String, List<AddressBean>> hashList = new HashMap<>();
    /**
     * Group keys in display order. An index into this list is a group position, so "#" is group 0.
     */
    List<String> letterMap = new ArrayList<String>();
    /**
     * The hot cities, filled in the constructor. The same list is also the "#" group's entry in
     * hashList.
     */
    private List<AddressBean> addressList = new ArrayList<AddressBean>();
    private List<AddressBean> data;

    private View mLinearCity;

    public View getLinearCity() {
        return mLinearCity;
    }

    public void setLinearCity(LinearLayout linearCity) {
        this.mLinearCity = linearCity;
    }

    private LayoutInflater inflater;
    private Context context;


    public CityAdapter(Context con, List<AddressBean> data) {
        this.context = con;
        inflater = LayoutInflater.from(con);
        this.data = data;
        // A null list is replaced by an empty one so that sort() can loop over it. In that case
        // every letter group is empty and only the hot cities show.
        if (data == null) {
            this.data = new ArrayList<AddressBean>();

        }
        // sort() runs before the hot cities are fetched. It stores addressList by reference under
        // "#", so the adds that follow still appear in that group.
        sort();

        AddressDao dao = new AddressDao();
        addressList.add(dao.getCityByName("东莞市"));
        addressList.add(dao.getCityByName("深圳市"));
        addressList.add(dao.getCityByName("佛山市"));
        addressList.add(dao.getCityByName("广州市"));
        addressList.add(dao.getCityByName("珠海市"));

    }

    private Object[] arrays;

    /**
     * 27 keys in all: "#" followed by A to Z.
     */
    private String letter[] = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * 按首字母将城市分组, "#" 组为热门城市
     */
    private void sort() {
        for (int i = 0; i < letter.length; i++) {
            letterMap.add(letter[i]);
        }


        arrays = letterMap.toArray();

        for (int i = 0; i < letterMap.size(); i++) {
            List<AddressBean> list = new ArrayList<AddressBean>();
            //循环取 首字母
            for (int j = 0; j < data.size(); j++) {
                String short_pin_yin = data.get(j).getShort_pin_yin();
                String s = short_pin_yin.charAt(0) + "";
                if (arrays[i].equals(s.toUpperCase())) {
                    list.add(data.get(j));
                }
            }
            hashList.put((String) arrays[i], list);
        }
        // Replaces whatever the loop stored under "#" with the hot-city list.
        hashList.put("#", addressList);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return hashList.get(letterMap.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 此方法时item点击控制
     */

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        SharedPreferences preferences = context.getSharedPreferences("hgy", Context.MODE_PRIVATE);
        boolean creatProject = preferences.getBoolean("selectCityFromCreateProject", false);


        // Group 0 is "#", so its children come from addressList, while the other groups read
        // hashList through letterMap.
        if (groupPosition == 0) {

            mLinearCity = inflater.inflate(R.layout.item_select_city_child, null);

            final TextView text = mLinearCity.findViewById(R.id.item_select_city_tv);
            final AddressBean hotCity = addressList.get(childPosition);


            // The city is also stored on the view under temp_tag1, so code that holds the view can
            // read which city it shows.
            mLinearCity.setTag(R.string.temp_tag1, hotCity);
            text.setText(addressList.get(childPosition).getName());

            mLinearCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putString("cityName", hotCity.getName());
                    bundle.putString("cityId", hotCity.getId());
                    // The id is saved to preferences as well as being passed in the Bundle.
                    SpTools.putString(UIUtils.getContext(), "city_id", hotCity.getId());

                    Intent intent = new Intent(context, SelectorProjectActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            // The string tag "hot_city" marks a hot row, and the else branch reads this tag from
            // convertView.
            mLinearCity.setTag("hot_city");
        } else {
            // In every branch a new row is inflated and tagged "city".
            if (convertView == null) {
                mLinearCity = inflater.inflate(R.layout.item_select_city_child, null);
                mLinearCity.setTag("city");
            } else {
                String str = (String) convertView.getTag();
                if ("hot_city".equals(str)) {
                    mLinearCity = inflater.inflate(R.layout.item_select_city_child, null);
                    mLinearCity.setTag("city");
                } else {
                    mLinearCity = inflater.inflate(R.layout.item_select_city_child, null);
                    mLinearCity.setTag("city");
                }
            }
            TextView text = mLinearCity.findViewById(R.id.item_select_city_tv);
            final AddressBean addr = hashList.get(letterMap.get(groupPosition)).get(
                    childPosition);
            mLinearCity.setTag(R.string.temp_tag1, addr);
            text.setText(addr.getName());

            mLinearCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    bundle.putString("cityName", addr.getName());
                    bundle.putString("cityId", addr.getId());
                    SpTools.putString(UIUtils.getContext(), "city_id", addr.getId());

                    Intent intent = new Intent(context, SelectorProjectActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        }
        return mLinearCity;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's list, which is 0 for a letter with no cities.
        return hashList.get(letterMap.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return hashList.get(letterMap.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        // hashList has one entry per distinct key, so this gives 27, matching letterMap.
        return hashList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_letter_group,
                    null);
            // A clickable header view takes the tap itself, so tapping a header does not expand or
            // collapse the group.
            convertView.setClickable(true);
        }
        TextView tv = convertView.findViewById(R.id.item_city_select_group_name);
        // The "#" key shows a caption meaning "hot cities" instead of the symbol.
        if (letterMap.get(groupPosition).equals("#")) {
            tv.setText("热门城市");
        } else {
            tv.setText(letterMap.get(groupPosition));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Maps a key to its group position, for example "A" gives 1; a key not in the list gives -1.
     */
    public int indexOfKey(String k) {
        return letterMap.indexOf(k);
    }
}
