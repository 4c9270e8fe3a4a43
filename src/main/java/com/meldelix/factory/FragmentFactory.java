/*
 * Hands out attendance fragments by page position and caches one per position, so repeated calls
 * reuse a fragment instead of building it again. The cache lives in a static map, so every caller
 * shares it, and a cached fragment is reused only while it is still attached to an activity.
 */
package com.meldelix.factory;

import android.support.v4.util.SparseArrayCompat;

import android.support.v4.app.Fragment;
import com.meldelix.fragment.pagerattendance.AttendanceCompanyFragment;
import com.meldelix.fragment.pagerattendance.AttendancePersonalFragment;
import com.meldelix.fragment.pagerattendance.AttendanceTeamFragment;

/**
 *    带缓存的Fragment工厂
 */
public class FragmentFactory {
	public static final int FRAGMENT_COMPANY = 0;
	public static final int FRAGMENT_TEAM = 1;
	public static final int FRAGMENT_PERSONAL = 2;
	public static final int FRAGMENT_DUTY = 3;
	public static final int FRAGMENT_CONMMENT = 4;
	public static final int FRAGMENT_RECORD = 5;
	
	/**
	 * Static, so one instance per position is kept and shared by every caller while that instance
	 * is still attached to a screen.
	 */
	static SparseArrayCompat<Fragment> cachesFragment = new SparseArrayCompat<Fragment>() ;
	public static Fragment getFragment(int position){
		//先从已创建的Fragment去查找，如果找到了，直接返回
		//如果找不到，创建，缓存到已创建的Fragment集合里面。
		Fragment tmpFragment = null;
		tmpFragment = cachesFragment.get(position);
		// A cached fragment whose getActivity() is null is detached, so it is not reused and a new
		// one replaces it in the cache.
		if(tmpFragment != null && tmpFragment.getActivity() != null){ //找到了
			return tmpFragment;
		}else{
			
			// Only positions 0 to 2 have a case; for 3, 4, 5 or any other value tmpFragment stays
			// null, and that null is put into the cache and returned.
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
			// 添加到已缓存的Fragment
			cachesFragment.put(position, tmpFragment);
			
		}
		return tmpFragment;
		
		
	}
}
