package com.sylelix.mvp.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The question picture of a test row; a tap opens it full screen.
 */
public class SmoothImageView extends ImageView {

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
