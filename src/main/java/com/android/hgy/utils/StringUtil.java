/*
 * Static, stateless helpers for text: comma-joining id lists, null-tolerant emptiness and trimming
 * checks, counting chars above 127, mapping degrees to sixteen compass names, lenient number
 * parsing, readable file sizes, and byte/String conversion by charset.
 */
package com.android.hgy.utils;

import android.text.TextUtils;

import com.carson.quicker.utils.QStrings;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.List;

public class StringUtil {
	public static final String UTF_8 = "UTF-8";
	public static final String TRUE = "1";

	/**
	 * Joins with commas and no spaces, so ["a","b","c"] gives "a,b,c"; a null or empty list gives
	 * "", and a null element is appended as the text null.
	 */
	public static String toString(List<String> idList) {
		if (isNotEmpty(idList)) {
			StringBuilder idsStr = new StringBuilder();
			for (String id : idList) {
				if (idsStr.length() != 0) {
					idsStr.append(",");
				}
				idsStr.append(id);
			}
			return idsStr.toString();
		}
		return "";
	}

	/**
	 * 去除首尾空白，null 或 "null" 时返回空串
	 */
	public static String initStr(CharSequence content) {
		// Trims before comparing, so " NULL " and "null" both give "", while " ab " gives "ab".
		if (content != null && !"null".equalsIgnoreCase(content.toString().trim())) {
			return content.toString().trim();
		}
		return "";
	}

	/**
	 * 空、空白或 "null" 时返回true
	 */
	public static boolean isEmpty(String content) {
		return content == null || "".equalsIgnoreCase(content.trim()) ||
				"null".equalsIgnoreCase(content.trim());
	}


	public static boolean isNotEmpty(String content) {
		return content != null && content.trim().length() > 0 && !"null".equalsIgnoreCase(content);
	}

	/**
	 * 非空返回true
	 */
	public static <E> boolean isNotEmpty(List<E> list) {
		if (list != null && list.size() > 0)
			return true;
		return false;
	}

	/**
	 * 获得字符串中的中文个数
	 *
	 * @param str 要验证的字符串
	 */
	public static int getChineseNum(String str) {
		int num = 0;
		char[] charArray = str.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			char tempc = charArray[i];
			// Casting to byte keeps only the low 8 bits and casting back sign-extends, so the
			// round trip preserves only chars 0–127; every char above that is counted, not just
			// Chinese ones, so "a中b" gives 1. A null str throws NullPointerException.
			if ((char) (byte) tempc != tempc) {
				num++;
			}
		}
		return num;
	}

	/**
	 * 获取方向
	 */
	public static String getWindDirection(String arr) {
		if (!TextUtils.isEmpty(arr)) {
			try {
				// A parse failure is swallowed by the catch below, so text such as "abc" returns
				// "" instead of throwing.
				Double ang = Double.parseDouble(arr);
				// Sixteen 22.5° sectors, each matched within 11.25° of its centre. North is tested
				// against both 0 and 360, so -5 and 355 give 北, and 30 gives 东北偏北 since |30 −
				// 22.5| = 7.5. An angle farther out, such as 400, matches no branch and falls
				// through to "".
				if (Math.abs(ang) < 11.25 || Math.abs(ang - 360) < 11.25) {
					return "北";
				} else if (Math.abs(ang - 22.50) < 11.25) {
					return "东北偏北";
				} else if (Math.abs(ang - 45) < 11.25) {
					return "东北";
				} else if (Math.abs(ang - 67.50) < 11.25) {
					return "东北偏东";
				} else if (Math.abs(ang - 90) < 11.25) {
					return "东";
				} else if (Math.abs(ang - 112.50) < 11.25) {
					return "东南偏东";
				} else if (Math.abs(ang - 135) < 11.25) {
					return "东南";
				} else if (Math.abs(ang - 157.50) < 11.25) {
					return "东南偏南";
				} else if (Math.abs(ang - 180) < 11.25) {
					return "南";
				} else if (Math.abs(ang - 202.50) < 11.25) {
					return "西南偏南";
				} else if (Math.abs(ang - 225) < 11.25) {
					return "西南";
				} else if (Math.abs(ang - 247.50) < 11.25) {
					return "西南偏西";
				} else if (Math.abs(ang - 270) < 11.25) {
					return "西";
				} else if (Math.abs(ang - 292.50) < 11.25) {
					return "西北偏西";
				} else if (Math.abs(ang - 315) < 11.25) {
					return "西北";
				} else if (Math.abs(ang - 337.50) < 11.25) {
					return "西北偏北";
				}
			} catch (Exception e) {
			}
		}
		return "";
	}


	/**
	 * 转成Double
	 */
	public static Double toDigits(String dataNum) {
		// Starts at 0.0 and changes only when QStrings.isDigits accepts the text and parsing
		// succeeds; any other input returns 0.0, never null.
		Double res = 0.00;
		if (QStrings.isDigits(dataNum)) {
			try {
				res = Double.parseDouble(dataNum);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	/**
	 * 转成float
	 */
	public static float toFloat(String dataNum) {
		if (isEmpty(dataNum)) {
			return 0f;
		}
		// Float.parseFloat ignores surrounding whitespace but throws NumberFormatException for
		// other non-numeric text, and that exception is not caught here.
		return Float.parseFloat(dataNum);
	}

	/**
	 * Picks a unit by size band and truncates with integer division before the float step, so 1536
	 * gives 1536*100/1024 = 150, shown as 1.5KB. isReserveDigit matters only from 1 MB up to 100
	 * MB, where DecimalFormat forces two or one decimals: 5242880 gives 5.00MB with it and 5.0MB
	 * without.
	 */
	public static final String formatFileSize(long size, boolean isReserveDigit) {
		// DecimalFormat follows the default locale, so the decimal separator may be a comma.
		DecimalFormat df = new DecimalFormat("#.00");
		DecimalFormat df2 = new DecimalFormat("#.0");
		String fileSizeString = "";
		if (size < 1024L) {
			fileSizeString = String.valueOf(size + "B");
		} else if (size < 10240L) {
			float tempSize = size * 100 / 1024;
			fileSizeString = String.valueOf(tempSize / 100f) + "KB";
		} else if (size < 102400L) {
			float tempSize = (size * 10) / 1024;
			fileSizeString = String.valueOf(tempSize / 10) + "KB";
		} else if (size < 1048576L) {
			long jtempSize = size / 1024;
			fileSizeString = String.valueOf(jtempSize) + "KB";
		} else if (size < 10485760L) {
			float tempSize = size * 100 / 1024 / 1024;
			if (isReserveDigit) {
				fileSizeString = df.format(tempSize / 100) + "MB";
			} else {
				fileSizeString = String.valueOf(tempSize / 100) + "MB";
			}
		} else if (size < 104857600L) {
			float tempSize = (size * 10) / 1024 / 1024;
			if (isReserveDigit) {
				fileSizeString = df2.format(tempSize / 10) + "MB";
			} else {
				fileSizeString = String.valueOf(tempSize / 10) + "MB";
			}
		} else if (size < 1073741824L) {
			long jtempSize = size / 1024 / 1024;
			fileSizeString = String.valueOf(jtempSize) + "MB";
		} else {
			float tempSize = size * 100 / 1024 / 1024 / 1024;
			fileSizeString = String.valueOf(tempSize / 100) + "GB";
		}
		return fileSizeString;
	}

	public static byte[] getBytesUtf8(final String string) {
		return getBytesUnchecked(string, UTF_8);
	}

	/**
	 * Null input gives null, and an unknown charset name is rethrown as IllegalStateException;
	 * every Java platform must support UTF-8, so the UTF-8 variants never take that path.
	 */
	public static byte[] getBytesUnchecked(final String string, final String charsetName) {
		if (string == null) {
			return null;
		}
		try {
			return string.getBytes(charsetName);
		} catch (final UnsupportedEncodingException e) {
			throw newIllegalStateException(charsetName, e);
		}
	}

	private static IllegalStateException newIllegalStateException(final String charsetName, final UnsupportedEncodingException e) {
		return new IllegalStateException(charsetName + ": " + e);
	}

	public static String newString(final byte[] bytes, final String charsetName) {
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, charsetName);
		} catch (final UnsupportedEncodingException e) {
			throw newIllegalStateException(charsetName, e);
		}
	}

	public static String newStringUtf8(final byte[] bytes) {
		return newString(bytes, UTF_8);
	}
}
