/*
 * Handles a tap on a tab of the video edit panel, storing the tapped index on the owning activity
 * before switching what the panel shows.
 */
package app.callback;

import android.view.View;

import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiVideoEditActivity;

public class EditTabClickListener implements View.OnClickListener {
    public final MagiVideoEditActivity.EditPanel owner;
    public final int index;

    public EditTabClickListener(MagiVideoEditActivity.EditPanel owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        owner.activity.selectedTabIndex = index;

        // Index 0 never shows tab 0: it hides the options panel, restarts its animation and shows
        // defaultTab instead.
        if (index == 0) {
            owner.activity.optionsPanel.setVisibility(View.GONE);

            if (owner.activity.panelAnimation != null) {
                owner.activity.panelAnimation.cancel();
            }

            owner.activity.optionsPanel.startAnimation(owner.activity.panelAnimation);
            owner.activity.showTab(MagiVideoEditActivity.defaultTab);
        } else {
            owner.activity.showTab(index);
        }

    }
}
