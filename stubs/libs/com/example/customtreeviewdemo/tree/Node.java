// Stand-in for the bundled tree demo's node: only the members this app calls.
package com.example.customtreeviewdemo.tree;

import java.util.ArrayList;
import java.util.List;

public class Node {
    final int id;
    final int pId;
    final String name;
    final String url;
    Node parent;
    final List<Node> children = new ArrayList<>();
    boolean expand;
    boolean checked;

    Node(int id, int pId, String name, String url) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isChecked() {
        return checked;
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /** An arrow for a node with children (up when open, down when closed), none for a leaf. */
    public int getIcon() {
        if (children.isEmpty()) {
            return 0;
        }
        return expand ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float;
    }
}
