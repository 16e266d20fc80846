/*
 * Image tap handler that appends the tapped image's path to the shared static selectedPaths list,
 * then updates the count text and the selected-images adapter. It stops adding once maxSelection
 * paths are held.
 */
package app.media;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import selrenix.womb.wombo.magiGalleryActivity;

/**
 *
 * Image item select listener
 */
public class GalleryItemSelectListener implements AdapterView.OnItemClickListener {
  public final magiGalleryActivity galleryActivity;

  public GalleryItemSelectListener(final magiGalleryActivity galleryActivity) {
    this.galleryActivity=galleryActivity;
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                          final long rowId) {
    if (magiGalleryActivity.selectedPaths == null) {
      return;
    }
    final int selected = magiGalleryActivity.selectedPaths.size();
    // With maxSelection 5 and five paths held, a sixth tap only shows a toast. Nothing checks for
    // duplicates, so tapping the same image twice adds its path twice.
    if (selected >= galleryActivity.maxSelection) {
      Toast.makeText(galleryActivity.getApplicationContext(), "Completed select Images", Toast.LENGTH_SHORT).show();
    } else {
      if (position < galleryActivity.images.size()) {
        magiGalleryActivity.selectedPaths.add(galleryActivity.images.get(position).path);
        galleryActivity.selectedCountText.setText(magiGalleryActivity.selectedPaths.size() + " Photos Selected");
        galleryActivity.selectedAdapter.notifyDataSetChanged();
      }
    }
  }

}
