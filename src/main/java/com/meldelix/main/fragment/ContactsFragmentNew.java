/*
 * Shows the phone's contacts sorted by the first pinyin letter of each name, with a letter side
 * bar for jumping and a text field for filtering. Contacts come from ContactsFragment.infos when
 * that static list already has entries, and otherwise are read from the system in the background.
 * Each contact gets a sort letter, and the sorted list then backs a SortAdapter. When the hosting
 * activity was started with the extra fromCreateProject equal to 1, tapping a contact returns its
 * name and phone with result code 1 and finishes the activity.
 */
package com.meldelix.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.R;
import com.meldelix.adapter.SortAdapter;
import com.meldelix.domain.ContactsInfo;
import com.meldelix.utils.CharacterParser;
import com.meldelix.utils.ContactInfoProvider;
import com.meldelix.utils.PinyinComparator;
import com.meldelix.view.ClearEditText;
import com.meldelix.view.MySideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 手机通讯录
 */

public class ContactsFragmentNew extends Fragment implements View.OnClickListener {
    private ListView sortListView;
    private MySideBar sideBar;
    private SortAdapter adapter;
    private ClearEditText mClearEditText;
    /**
     * Filled from ContactsFragment.infos, or from the phone's contacts while that list is empty.
     */
    private ArrayList<ContactsInfo> mAllCallRecordList = new ArrayList<ContactsInfo>();

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * The full sorted list; it stays null until loading finishes, and filterData shows it again
     * when the query is empty.
     */
    private List<ContactsInfo> sourceDateList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    /**
     * The hosting activity: its Intent decides what a tap does, and it is the one finished after a
     * pick.
     */
    private Activity mContext;
    private TextView mViewTitle;
    private TextView mViewBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before init, because the background load and the click handler both use it.
        mContext = getActivity();
        View v = inflater.inflate(R.layout.contacts_fragment, container, false);
        findView(v);
        init();
        return v;
    }


    private void findView(View v) {
        sideBar = (MySideBar) v.findViewById(R.id.sidrbar);
        sortListView = (ListView) v.findViewById(R.id.country_lvcountry);
        mClearEditText = (ClearEditText) v.findViewById(R.id.filter_edit);
        mViewBack = (TextView) v.findViewById(R.id.actionbar_back);
        mViewTitle = (TextView) v.findViewById(R.id.actionbar_title);
        mViewTitle.setText("手机通讯录");
    }


    private void init() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        mViewBack.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new MySideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    // The adapter is null until loading finishes; the resulting exception is
                    // caught, so touches made earlier do nothing. A result of -1 means no contact
                    // starts with that letter, and the selection stays where it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //从新建项目进入时，返回所选联系人信息。

                if (mContext.getIntent().getExtras() != null && mContext.getIntent().getExtras().getInt("fromCreateProject") == 1) {

                    Bundle bundle = new Bundle();
                    ContactsInfo info = (ContactsInfo) adapter.getItem(position);
                    bundle.putString("addName", info.getUser_name());
                    bundle.putString("addPhone", info.getMobile_no());
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    mContext.setResult(1, intent);
                    mContext.finish();
                }

            }
        });
        getContaxt();
    }

    /**
     * Copies the static contacts on the main thread (or reads the phone's in the background). Then, on the main
     * thread, it sorts them, binds the adapter and attaches the filter watcher. The watcher is
     * attached only once sourceDateList exists.
     */
    private void getContaxt() {
        // onPreExecute runs on the main thread, the same thread where ContactsTask writes the
        // static list, so the copy does not race with that write.
        new AsyncTask<Integer, Integer, Integer>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (!ContactsFragment.infos.isEmpty()) {
                    mAllCallRecordList.addAll(ContactsFragment.infos);
                }

            }

            @Override
            protected Integer doInBackground(Integer... params) {
                // Reached only when the static list was empty, for example before
                // ContactsFragment's contact read had finished.
                if (mAllCallRecordList.isEmpty()) {
                    mAllCallRecordList.addAll(ContactInfoProvider.getSystemContactInfos(mContext));
                }
                // Always 1, so the check in onPostExecute always passes.
                return new Integer(1);
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result.intValue() == 1) {
                    // addAll copied references, so the sort letters that filledData sets also
                    // change the objects held in ContactsFragment.infos.
                    sourceDateList = filledData(mAllCallRecordList);
                    sideBar.setVisibility(View.VISIBLE);
                    // 根据a-z进行排序源数据
                    Collections.sort(sourceDateList, pinyinComparator);
                    adapter = new SortAdapter(mContext, sourceDateList);
                    sortListView.setAdapter(adapter);
                    // 根据输入框输入值的改变来过滤搜索
                    mClearEditText.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                            filterData(s.toString());
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * 为ListView填充数据
     *
     * @param list
     */
    @SuppressLint("DefaultLocale")
    private List<ContactsInfo> filledData(ArrayList<ContactsInfo> list) {
        // Returns a new list holding the same objects, each tagged with the upper-cased first
        // character of its pinyin when that is a letter from A to Z, and with "#" otherwise.
        // Example: pinyin starting "z" gives "Z", and a name starting "1" gives "#".
        List<ContactsInfo> mSortList = new ArrayList<ContactsInfo>();
        for (int i = 0; i < list.size(); i++) {
            ContactsInfo Contaxt = list.get(i);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(Contaxt.getUser_name());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                Contaxt.setSortLetters(sortString.toUpperCase());
            } else {
                Contaxt.setSortLetters("#");
            }

            mSortList.add(Contaxt);
        }
        return mSortList;

    }


    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<ContactsInfo> filterDateList = new ArrayList<ContactsInfo>();

        if (TextUtils.isEmpty(filterStr)) {

            // An empty query shows the full list again; the sort below then runs on sourceDateList
            // itself, which is already in order.
            filterDateList = sourceDateList;
        } else {

            filterDateList.clear();

            for (ContactsInfo sortModel : sourceDateList) {

                String name = sortModel.getUser_name();
                // A contact matches when the query is a substring of its name or of the pinyin
                // that characterParser makes from it; indexOf compares case-sensitively.
                if (name.indexOf(filterStr.toString()) != -1
                        || characterParser.getSelling(name).indexOf(filterStr.toString()) != -1) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Only the adapter gets the filtered list; sourceDateList keeps every contact for later
        // queries.
        adapter.updateListView(filterDateList);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                // The back label finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
        }

    }
}
