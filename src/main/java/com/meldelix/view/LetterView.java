/*
 * An AssortView whose letters are set at construction to "#" followed by A to Z.
 */
package com.meldelix.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 城市字母索引："#"（热门城市）与 A-Z
 */
public class LetterView extends AssortView {

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAssor("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".split(""));
    }
}
