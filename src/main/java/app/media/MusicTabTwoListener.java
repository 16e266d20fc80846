/*
 * Tab click for the online music list; it is identical to the local tab apart from calling
 * loadOnlineMusic. The overlay is shown, the first card passed turns dark with white text and the
 * second white with dark text, rows are dropped and the adapter refreshed.
 */
package app.media;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import selrenix.womb.wombo.magiListMusicActivity;

public class MusicTabTwoListener implements View.OnClickListener {
    public final magiListMusicActivity activity;
    public final CardView firstCard;
    public final TextView firstLabel;
    public final CardView secondCard;
    public final TextView secondLabel;

    public MusicTabTwoListener(
        magiListMusicActivity activity,
        CardView firstCard,
        TextView firstLabel,
        CardView secondCard,
        TextView secondLabel
    ) {
        this.activity = activity;
        this.firstCard = firstCard;
        this.firstLabel = firstLabel;
        this.secondCard = secondCard;
        this.secondLabel = secondLabel;
    }

    @Override
    public void onClick(View view) {
        activity.loadingOverlay.setVisibility(View.VISIBLE);
        firstCard.setCardBackgroundColor(Color.parseColor("#282828"));
        firstLabel.setTextColor(Color.parseColor("#ffffff"));
        secondCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
        secondLabel.setTextColor(Color.parseColor("#282828"));
        activity.musicRecyclerView.getRecycledViewPool().clear();
        activity.adapter.notifyDataSetChanged();
        activity.loadOnlineMusic();
        // The player is released only after the online load has been started, in the same order as
        // the local tab.
        activity.adapter.releasePlayer();
    }
}
