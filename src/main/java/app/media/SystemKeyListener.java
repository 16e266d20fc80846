/*
 * Callbacks that SystemDialogWatcher's receiver makes for the homekey and recentapps close
 * reasons.
 */
package app.media;

public interface SystemKeyListener {
    void onHomeKey();

    void onRecentApps();
}
