/*
 * Handles a tap on a VideoListAdapter row's delete control. It builds a File from the row's
 * MediaItem path and, when that file exists, shows a confirmation dialog. Its delete button passes
 * this listener, the dialog and the file to ListConfirmDeleteListener, which deletes the file and
 * drops the row; its cancel button closes the dialog and nothing else.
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

public class ListDeleteClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    /**
     * Row index captured when the adapter binds the row; a new listener is made on each bind.
     */
    public final int position;

    public ListDeleteClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        File  file = new File(((MediaItem) adapter.items.get(this.position)).path);
        // When the file no longer exists, the tap is ignored without any dialog or message.
        if (file.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
            View inflate = this.adapter.activity.getLayoutInflater().inflate(R.layout.statusmagic_dialog_delete_layout, (ViewGroup) null);
            builder.setView(inflate);
            final TextView tvDelete = inflate.findViewById(R.id.tv_delete);
            TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
            final AlertDialog alertDialogObj = builder.create();
            alertDialogObj.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Both flags are off, so only the delete or cancel button can close the dialog.
            alertDialogObj.setCancelable(false);
            alertDialogObj.setCanceledOnTouchOutside(false);
            alertDialogObj.show();
            tvDelete.setOnClickListener(new ListConfirmDeleteListener(this, alertDialogObj, file));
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
