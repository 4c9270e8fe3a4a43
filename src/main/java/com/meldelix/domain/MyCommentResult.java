/*
 * One page of MyComment ratings with the pages and totals counts, readable but never set by this
 * class.
 */
package com.meldelix.domain;

import java.util.List;

public class MyCommentResult {
	private List<MyComment> ratings;
	private int pages;
	private int totals;

	public List<MyComment> getRatings() {
		return ratings;
	}

	public int getPages() {
		return pages;
	}

	public int getTotals() {
		return totals;
	}
}
