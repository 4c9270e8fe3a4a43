// Stand-in for the bundled photo album's selection holder: only the members this app calls.
package com.king.photo.util;

import java.util.ArrayList;

public class Bimp {
    /** The images picked for the post being written, shared by the album and the publish screen. */
    public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<>();
}
