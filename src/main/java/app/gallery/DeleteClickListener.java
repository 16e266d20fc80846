/*
 * Handles a tap on a VideoAdapter row's delete control. It resolves the row's file from its
 * MediaItem path and, if that file exists, shows a confirmation dialog. The dialog's delete button
 * hands this listener, the dialog and the file to ConfirmDeleteListener, which deletes the file
 * and updates the list; its cancel button only closes the dialog.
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

public class DeleteClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    /**
     * Fixed when the listener is made; the adapter makes a new one on every bind, so it matches
     * the row as last bound.
     */
    public final int position;

    public DeleteClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        File  file = new File(((MediaItem) adapter.items.get(this.position)).path);
        // A missing file makes the tap do nothing: no dialog and no message.
        if (file.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.activity);
            View inflate = this.adapter.activity.getLayoutInflater().inflate(R.layout.statusmagic_dialog_delete_layout, (ViewGroup) null);
            builder.setView(inflate);
            final TextView tvDelete = inflate.findViewById(R.id.tv_delete);
            TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
            final AlertDialog alertDialogObj = builder.create();
            alertDialogObj.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With both flags off, back presses and outside taps cannot close it, so only the two
            // buttons end it.
            alertDialogObj.setCancelable(false);
            alertDialogObj.setCanceledOnTouchOutside(false);
            alertDialogObj.show();
            tvDelete.setOnClickListener(new ConfirmDeleteListener(this, alertDialogObj, file));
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
