/*
 * Handles a tap on a VideoGalleryAdapter row's delete control. It reads the row's MediaItem path
 * and, only if the file is there, opens a confirmation dialog. Delete hands this listener, the
 * dialog and the file to GalleryConfirmDeleteListener, which removes the file and the row; cancel
 * just dismisses the dialog.
 */
package app.gallery;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.model.MediaItem;

import java.io.File;

import selrenix.womb.wombo.R;

public class GalleryDeleteClickListener implements View.OnClickListener {
    public final VideoGalleryAdapter adapter;
    /**
     * Index into adapter.items taken at bind time; each bind of a row creates a fresh listener
     * with the current index.
     */
    public final int position;

    public GalleryDeleteClickListener(VideoGalleryAdapter galleryAdapter, int position) {
        this.adapter = galleryAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        VideoGalleryAdapter galleryAdapter = adapter;  File  file = new File(((MediaItem) galleryAdapter.items.get(this.position)).path);
        // If the file is already gone, the tap has no effect and no dialog appears.
        if (file.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
            View inflate = this.adapter.activity.getLayoutInflater().inflate(R.layout.statusmagic_dialog_delete_layout, (ViewGroup) null);
            builder.setView(inflate);
            final TextView tvDelete = inflate.findViewById(R.id.tv_delete);
            TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
            final AlertDialog alertDialogObj = builder.create();
            // Clears the default dialog window background so only the inflated layout is drawn.
            alertDialogObj.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither back presses nor outside touches close the dialog; one of its two buttons
            // must be used.
            alertDialogObj.setCancelable(false);
            alertDialogObj.setCanceledOnTouchOutside(false);
            alertDialogObj.show();
            tvDelete.setOnClickListener(new GalleryConfirmDeleteListener(this, alertDialogObj, file));
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (alertDialogObj != null) {
                        alertDialogObj.dismiss();
                    }
                }
            });
        }
    }
}
