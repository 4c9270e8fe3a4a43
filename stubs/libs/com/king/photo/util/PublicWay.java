// Stand-in for the bundled photo album's activity list: only the members this app calls.
package com.king.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
    public static List<Activity> activityList = new ArrayList<>();
}
