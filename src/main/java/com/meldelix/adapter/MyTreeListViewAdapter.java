/*
 * Draws the rows of a tree list and styles each row by its node's depth. Top-level rows show a
 * right-side icon. Second-level and deeper rows show a left icon. Third-level rows show a checkbox
 * plus a project image loaded from the node's URL. Tree building, expansion and node state belong
 * to TreeListViewAdapter; this class only turns a given node into a row view, using the inflater
 * the base provides.
 */
package com.meldelix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.customtreeviewdemo.tree.Node;
import com.example.customtreeviewdemo.tree.TreeListViewAdapter;
import com.meldelix.R;
import com.meldelix.utils.ImageUtils;

import java.util.List;

public class MyTreeListViewAdapter<MyNodeBean> extends  TreeListViewAdapter<MyNodeBean> {
    private List<MyNodeBean> mList;//当前数据data
    private  Context mContext;
    public MyTreeListViewAdapter(ListView mTree, Context context, List<MyNodeBean> datas,
                                 int defaultExpandLevel) throws IllegalArgumentException,
            IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel,false);
        this.mList = datas;
        this.mContext = context;
    }
    @Override
    public View getConvertView(Node node, int position, View convertView,
                               ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row's five child views are looked up once and kept as its tag for reuse.
        if(convertView==null){
            convertView = mInflater.inflate(R.layout.item_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_name);
            viewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.id_treeNode_check);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.id_treenode_image);
            viewHolder.righticon = (ImageView) convertView.findViewById(R.id.id_treenode_righticon);
            convertView.setTag(viewHolder);

        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Each branch sets the visibility of all four optional views, since a recycled row may
        // come from a node at a different depth.
        if(node.getLevel()==0){/**当前是一级的，不显示imageview，checkbox*/
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.righticon.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.lightBack));
            // Top-level rows put the node's icon on the right and keep the left icon hidden.
            viewHolder.righticon.setImageResource(node.getIcon());
        }else if(node.getLevel()==1){/**当前是二级的*/
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.righticon.setVisibility(View.GONE);
            // Second-level rows show the node's icon on the left, with no checkbox or picture.
            viewHolder.icon.setImageResource(node.getIcon());
        }else if(node.getLevel()==2){
            // INVISIBLE keeps the left icon's space in the layout while showing nothing; no icon
            // resource is set at this level.
            viewHolder.icon.setVisibility(View.INVISIBLE);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.lightBack));
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.righticon.setVisibility(View.GONE);
            // Only third-level rows load a picture from the node's URL.
            ImageUtils.loadProjectImg(node.getUrl(),viewHolder.image);
        }else/**当前是最后层的*/
        {
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.black));
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.righticon.setVisibility(View.GONE);
            viewHolder.icon.setImageResource(node.getIcon());
        }
        // This runs for every level, so a hidden checkbox still gets the background that matches
        // the node's state.
        setCheckBoxBg(viewHolder.checkBox, node.isChecked());
        viewHolder.label.setText(node.getName());
        return convertView;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView label;
        CheckBox checkBox;
        ImageView image;
        ImageView righticon;
    }

    /**
     * 当节点ischecked监听改变时，checkbox背景改变
     */
    private void setCheckBoxBg(CheckBox checkBox, boolean isChecked) {
        // The checked look comes from swapping the background drawable; the CheckBox's own checked
        // flag is not set here.
        if (isChecked) {
            checkBox.setBackgroundResource(R.mipmap.check_selected);
        } else {
            checkBox.setBackgroundResource(R.mipmap.check_normal);
        }
    }

}
