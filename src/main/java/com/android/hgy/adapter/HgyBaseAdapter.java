/*
 * Adapter base that keeps one list of items of type E, loaded page by page, and renders each row
 * through the subclass's getItemView. The SimpleAdapter parent is built with no data, and
 * getCount, getItem and getView are overridden so every row comes from listData instead. initData
 * either replaces or appends to the list under a write lock, then refreshes the view. The adapter
 * can also show and hide one KProgressHUD spinner, which is created the first time it is needed.
 */
package com.android.hgy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.carson.quicker.utils.QStrings;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class HgyBaseAdapter<E> extends SimpleAdapter {

    public Context context;
    public final static int PageStart = 1;
    /**
     * Page index that marks a first page: initData clears the list when it receives this value.
     */
    private int pageStart = 1;
    private ArrayList<E> listData = new ArrayList();
    public ReentrantReadWriteLock readWriteLockk = new ReentrantReadWriteLock();

    public HgyBaseAdapter(Context content) {
        // The null data, resource 0 and null mappings are never read here, because the overrides
        // below supply the count, items and views.
        super(content, null, 0, null, null);
        this.context = content;
        this.pageStart = 1;
    }

    public HgyBaseAdapter(Context content, int pageStart) {
        super(content, null, 0, null, null);
        this.context = content;
        this.pageStart = pageStart;
    }

    public Context getContext() {
        return context;
    }

    public int getCount() {
        return listData.size();
    }

    public E getItem(int position) {
        // An out-of-range position such as -1 or size() returns null instead of throwing.
        if (position > -1 && position < listData.size()) {
            return listData.get(position);
        } else {
            return null;
        }
    }

    /**
     * @return the listData
     */
    public ArrayList<E> getListData() {
        // Returns the live list rather than a copy, so edits made through it skip the lock and
        // notifyDataSetChanged.
        return listData;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);


    public int initData(List<E> listData) {
        return initData(pageStart, listData);
    }

    /**
     * With pageStart 1, initData(1, [a,b]) clears the list and returns 2, then initData(2, [c])
     * appends and returns 3. A null or empty page adds nothing, but on the start page the list is
     * still cleared, so the result is 0.
     */
    public int initData(int pageIndex, List<E> listData) {
        readWriteLockk.writeLock().lock();
        if (pageIndex == pageStart) {
            this.listData.clear();
        }
        if (listData != null && listData.size() > 0) {
            this.listData.addAll(listData);
        }
        readWriteLockk.writeLock().unlock();
        // Listeners are told after the write lock is released; the returned size is read after
        // that.
        notifyDataSetChanged();
        return this.listData.size();
    }


    KProgressHUD kProgressHUD;

    public void showLoadingDialog() {
        showLoadingDialog("数据加载中，请稍后");
    }

    public void showLoadingDialog(String message) {
        // The spinner is built once and reused on later calls.
        if (kProgressHUD == null) {
            kProgressHUD = KProgressHUD.create(getContext())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        }
        // A blank message leaves the previous label in place.
        if (QStrings.isNotBlank(message)) {
            kProgressHUD.setDetailsLabel(message);
        }
        if (!kProgressHUD.isShowing()) {
            kProgressHUD.show();
        }
    }

    public void hideLoadingDialog() {
        if (kProgressHUD != null && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }
}
