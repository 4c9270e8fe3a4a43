/*
 * Compares strings with a Collator for Locale.CHINA and reduces its result to exactly -1, 0 or 1.
 */
package com.meldelix.utils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SortChineseName implements Comparator<String> {

	Collator cmp = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(String o1, String o2) {
		
		if (cmp.compare(o1, o2) > 0) {

			return 1;

		} else if (cmp.compare(o1, o2) < 0) {

			return -1;

		} else {

			return 0;

		}

	}

}
