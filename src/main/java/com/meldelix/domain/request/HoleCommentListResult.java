/*
 * Holds a list of Comment objects, which getComments returns as is.
 */
package com.meldelix.domain.request;

import java.util.List;

public class HoleCommentListResult {
	private List<Comment> comments;

	public List<Comment> getComments() {
		return comments;
	}
}
