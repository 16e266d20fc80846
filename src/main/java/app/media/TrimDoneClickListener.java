/*
 * On click, returns the trim choice to the calling screen: the start position as start_trim, plus
 * name_music and link_music, under RESULT_OK, then finishes the trim screen. playPosition holds
 * the lower range value that TrimRangeChangeListener stored last.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import selrenix.womb.wombo.magiTrimMusicActicity;

public class TrimDoneClickListener implements View.OnClickListener {

    public final magiTrimMusicActicity trimActivity;

    public TrimDoneClickListener(magiTrimMusicActicity trimActivity) {
        this.trimActivity = trimActivity;
    }

    @Override
    public void onClick(View v) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("start_trim", trimActivity.playPosition);
        returnIntent.putExtra("name_music", trimActivity.musicName);
        returnIntent.putExtra("link_music", trimActivity.musicLink);
        trimActivity.setResult(magiTrimMusicActicity.RESULT_OK, returnIntent);
        trimActivity.finish();
    }
}
