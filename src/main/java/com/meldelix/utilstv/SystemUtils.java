package com.meldelix.utilstv;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meldelix.base.BaseApplication;

public class SystemUtils {


	/**
	 * 获取版本名称
	 */
	public static String getVersionName() {
		Context ctx = BaseApplication.getInstance();
		PackageManager manager = ctx.getPackageManager();
		String name = null;
		try {
			// On NameNotFoundException the version name stays null.
			PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
			name = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}

	/**
	 * 获取包名最后一个 . 之后的字段
	 */
	public static String getPackageName() {
		// Returns the last dotted segment, e.g. "com.meldelix" gives "hgy". Returns null only when the
		// split yields no parts.
		String packageName = BaseApplication.getInstance().getPackageName();
		String[] split = packageName.split("\\.");
		if (split.length > 0) {
			return split[(split.length - 1)];
		}
		return null;
	}

}
