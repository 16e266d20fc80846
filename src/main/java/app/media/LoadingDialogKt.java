/*
 * Holds one shared loading Dialog and one shared ProgressDialog in static fields, so any screen
 * can show or hide them. showLoadingDialog builds a new dialog from the loading layout with a
 * transparent window background, sets its text and shows it, replacing the reference to any
 * earlier dialog. hideDialog dismisses the dialog last built. hideProgressDialog dismisses and
 * clears progressDialog, which is assigned only outside this class. All three catch any exception.
 */
package app.media;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import selrenix.womb.wombo.R;

public final class LoadingDialogKt {
    public static ProgressDialog progressDialog;

    public static Dialog dialog;

    public static final void showLoadingDialog(Activity activity, String text) {
        try {
            dialog = new Dialog(activity);

            Window window = dialog.getWindow();

            if (window != null) {
                // Only the layout's own background shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            dialog.setContentView(R.layout.magidialog_loading);

            TextView textView = (TextView) dialog.findViewById(R.id.text);

            // An empty text keeps whatever text the layout defines.
            boolean isEmpty = text.length() == 0;

            if (!isEmpty) {
                textView.setText(text);
            }

            Window layoutWindow = dialog.getWindow();

            if (layoutWindow != null) {
                // Full width, with the height wrapping the content.
                layoutWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void hideProgressDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
        } finally {
            progressDialog = null;
        }
    }

    /**
     * Unlike hideProgressDialog, this keeps the dialog reference, so a later call just finds the
     * dialog not showing.
     */
    public static final void hideDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
