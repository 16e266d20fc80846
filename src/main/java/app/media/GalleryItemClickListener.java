package app.media;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import selrenix.womb.wombo.magiGalleryActivity;

/**
 * Album item click listener
 */
public class GalleryItemClickListener implements AdapterView.OnItemClickListener {
  public final magiGalleryActivity galleryActivity;

  public GalleryItemClickListener(final magiGalleryActivity galleryActivity) {
    this.galleryActivity = galleryActivity;
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                          final long rowId) {
    // position indexes albums directly, so the list must be the adapter's data.
    galleryActivity.bucketName = galleryActivity.albums.get(position).name;
    // A null bucket name leaves the album list shown, so image mode is not entered.
    galleryActivity.imageMode = galleryActivity.bucketName != null;

    if (galleryActivity.bucketName != null) {
      galleryActivity.albumListView.setVisibility(View.INVISIBLE);
      galleryActivity.imageGrid.setVisibility(View.VISIBLE);
      galleryActivity.titleText.setText(galleryActivity.bucketName);
      // Request code 1000 identifies the storage permission result.
      galleryActivity.imageMode = true;
      // Load the images when storage access is granted, otherwise ask for it
      if (ContextCompat.checkSelfPermission(galleryActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        galleryActivity.loadMedia();
      else
        ActivityCompat
            .requestPermissions(galleryActivity,galleryActivity.permissions, 1000);
    }
  }
}
