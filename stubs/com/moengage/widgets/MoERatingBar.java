/*
 * Stand-in for the rating bar of an outside widget library that can't be had here: an
 * android.widget.RatingBar whose one extra member, setColor, tints the stars.
 */
package com.moengage.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.RatingBar;

public class MoERatingBar extends RatingBar {

    public MoERatingBar(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }
}
