// Stand-in for the bundled quicker library's string helpers: only the members this app calls.
package com.carson.quicker.utils;

public class QStrings {
    /** Not null and not only whitespace. */
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }

    /** Not empty and digits only. */
    public static boolean isDigits(String s) {
        if (s == null || s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
