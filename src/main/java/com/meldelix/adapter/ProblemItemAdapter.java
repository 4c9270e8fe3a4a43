/*
 * Shows a flat list of tree Node items, indenting each row by its node level and showing the check
 * box only on the row at selectPosition. initData swaps in the list and refreshes, and getView
 * reuses rows through a ViewHoler kept as the view tag. expandOrCollapse and collapse edit that
 * same list in place. Expanding inserts a node's children right after it. Collapsing removes its
 * shown descendant rows, recursing into expanded children first.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.hgy.mode.Node;
import com.meldelix.R;

import java.util.List;

public class ProblemItemAdapter extends BaseAdapter {
    Context mContext;
    List<Node> dataList;
    private int retract;
    /**
     * -1 matches no position, so no check box shows until a caller sets an index and refreshes the
     * list.
     */
    public int selectPosition = -1;

    public ProblemItemAdapter(Context mContext) {
        this.mContext = mContext;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Converts 14 dp to pixels and rounds: at density 2.0, 14 × 2 + 0.5 = 28.5 is cast to 28.
        retract = (int) (14 * dm.density + 0.5f);
    }

    public void initData(List<Node> data) {
        // The list is kept by reference, so expanding and collapsing change the caller's list too.
        dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Node getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler holer = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pic_people, parent, false);
            holer = new ViewHoler(convertView);
            convertView.setTag(holer);
        } else {
            holer = (ViewHoler) convertView.getTag();
        }
        Node itemPerson = getItem(position);
        holer.name.setText(itemPerson.getType_name());
        // Left padding grows with depth: a level-2 node at 28 px per step is inset 56 px. The
        // other sides are 5 px.
        convertView.setPadding(retract * itemPerson.getLevel(), 5, 5, 5);
        if (position == selectPosition) {
            holer.checkBox.setVisibility(View.VISIBLE);
        } else {
            holer.checkBox.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void expandOrCollapse(int position) {
        Node n = dataList.get(position);
        if (n != null) {// 非叶子节点
            if (n.isLeaf()) {
                return;
            }
            if (n.isExpand()) {
                List<Node> chidList = n.getChidList();
                int size = chidList.size();
                for (int i = 0; i < size; i++) {
                    Node node = chidList.get(i);
                    if (node.isExpand()) {
                        collapse(node, position + 1);
                    }
                    // After the child's own subtree has been removed, the child sits at position +
                    // 1, so removing that index on each pass deletes the children one after
                    // another.
                    dataList.remove(position + 1);
                }
            } else {
                dataList.addAll(position + 1, n.getChidList());
            }
            n.setExpand(!n.isExpand());
            notifyDataSetChanged();
        }
    }

    private void collapse(Node node, int position) {
        node.setExpand(false);
        List<Node> chidList = node.getChidList();
        int size = chidList.size();
        for (int i = 0; i < size; i++) {
            Node n = chidList.get(i);
            if (n.isExpand()) {
                collapse(n, position + 1);
            }
            dataList.remove(position + 1);
        }
    }

    private static class ViewHoler {
        private TextView name;
        private CheckBox checkBox;

        ViewHoler(View view) {
            name = (TextView) view.findViewById(R.id.people_name);
            checkBox = (CheckBox) view.findViewById(R.id.people_check);
        }
    }
}
