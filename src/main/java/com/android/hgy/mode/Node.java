/*
 * Abstract tree node that holds a parent link, a list of children, an expand flag, an icon id and
 * a level computed lazily from the parent chain. Subclasses supply the node's id, its parent id, a
 * type name and the two tests for parent and child relations. Nothing here links parent and
 * children automatically: the parent and chidList fields are set separately through their setters.
 */
package com.android.hgy.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class Node<T> implements Serializable {
    /**
     * -1 means the level has not been computed yet.
     */
    private int level = -1;//节点等级
    private int icon;
    private Node parent;
    private List<Node> chidList = new ArrayList<>();
    /**
     * New nodes start expanded.
     */
    private boolean isExpand = true;//节点是否展开

    public int getLevel() {
        // A root gets level 1 and a child of that root gets 2. The value is cached, so a later
        // setParent leaves it unchanged unless setLevel(-1) clears it.
        if (level == -1) {
            level = (parent != null) ? (1 + parent.getLevel()) : 1;
        }
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<Node> getChidList() {
        return chidList;
    }

    public void setChidList(List<Node> chidList) {
        this.chidList = chidList;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public boolean isRoot() { //是否是根节点
        return parent == null;
    }

    public boolean isLeaf() { //是否是叶子节点
        // Empty chidList means leaf; a list set to null through setChidList makes this throw
        // NullPointerException.
        return chidList.size() <= 0;
    }


    abstract public T getId();

    abstract public T getParent_id();

    public abstract String getType_name();

    public abstract boolean parent(Node node);

    public abstract boolean child(Node node);
}
