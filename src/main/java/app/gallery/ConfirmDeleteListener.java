package app.gallery;

import android.app.AlertDialog;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Runs when the dialog's delete button is tapped. It dismisses the dialog, then removes the file
 * and its row.
 */
public class ConfirmDeleteListener implements View.OnClickListener {
    public final  DeleteClickListener listener;
    public final AlertDialog dialog;
    public final  File  file;

    public ConfirmDeleteListener(DeleteClickListener listener, AlertDialog dialog, File file) {
        this.listener = listener;
        this.dialog = dialog;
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
        // Scanning the deleted path updates the media store. MediaScanListener handles completion.
        MediaScannerConnection.scanFile(listener.adapter.activity, new String[]{file.getAbsolutePath()}, null, new MediaScanListener(this));
        // The item is removed before notifyItemRemoved and notifyItemRangeChanged, so the size
        // passed is the size after removal: with 5 items and position 2, it is (2, 4).
        listener.adapter.items.remove(listener.position);
        listener.adapter.notifyItemRemoved(listener.position);

        listener.adapter.notifyItemRangeChanged(listener.position, listener.adapter.items.size());
    }
}
