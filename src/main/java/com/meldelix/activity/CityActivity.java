/*
 * Lets the user pick a city, either from a grouped, fully expanded list with a letter index bar or
 * by typing into a search box. initData loads all cities once from AddressDao and feeds both
 * adapters. The grouped CityAdapter gets the whole list, while the search list shows searchList,
 * which the text watcher rebuilds from allCity on every edit. While the box holds text the grouped
 * list is hidden, and clicking a search result saves its id and opens SelectorProjectActivity.
 */
package com.meldelix.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.meldelix.R;
import com.meldelix.adapter.CityAdapter;
import com.meldelix.base.BaseActivity;
import com.meldelix.base.BaseHolder;
import com.meldelix.base.SuperBaseAdapter;
import com.meldelix.dao.AddressDao;
import com.meldelix.domain.AddressBean;
import com.meldelix.holder.CitySearchHolder;
import com.meldelix.utils.SpTools;
import com.meldelix.view.ClearEditText;
import com.meldelix.view.LetterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市后进入该城市的项目选择(SelectorProjectActivity), 选中的城市id存为 "city_id"
 */
public class CityActivity extends BaseActivity {
    private ExpandableListView eListView;
    private LetterView letterView;
    private ClearEditText mClearEditText;
    private ListView lvSearch;
    private CityAdapter adapter;
    /**
     * Loaded once in initData; the search filter always scans this full list, not the grouped
     * adapter.
     */
    private List<AddressBean> allCity;
    /**
     * Backs searchAdapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<AddressBean> searchList = new ArrayList<>();
    private SuperBaseAdapter<AddressBean> searchAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_city_select);
        getBackTitle("选择城市");
        findViewById();
    }

    @Override
    protected void findViewById() {
        eListView = (ExpandableListView) findViewById(R.id.city_select_elist);
        letterView = (LetterView) findViewById(R.id.city_select_assort);
        mClearEditText = (ClearEditText) findViewById(R.id.et_msg_search);
        lvSearch = (ListView) findViewById(R.id.select_city_search_lv);
    }

    @Override
    public void initData() {
        allCity = new AddressDao().getAllCity();
        adapter = new CityAdapter(this, allCity);
        eListView.setAdapter(adapter);
        // Expands every group so all cities show without tapping group headers.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            eListView.expandGroup(i);
        }
        searchAdapter = new SuperBaseAdapter<AddressBean>(lvSearch, searchList) {
            @Override
            public BaseHolder<AddressBean> getSpecialHolder(int position) {
                return new CitySearchHolder();
            }
        };
        lvSearch.setAdapter(searchAdapter);
    }

    @Override
    public void initEvent() {
        letterView.setOnTouchAssortListener(new LetterView.OnTouchAssortListener() {
            @Override
            public void onTouchAssortListener(String letter) {
                // indexOfKey gives -1 when no group has that letter, and the touch is then
                // ignored.
                int index = adapter.indexOfKey(letter);
                if (index != -1) {
                    eListView.setSelectedGroup(index);
                }
            }

            @Override
            public void onTouchAssortUP() {
            }
        });
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchList.clear();
                // Trimmed, so spaces alone count as empty. An empty key matches nothing, which
                // leaves the result list blank and the grouped list visible.
                String key = s.toString().trim();
                for (AddressBean city : allCity) {
                    // Case-sensitive substring match on the Chinese name or the full pinyin, so
                    // typing part of either finds the city.
                    if (key.length() > 0 && (city.getName().contains(key) || city.getFull_pin_yin().contains(key))) {
                        searchList.add(city);
                    }
                }
                searchAdapter.notifyDataSetChanged();
                eListView.setVisibility(key.length() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes searchList directly, which matches the search adapter's row
                // order.
                AddressBean city = searchList.get(position);
                // The id is saved under "city_id" before navigating and is also passed as the
                // "cityId" extra. This activity stays open, so back returns here.
                SpTools.putString(CityActivity.this, "city_id", city.getId());
                Intent intent = new Intent(CityActivity.this, SelectorProjectActivity.class);
                intent.putExtra("cityName", city.getName());
                intent.putExtra("cityId", city.getId());
                startActivity(intent);
            }
        });
    }
}
