/*
 * Shares the saved video through the system chooser, with the app name as subject and a store link
 * as text. The file is exposed through a FileProvider URI, and sharing is refused with a toast
 * while a video is still being created.
 */
package app.media;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import selrenix.womb.wombo.R;
import selrenix.womb.wombo.libmagi.magiAppConst;
import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class ShareVideoClickListener implements View.OnClickListener {
    public final magiSaveActivityMediaEncoder activity;

    public ShareVideoClickListener(magiSaveActivityMediaEncoder activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // While this shared flag is true the video is still being produced, so the file is not
        // shared.
        if (magiAppConst.loaded) {
            Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            String shareMessage = "Create Amazing Videos using this app:\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // The authority must match a FileProvider declared as the package name plus
            // ".fileprovider", and the path must lie in its configured folders, or this call
            // throws and the catch below logs it.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(activity.videoPath));

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (Exception e) {
            Log.d("xxx", e.getMessage());
        }
    }
}
