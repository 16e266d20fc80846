/*
 * Shows a full-screen, borderless dialog that tells the user how many images to select, along with
 * a banner ad and a close button. onCreateDialog does all the work: it takes the base Dialog,
 * removes its title and background, sets the content layout, stretches the window, hides the
 * navigation bar and then fills the views. The description is built from three colored spans
 * joined in one SpannableStringBuilder.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

import app.AdManager;
import selrenix.womb.wombo.R;

/**
 * Fragments are re-created through the no-argument constructor; the one taking an Activity is the
 * app's, hence the suppression.
 */
@SuppressLint("ValidFragment")
public class SelectionDialog extends DialogFragment {
    /**
     * Set only by the one-argument constructor, while onCreateDialog passes getActivity() to the
     * ad loader.
     */
    public Activity activity;
    public Dialog dialog;

    public SelectionDialog() {
    }

    @SuppressLint("ValidFragment")
    public SelectionDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before setContentView, because Android throws if a window
        // feature is requested after content is added.
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent background removes the default dialog frame, so only the layout's own
        // drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.magi_dialog_selection);
        // This comes after setContentView and makes the window fill the screen in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Clearing the dim flag leaves the screen behind the dialog undarkened.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // On Android 9 and up, the window may extend past the layout limits and into the display
        // cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        try {
            // Hides the navigation bar. With IMMERSIVE_STICKY, a swipe shows it for a moment
            // before it hides again.
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView closeButton = dialog.findViewById(R.id.iv_button);
        TextView tvDescription = dialog.findViewById(R.id.tv_discription);

        LinearLayout adView = (LinearLayout) dialog.findViewById(R.id.magillBanner);
        AdManager.loadFbBannerAd(getActivity(), adView);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString str1 = new SpannableString("Please Select Total ");
        str1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1275")), 0, str1.length(), 0);
        builder.append(str1);
        SpannableString str2 = new SpannableString("8 Images ");
        str2.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, str2.length(), 0);
        builder.append(str2);
        SpannableString str3 = new SpannableString("To make Lyrical Video ");
        str3.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1275")), 0, str3.length(), 0);
        builder.append(str3);
        // BufferType.SPANNABLE keeps the spans, so each of the three parts keeps its own color.
        tvDescription.setText(builder, TextView.BufferType.SPANNABLE);
        closeButton.setOnClickListener(v -> {
            dialog.dismiss();
        });
        return dialog;
    }
}
