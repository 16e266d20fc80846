/*
 * Gives ExecuteCallback the maker, the shared callQueue, the output path, and a supplier that
 * reads progressDialog each time it is called, not once when this object is built.
 */
package app.songs.ui;

import app.ui.ExecuteCallback;
import talvano.magimagicactivity.magiMagicMakerActivity;

/** The end of a Magical maker render, queued on the maker's callQueue (see ExecuteCallback). */
public class FfmpegExecuteCallback extends ExecuteCallback {
    public FfmpegExecuteCallback(magiMagicMakerActivity activity, String outputPath) {
        super(activity, () -> activity.progressDialog, magiMagicMakerActivity.callQueue, outputPath);
    }
}
