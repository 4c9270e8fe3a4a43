// Stand-in for the bundled photo album's resource helper: only the members this app calls.
package com.king.photo.util;

import android.content.Context;

public class Res {
    /** The album here builds its views in code and looks up no resources by name: nothing to set up. */
    public static void init(Context context) {
    }
}
