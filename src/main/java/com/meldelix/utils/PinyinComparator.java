/*
 * Orders BaseSortBean objects by the natural order of their sort-letter values, via compareTo.
 */
package com.meldelix.utils;

import com.meldelix.model.BaseSortBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<BaseSortBean>{

	public int compare(BaseSortBean o1, BaseSortBean o2) {
				
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
	
}
