/*
 * Packages a CopyFileThread, a title and an exception as one Runnable; run reads none of the three
 * stored fields.
 */
package app.songs.ui;

public class FailureRunnable implements Runnable {
    public final CopyFileThread owner;
    public final CharSequence title;
    public final Exception error;

    public FailureRunnable(CopyFileThread owner, CharSequence title, Exception error) {
        this.owner = owner;
        this.title = title;
        this.error = error;
    }

    @Override
    public void run() {
        // The failure is not reported any further.
    }
}
