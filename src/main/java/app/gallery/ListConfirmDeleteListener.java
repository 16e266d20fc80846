package app.gallery;

import android.app.AlertDialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Runs when the delete button in the dialog is tapped. It dismisses the dialog, then removes the
 * file and its row.
 */
public class ListConfirmDeleteListener implements View.OnClickListener {
    public final  ListDeleteClickListener listener;
    public final AlertDialog dialog;
    public final  File  file;

    public ListConfirmDeleteListener(ListDeleteClickListener deleteClickListener, AlertDialog alertDialog, File file) {
        this.listener = deleteClickListener;
        this.dialog = alertDialog;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // A file that is still there after delete() keeps its row, and no success is told.
        if (!file.delete() && file.exists()) return;
        Toast.makeText(listener.adapter.activity, "Video Deleted Successfully.", Toast.LENGTH_SHORT).show();
        // Scanning the removed path updates the media store. ListMediaScanListener handles
        // completion.
        MediaScannerConnection.scanFile(listener.adapter.activity, new String[]{file.getAbsolutePath()}, null, new ListMediaScanListener(this));
        // The item is removed before notifyItemRemoved and notifyItemRangeChanged, so the size
        // passed is the size after removal: with 5 items and position 2, it is (2, 4).
        listener.adapter.items.remove(listener.position);
        listener.adapter.notifyItemRemoved(listener.position);

        listener.adapter.notifyItemRangeChanged(listener.position, listener.adapter.items.size());
    }
}
