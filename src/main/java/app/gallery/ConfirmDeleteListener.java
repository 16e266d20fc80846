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
        Toast.makeText(listener.adapter.activity, "Video Deleted Successfully.", 0).show();
        // Scanning the deleted path updates the media store. MediaScanListener handles completion.
        MediaScannerConnection.scanFile(listener.adapter.activity, new String[]{file.getAbsolutePath()}, (String[]) null, new MediaScanListener(this));
        // The item is removed before c and b_4.b, so the size passed is the size after removal.
        // Example: with 5 items and position 2, items has 4 left and b_4.b(2, 4) is called.
        listener.adapter.items.remove(listener.position);
        listener.adapter.notifyItemRemoved(listener.position);

        int listenerPosition = listener.position;
        int size2 = listener.adapter.items.size();
        VideoAdapter videoAdapter2 = listener.adapter;
        videoAdapter2.notifyItemRangeChanged(listenerPosition, size2);
    }
}
