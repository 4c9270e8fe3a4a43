/*
 * Turns a flat list of problem-type items into display order. First every pair is linked as parent
 * and child by comparing ids. Then each item whose isRoot() is true is emitted, followed by its
 * children, with each child immediately followed by its own children, so three levels are emitted.
 * The caller's input list is cleared before returning.
 */
package com.android.hgy.utils;

import com.android.hgy.mode.Node;
import com.android.hgy.mode.QuestionItem;

import java.util.ArrayList;
import java.util.List;

public class TreeUtil {
    public static List<Node> sortNodes(List<QuestionItem> list) {
        List<Node> nodes = new ArrayList<>();
        int size = list.size();
        // 父子节点建立关系
        for (int i = 0; i < size; i++) {
            QuestionItem itemI = list.get(i);
            // Starting j at i + 1 checks each pair once and tests both directions, so the links
            // form regardless of input order.
            for (int j = i + 1; j < size; j++) {
                QuestionItem itemJ = list.get(j);
                if (itemI.parent(itemJ)) {
                    itemI.getChidList().add(itemJ);
                    itemJ.setParent(itemI);
                } else if (itemI.child(itemJ)) {
                    itemJ.getChidList().add(itemI);
                    itemI.setParent(itemJ);
                }
            }
        }
        // 根据父子节点建立的关系获取顺序节点
        for (int i = 0; i < size; i++) {
            QuestionItem itemI = list.get(i);
            if (itemI.isRoot()) {
                nodes.add(itemI);
                List<Node> childList = itemI.getChidList();
                if (StringUtil.isNotEmpty(childList))
                    for (int j = 0; j < childList.size(); j++) {
                        Node nodeJ = childList.get(j);
                        nodes.add(nodeJ);
                        if (StringUtil.isNotEmpty(nodeJ.getChidList())) {
                            // 添加子子节点
                            nodes.addAll(nodeJ.getChidList());
                        }
                    }
            }
        }
        // Empties the caller's list; the items survive only in the returned nodes, so callers must
        // not reuse the input afterwards.
        list.clear();
        return nodes;
    }
}
