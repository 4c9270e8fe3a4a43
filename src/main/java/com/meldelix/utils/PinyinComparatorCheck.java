/*
 * Orders BaseSortBean objects by the natural order of their sort-letter values, the same rule
 * PinyinComparator uses.
 */
package com.meldelix.utils;

import com.meldelix.model.BaseSortBean;

import java.util.Comparator;

public class PinyinComparatorCheck implements
		Comparator<BaseSortBean> {

	public int compare(BaseSortBean o1, BaseSortBean o2) {
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
