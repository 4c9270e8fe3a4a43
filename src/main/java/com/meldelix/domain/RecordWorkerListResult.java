/*
 * One page of CommentWorker ratings plus the page count, exposed through getters only.
 */
package com.meldelix.domain;

import java.util.List;

public class RecordWorkerListResult {
	private List<CommentWorker> ratings;
	private int pages;

	public List<CommentWorker> getRatings() {
		return ratings;
	}

	public int getPages() {
		return pages;
	}
}
