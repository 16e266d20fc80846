/*
 * Reposts itself on the activity's handler at the end of each pass, so once started it keeps
 * repeating until its callback is removed from that handler.
 */
package app.songs;

import talvano.magimagicactivity.magiMagicSongsListActivity;

/**
 * Runs every 100 ms while the song trimmer is open: the start and end time fields follow the
 * markers, except a field the user is typing in.
 */
public class ScrollRunnable implements Runnable {
    public final magiMagicSongsListActivity activity;

    public ScrollRunnable(magiMagicSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.startTimeText.hasFocus()) {
            String start = activity.formatTime(activity.startOffset);
            // Sets the text only when it differs, so an unchanged field is not rewritten every 100
            // ms.
            if (!start.contentEquals(activity.startTimeText.getText())) {
                activity.startTimeText.setText(start);
            }
        }
        if (!activity.endTimeText.hasFocus()) {
            String end = activity.formatTime(activity.endOffset);
            if (!end.contentEquals(activity.endTimeText.getText())) {
                activity.endTimeText.setText(end);
            }
        }
        // Reposts even when both fields were skipped, so the loop survives a field keeping focus.
        activity.handler.postDelayed(this, 100);
    }
}
