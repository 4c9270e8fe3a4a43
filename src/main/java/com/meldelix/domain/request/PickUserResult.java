/*
 * Holds the user list returned by the pick-users request; PickUsersParams.ResBody carries one as
 * its data.
 */
package com.meldelix.domain.request;

import java.util.ArrayList;

public class PickUserResult {
	private ArrayList<ThinUser> list;

	public ArrayList<ThinUser> getList() {
		return list;
	}
	public void setList(ArrayList<ThinUser> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		return "PickUserResult [list=" + list + "]";
	}

}
