// Stand-in for the bundled tree demo's node data: only the members this app calls (and the tree adapter reads).
package com.example.customtreeviewdemo.bean;

public class MyNodeBean {
    private final int id;
    private final int pId;
    private final String name;
    private final int arrayId;
    private final String url;

    /** id and pId link the tree (pId 0 = a root); arrayId is the caller's own id for the entry. */
    public MyNodeBean(int id, int pId, String name, int arrayId, String url) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.arrayId = arrayId;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getArrayId() {
        return arrayId;
    }

    public String getUrl() {
        return url;
    }
}
