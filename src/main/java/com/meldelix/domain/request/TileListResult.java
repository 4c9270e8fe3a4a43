/*
 * Holds one list of TileListMessage entries and an integer pages count.
 */
package com.meldelix.domain.request;

import java.util.List;

public class TileListResult {
	private List<TileListMessage> msgs;
	private int pages;

	public List<TileListMessage> getMsgs() {
		return msgs;
	}

	public int getPages() {
		return pages;
	}
}
