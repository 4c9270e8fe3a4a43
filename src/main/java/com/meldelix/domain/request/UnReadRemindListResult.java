/*
 * Wraps a list of Remind entries, which getReminds returns as is.
 */
package com.meldelix.domain.request;

import java.util.List;

public class UnReadRemindListResult {
	private List<Remind> reminds;

	public List<Remind> getReminds() {
		return reminds;
	}
}
