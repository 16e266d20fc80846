/*
 * Builds a full-screen loading dialog from the dialog_loading layout, with no title and a coloured
 * background. A non-empty argument under "adsText" replaces the layout's text.
 */
package app.velranor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.Objects;

import selrenix.womb.wombo.R;

@SuppressLint("ValidFragment")
public class LoadingDialogFragment extends DialogFragment {
    public Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be requested before setContentView, so this call has to come
        // first.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.loaderbgcolor)));
        dialog.setContentView(R.layout.dialog_loading);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        try {
            // If getArguments() is null, or the text view lookup fails, the exception is caught
            // and logged and the dialog is still returned with its default text. An empty or null
            // "adsText" also keeps that default.
            if (getArguments().getString("adsText") != null && !getArguments().getString("adsText").equalsIgnoreCase(""))
                try {
                    ((TextView) dialog.findViewById(R.id.text)).setText(getArguments().getString("adsText"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;

    }

}
