package app.media;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import selrenix.womb.wombo.R;
import selrenix.womb.wombo.libmagi.magiAppConst;
import selrenix.womb.wombo.magiSaveActivityMediaEncoder;

public class ShareClickListener implements View.OnClickListener {
  public final magiSaveActivityMediaEncoder activity;

  public ShareClickListener(final magiSaveActivityMediaEncoder encoder) {
    activity = encoder;
  }

  @Override
  public void onClick(final View view) {
    // Returns early with a wait toast while magiAppConst.loaded is true.
    if (magiAppConst.loaded) {
      Toast.makeText(activity, "Video are creating..Please wait", Toast.LENGTH_SHORT).show();
      return;
    }
    try {
      final Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("video/*");
      shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
      shareIntent.putExtra(Intent.EXTRA_TEXT, "Create Amazing Videos using this app:"
          + "\nhttps://play.google.com/store/apps/details?id="
          + activity.getPackageName());
      // getUriForFile needs a provider with the authority packageName + ".fileprovider" that
      // covers videoPath. Otherwise it throws, and the catch below only logs the error.
      shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(activity.videoPath)));
      activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    } catch (Exception e) {
      Log.d("xxx", e.getMessage());
    }
  }
}
