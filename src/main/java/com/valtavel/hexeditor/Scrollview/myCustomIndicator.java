package com.valtavel.hexeditor.Scrollview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The label beside a DragScrollBar. It stays hidden until the handle is dragged, then shows the
 * adapter's text for the element at the handle.
 */
public class myCustomIndicator extends TextView {

    public myCustomIndicator(Context context) {
        super(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        setMinWidth(size);
        setMinHeight(size);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setVisibility(GONE);
    }
}
