/*
 * Next button for the preview. It bounces and refuses with a toast until activity.isReady is true.
 * It then starts magiMainActivity with the four extras source_link, icon_link, name and music,
 * copied from the intent that opened the preview.
 */
package app.media;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.AppUtils;

import selrenix.womb.wombo.MagicalPreviewVideoActivity;
import selrenix.womb.wombo.magiMainActivity;

public class PreviewNextClickListener implements View.OnClickListener {
    public final MagicalPreviewVideoActivity activity;

    public PreviewNextClickListener(MagicalPreviewVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppUtils.startBounceAnimation(activity, view);
        // Taps before isReady only show a toast, but the bounce still plays.
        if (!activity.isReady) {
            Toast.makeText(activity, "Please wait..", Toast.LENGTH_SHORT).show();
            return;
        }

        // getStringExtra gives null for an absent extra, and that null is forwarded as is.
        String link = activity.getIntent().getStringExtra("source_link");
        String iconLink = activity.getIntent().getStringExtra("icon_link");
        String name = activity.getIntent().getStringExtra("name");
        String music = activity.getIntent().getStringExtra("music");

        Intent intent = new Intent(activity, magiMainActivity.class);
        intent.putExtra("source_link", link);
        intent.putExtra("icon_link", iconLink);
        intent.putExtra("name", name);
        intent.putExtra("music", music);
        // The preview is not finished, so going back returns to it.
        activity.startActivity(intent);
    }
}
