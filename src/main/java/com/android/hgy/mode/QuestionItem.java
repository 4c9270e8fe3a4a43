/*
 * Represents one problem-type entry as a tree node. It supplies its own id, its parent's id and
 * its display name to the Node base. It decides parent and child links by comparing those ids, and
 * TreeUtil.sortNodes uses these links to build the tree. The remaining fields are plain stored
 * text.
 */
package com.android.hgy.mode;

/**
 * 问题类型节点
 */
public class QuestionItem extends Node<String> {

    private String id;
    private String parent_id;
    private String type_name;
    private String parent_name;
    private String sort_index;
    private String root_id;
    private String remark;


    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getParent_id() {
        return parent_id;
    }

    @Override
    public String getType_name() {
        return type_name;
    }

    /**
     * True when this item is the direct parent of item; a null id never matches, and a null parent
     * id on item also gives false.
     */
    @Override
    public boolean parent(Node item) {
        return this.id != null && id.equals(item.getParent_id());
    }

    /**
     * Mirror of parent: true when item is this item's direct parent; a null parent_id gives false.
     */
    @Override
    public boolean child(Node item) {
        return this.parent_id != null && parent_id.equals(item.getId());
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String task_sample_name) {
        this.parent_name = task_sample_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getSort_index() {
        return sort_index;
    }

    public void setSort_index(String sort_index) {
        this.sort_index = sort_index;
    }

    public String getRoot_id() {
        return root_id;
    }

    public void setRoot_id(String root_id) {
        this.root_id = root_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
