/*
 * Keeps the song activity's start and end offsets in step with typing: after each edit, the
 * seconds in whichever time field has focus are converted to waveform pixels, stored as
 * startOffset or endOffset, and the display is redrawn. Text that does not parse as a double, such
 * as an empty field or a lone dot, is ignored and the previous offset kept.
 */
package app.songs.ui;

import android.text.Editable;
import android.text.TextWatcher;

import talvano.magimagicactivity.magiMagicSongsListActivity;

public class PriceInputWatcher implements TextWatcher {

    public final magiMagicSongsListActivity activity;

    public PriceInputWatcher(magiMagicSongsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.startTimeText.hasFocus()) {
            try {
                activity.startOffset = activity.waveformView.secondsToPixels(Double.parseDouble(activity.startTimeText.getText().toString()));
                activity.updateDisplay();
            } catch (NumberFormatException e) {
            }
        }

        if (activity.endTimeText.hasFocus()) {
            try {
                activity.endOffset = activity.waveformView.secondsToPixels(Double.parseDouble(activity.endTimeText.getText().toString()));
                activity.updateDisplay();
            } catch (NumberFormatException e) {
            }
        }

    }

}
