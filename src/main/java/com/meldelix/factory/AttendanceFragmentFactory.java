/*
 * Maps a page position to a newly built attendance fragment, with 0 for company, 1 for team and 2
 * for personal; every call makes a new instance, so nothing is shared between callers.
 */
package com.meldelix.factory;

import android.support.v4.app.Fragment;
import com.meldelix.fragment.pagerattendance.AttendanceCompanyFragment;
import com.meldelix.fragment.pagerattendance.AttendancePersonalFragment;
import com.meldelix.fragment.pagerattendance.AttendanceTeamFragment;

/**
 *    考勤页面的Fragment工厂，每次创建新的实例
 */
public class AttendanceFragmentFactory {
	public static final int FRAGMENT_COMPANY = 0;
	public static final int FRAGMENT_TEAM = 1;
	public static final int FRAGMENT_PERSONAL = 2;

	public static Fragment getFragment(int position) {
		Fragment tmpFragment = null;
		switch (position) {
		case FRAGMENT_COMPANY:
			tmpFragment = new AttendanceCompanyFragment();

			break;
		case FRAGMENT_TEAM:
			tmpFragment = new AttendanceTeamFragment();

			break;
		case FRAGMENT_PERSONAL:
			tmpFragment = new AttendancePersonalFragment();
			break;
		}

		// For any position other than the three constants, no case matches and null is returned.
		return tmpFragment;
	}
}
