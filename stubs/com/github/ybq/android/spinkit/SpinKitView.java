/* Stands in for SpinKit's SpinKitView (com.github.ybq:Android-SpinKit), a loading spinner: an
 * indeterminate ProgressBar, the view it extends; its styles are plain drawables, not animated. */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public SpinKitView(Context context) {
        this(context, null);
    }
}
