// Stand-in for the WhorlView spinner library, which no registry serves: a plain indeterminate
// ProgressBar that keeps whether it is circling.
package com.tt.whorlviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class WhorlView extends ProgressBar {

    private boolean circling;

    public WhorlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Only sets the flag, whereas the real WhorlView also starts its animation.
        circling = true;
    }

    public void stop() {
        circling = false;
    }

    public boolean isCircling() {
        return circling;
    }
}
