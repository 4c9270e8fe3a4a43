/*
 * Lets the user pick a city and return it to the caller. The cities come from AddressDao and are
 * shown in an expandable list grouped by the first letter of their short pinyin, with a group of
 * hot cities first. A letter sidebar jumps to a group and shows the touched letter in a centered
 * popup. Typing in the search box swaps the grouped list for a flat list of matching cities. Each
 * selection path sets result code 2 with the extras selectCityName and selectCityId and then
 * finishes.
 */
package com.meldelix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.base.BaseActivity;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.dao.AddressDao;
import com.meldelix.domain.AddressBean;
import com.meldelix.holder.CitySearchHolder;
import com.meldelix.utils.DensityUtil;
import com.meldelix.view.ClearEditText;
import com.meldelix.view.LetterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class ProjectSelectCityActivity extends BaseActivity{
    private ExpandableListView eListView;
    private CityAdapter adapter;
    private LetterView letterView;
    /**
     * Every city loaded in initData; it backs both the grouped adapter and the search filter.
     */
    private List<AddressBean> allCity;
    private ClearEditText mClearEditText;
    private Context mContext;
    /** 显示搜索出来的数据*/
    private ListView lvSearch;
    private SearchAdapter searchAdapter;
    /**
     * One list object reused for each search: filterData clears and refills it, and the item click
     * handler reads from it by position.
     */
    private List<AddressBean> searchList = new ArrayList<AddressBean>();
    /** 初始化的布局*/
    private RelativeLayout rlInitData;
    /** 搜索之后布局*/
    private RelativeLayout rlSearchData;
    private TextView tvLocationCity; // 当前定位城市
    @Override
    protected void findViewById() {
        // The layout must be set before the lookups below, and initView calls this method so the
        // views exist before adapters are attached.
        setContentView(R.layout.activity_city_select);
        mContext = this;
        eListView = (ExpandableListView)findViewById(R.id.city_select_elist);
        letterView = (LetterView)findViewById(R.id.city_select_assort);
        mClearEditText = (ClearEditText) findViewById(R.id.et_msg_search);
        lvSearch = (ListView) findViewById(R.id.select_city_search_lv);
        rlInitData = (RelativeLayout) findViewById(R.id.select_city_rl_initdata);
        rlSearchData = (RelativeLayout) findViewById(R.id.select_city_rl_search_data);
        tvLocationCity = (TextView) findViewById (R.id.item_baidu_location_city);
        tvLocationCity.setText ("定位中");
    }

    @Override
    public void initData() {
        AddressDao addressDao = new AddressDao();
        allCity = addressDao.getAllCity();
        adapter = new CityAdapter(this, allCity);
        eListView.setAdapter(adapter);
        int groupCount = adapter.getGroupCount();
        // Every group is expanded so all cities are listed; the sidebar then moves between groups
        // with setSelectedGroup.
        for(int i = 0; i<groupCount; i++){
            eListView.expandGroup(i);
            
        }
    }
    
    @Override
    protected void initView() {
        findViewById();
        getBackTitle("选择城市");
        searchAdapter = new SearchAdapter (searchList);
        lvSearch.setAdapter(searchAdapter);
        
        
    }

    @Override
    public void initEvent() {
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The clicked position indexes searchList, the same list that was passed to the
                // search adapter.
                AddressBean addressBean = searchList.get(position);
                Bundle bundle = new Bundle ();
                bundle.putString("selectCityName", addressBean.getName());
                bundle.putString("selectCityId", addressBean.getId());
                Intent intent = new Intent ();
                intent.putExtras(bundle);
                // Result code 2 with the name and id extras; the two adapter click handlers below
                // return the same way.
                setResult(2, intent);
                finish();
            }});
        letterView.setOnTouchAssortListener(new LetterView.OnTouchAssortListener(){
            //创建popupwindow
            PopupWindow popupWindow;
            //绑定从alert_dialog_menu_layout中把布局解析出来
            View layoutView = LayoutInflater.from(ProjectSelectCityActivity.this).inflate(R.layout.alert_dialog_menu_layout, null);//利用LayoutInflater将布局解析成View
            //创建TextView,为了更改显示字母
            TextView text = (TextView)layoutView.findViewById(R.id.content);
            @Override
            public void onTouchAssortListener(String letter) {
                //获取获取选中得key值
                int indexOfKey = adapter.indexOfKey(letter);
                if(indexOfKey != -1){
                    eListView.setSelectedGroup(indexOfKey);
                }
                //判断popupwindow是否为空
                if(popupWindow != null){
                    text.setText(letter);
                }else{
                    //初始化PopupWindow
                    //第一参数要显示的View 第二个参数是宽度 第三个是高度
                    popupWindow = new PopupWindow(layoutView,DensityUtil.dip2px(getApplicationContext(), 80),DensityUtil.dip2px(getApplicationContext(), 80),false);
                    //showAtLocation 是指定窗口显示的位置。
                    //第一个参数是显示的控件；
                    //第二个是相对于该控件添加gravity
                    //第三个x轴偏移 第四个y轴偏移
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                text.setText(letter);
            }

            @Override
            public void onTouchAssortUP() {
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                // Cleared so the next touch creates and shows a new popup.
                popupWindow = null;
            }});
        
        /** 搜索View的监听 */
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // The list is filtered again on every text change.
                filterData(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    
    /**
     *     过滤程序
     * @param filterStr
     *            过滤文字
     */

    private void filterData(String filterStr) {
        // Empty text goes back to the grouped list. Any other text rebuilds searchList: if it
        // contains a Chinese character it is matched against city names, otherwise it is matched
        // case-sensitively against the full pinyin. For example, a mix of Chinese and Latin
        // letters is matched only against names.
        if (filterStr.length() != 0) {
            searchList.clear();
            if (isChineseChar(filterStr)) {
                for (AddressBean item : allCity) {
                    String name = item.getName();
                    boolean b = name.contains(filterStr);
                    if(b){
                        searchList.add(item);
                    }   
                }
            } else {
                for (AddressBean item : allCity) {
                    String full_pin_yin = item.getFull_pin_yin();
                    boolean b = full_pin_yin.contains(filterStr);
                    if(b){
                        searchList.add(item);
                    }
                }
            }
            lvSearch.requestLayout();
            // 设置匹配结果集
            searchAdapter.updateData(searchList);
            rlSearchData.setVisibility (View.VISIBLE);
            rlInitData.setVisibility (View.GONE);
        } else {
            // 隐藏没有条目的布局
            rlSearchData.setVisibility (View.GONE);
            rlInitData.setVisibility (View.VISIBLE);
        }
    }

    /**
     * 判断字符串中是否包含汉字
     * @param str 要判断的字符串
     * @return true 包含，false 不包含
     */
    public static boolean isChineseChar(String str) {
        // Covers the CJK Unified Ideographs range U+4E00 to U+9FA5; find returns true when any
        // single character of str falls in it.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        java.util.regex.Matcher m = p.matcher(str);
        return m.find();
    }


    
    @SuppressWarnings("unused")
    private class CityAdapter extends BaseExpandableListAdapter{
        /**第一项的定位城市和热门城市的容器view*/
        private View mLinearCity;
        /**存放城市的集合*/
        private List<AddressBean> data;
        private Context context;
        private LayoutInflater inflater;
        /**
         * Maps each key in letter to its cities; sort gives every key an entry, even an empty one.
         */
        private HashMap<String, List<AddressBean>> hashList = new HashMap<String, List<AddressBean>>();
        /**字母数组*/
        List<String> letterMap = new ArrayList<String>();
        /**热门城市的集合*/
        private List<AddressBean> addressList = new ArrayList<AddressBean>();
        /**
         * "#" followed by A to Z is 27 keys, so the list has 27 groups, with "#" at position 0.
         */
        private String[] letter = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",};
        public CityAdapter(Context context, List<AddressBean> data){
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.data = data;
            if (this.data==null) {
                this.data = new ArrayList<AddressBean>();
            }
            // sort stores the addressList reference under "#" before the hot cities are added
            // below; because it is the same list object, the additions show up in that group.
            sort();
            AddressDao addressDao = new AddressDao();
            
            // The order of these five lookups is the order of the hot city group.
            addressList.add(addressDao.getCityByName("东莞市"));
            addressList.add(addressDao.getCityByName("深圳市"));
            addressList.add(addressDao.getCityByName("佛山市"));
            addressList.add(addressDao.getCityByName("广州市"));
            addressList.add(addressDao.getCityByName("珠海市"));
        }
        /**这里进行排序，将首字母相同的集合加入到hashmap中*/
        private void sort() {
            for (int i = 0; i < letter.length; i++) {
                letterMap.add(letter[i]);
            }
            Object[] array = letterMap.toArray();
            for (int i = 0; i < letterMap.size(); i++) {
                List<AddressBean> newList = new ArrayList<AddressBean>();
                for (int j = 0; j < data.size(); j++) {
                    AddressBean addressBean = data.get(j);
                    // The first character of the short pinyin is uppercased before matching, so
                    // "s" lands in group "S".
                    String firstString = addressBean.getShort_pin_yin().charAt(0)+"";
                    if (array[i].equals(firstString.toUpperCase())) {
                        newList.add(data.get(j));
                        
                    } 
                    
                }
                hashList.put((String) array[i], newList);
            }
            // Replaces the filtered list stored for "#" in the loop with the hot city list.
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

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            SharedPreferences share = context.getSharedPreferences("hgy",
                    MODE_PRIVATE);
            boolean selectCityFromCreateProject = share.getBoolean("selectCityFromCreateProject", false);
            // Group 0 is always "#", the hot cities. Its row is inflated new each time, reads from
            // addressList, and is tagged "hot_city".
            if (groupPosition==0) {
                View heardView = inflater.inflate(R.layout.item_select_city_child, null);
                TextView cityTv = (TextView) heardView.findViewById(R.id.item_select_city_tv);
                final AddressBean hotCityBean = addressList.get(childPosition);
                cityTv.setText (addressList.get(childPosition).getName());
                heardView.setOnClickListener (new View.OnClickListener () {
                    
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle ();
                        bundle.putString("selectCityName", hotCityBean.getName());
                        bundle.putString("selectCityId", hotCityBean.getId());
                        Intent intent = new Intent ();
                        intent.putExtras(bundle);
                        setResult(2, intent);
                        finish();
                    }
                });
                heardView.setTag("hot_city");
                return heardView;
            } else {
                // For other groups, every branch inflates a new row tagged "city"; the last branch
                // also stores it in mLinearCity.
                if (convertView == null) {
                      convertView = inflater.inflate(R.layout.item_select_city_child, null);
                      convertView.setTag("city");
                }else{
                     if ("hot_city".equals((String)convertView.getTag())) {
                          convertView = inflater.inflate(R.layout.item_select_city_child, null);
                          convertView.setTag("city");
                    } else {
                        mLinearCity = inflater.inflate(R.layout.item_select_city_child, null);
                        mLinearCity.setTag("city");
                        convertView = mLinearCity;
                    }
                }
            }
            TextView cityNametv = (TextView)convertView.findViewById(R.id.item_select_city_tv);
            // The child is found through the group's letter key, so it follows the same order as
            // getChildrenCount.
            final  AddressBean item = hashList.get(letterMap.get(groupPosition)).get(childPosition);
            cityNametv.setText(item.getName());
            convertView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle ();
                    bundle.putString("selectCityName", item.getName());
                    bundle.putString("selectCityId", item.getId());
                    Intent intent = new Intent ();
                    intent.putExtras(bundle);
                    setResult(2, intent);
                    finish();
                
                }});
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // For "#" this is the hot city count, 5; a letter with no cities returns 0.
            return hashList.get(letterMap.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return hashList.get(letterMap.get(groupPosition));
        }

        @Override
        public int getGroupCount() {
            // Always 27, because sort puts every key into hashList.
            return hashList.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            // Group headers are reused when convertView is given. A clickable header handles the
            // tap itself, so taps on a header are not passed on to the list's own group-click
            // handling.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_city_letter_group, null);
                convertView.setClickable(true);
            }
               TextView tvLetter=(TextView)convertView.findViewById(R.id.item_city_select_group_name);
               // The "#" group is labelled as hot cities instead of showing the symbol.
               if(letterMap.get(groupPosition).equals("#")){
                    //热门城市不要标志
                tvLetter.setText("热门城市");
               }else{
                   tvLetter.setText(letterMap.get(groupPosition));
               }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions in a list that does not change after construction, so they stay
            // the same between layouts.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
        /**
         * 获取选择的key值
         * @param key 首字母
         * @return 集合的key值
         */
        public int indexOfKey(String key){
            // Returns -1 for any key that is not in letter.
            return letterMap.indexOf(key);
        }
        public View getLinearCity() {
            return mLinearCity;
        }
        public void setLinearCity(LinearLayout linearCity) {
            this.mLinearCity = linearCity;
        }
    }
    /**
     * Backs the flat search result list. It passes a null context to SuperBaseAdapter, and each
     * row is drawn by a CitySearchHolder.
     */
    private class SearchAdapter extends SuperBaseAdapter<AddressBean>{

        public SearchAdapter(List<AddressBean> datas) {
            super(null, datas);
        }
        @Override
        public BaseHolder<AddressBean> getSpecialHolder(int position) {
            return new CitySearchHolder();
        }
        /**
         * Calls updateData and then notifyDataSetChanged; filterData calls updateData directly
         * instead of this method.
         */
        public void updateSearchList (List<AddressBean> datas) {
            super.updateData(datas);
            notifyDataSetChanged();
        }
    }
}
