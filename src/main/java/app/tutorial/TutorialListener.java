/*
 * Gives the first-run hint's TapTargetView listener a reference to the screen showing it; it
 * overrides none of the listener's callbacks.
 */
package app.tutorial;

import android.app.Activity;

import com.getkeepsafe.taptargetview.TapTargetView;

/**
 * The first-run hint's listener on the screen that shows it: a tap on the target closes the hint.
 */
public class TutorialListener extends TapTargetView.Listener {
    public final Activity activity;

    public TutorialListener(Activity activity) {
        this.activity = activity;
    }
}
