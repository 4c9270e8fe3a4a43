// Stand-in for the bundled tree demo's adapter: only the members this app calls.
package com.example.customtreeviewdemo.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.example.customtreeviewdemo.bean.MyNodeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * An expandable tree over a ListView, built from MyNodeBean entries (id/pId). A row click opens or
 * closes a node with children; the check box in a row (if the row has one) toggles the node's check.
 * Nodes up to defaultExpandLevel start open.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);

        void onCheckChange(Node node, int position, List<Node> checkedNodeList);
    }

    protected LayoutInflater mInflater;
    private final List<Node> all = new ArrayList<>();
    private final List<Node> visible = new ArrayList<>();
    private OnTreeNodeClickListener listener;

    public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel, boolean isHide) {
        mInflater = LayoutInflater.from(context);
        for (T data : datas) {
            MyNodeBean bean = (MyNodeBean) data;
            all.add(new Node(bean.getId(), bean.getpId(), bean.getName(), bean.getUrl()));
        }
        for (Node node : all) {
            for (Node child : all) {
                if (child.pId == node.id) {
                    child.parent = node;
                    node.children.add(child);
                }
            }
        }
        for (Node node : all) {
            node.expand = node.getLevel() <= defaultExpandLevel;
        }
        showNodes();
        tree.setOnItemClickListener((parent, view, position, id) -> {
            Node node = visible.get(position);
            if (!node.children.isEmpty()) {
                node.expand = !node.expand;
                showNodes();
                notifyDataSetChanged();
            }
            if (listener != null) {
                listener.onClick(node, position);
            }
        });
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.listener = listener;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    private void showNodes() {
        visible.clear();
        for (Node node : all) {
            if (node.parent == null) {
                addShown(node);
            }
        }
    }

    private void addShown(Node node) {
        visible.add(node);
        if (node.expand) {
            for (Node child : node.children) {
                addShown(child);
            }
        }
    }

    @Override
    public int getCount() {
        return visible.size();
    }

    @Override
    public Object getItem(int position) {
        return visible.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Node node = visible.get(position);
        View view = getConvertView(node, position, convertView, parent);
        CompoundButton check = findCheck(view);
        if (check != null) {
            check.setFocusable(false);
            check.setChecked(node.checked);
            check.setOnClickListener(v -> {
                node.checked = !node.checked;
                notifyDataSetChanged();
                if (listener != null) {
                    List<Node> checked = new ArrayList<>();
                    for (Node n : all) {
                        if (n.checked) {
                            checked.add(n);
                        }
                    }
                    listener.onCheckChange(node, position, checked);
                }
            });
        }
        return view;
    }

    private static CompoundButton findCheck(View view) {
        if (view instanceof CompoundButton) {
            return (CompoundButton) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CompoundButton found = findCheck(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
