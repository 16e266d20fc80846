/*
 * Dialog that lists bundled fonts, each row previewed in its own typeface; tapping a row passes
 * that Typeface and the dialog to the listener. loadFonts fills fonts from asset files in a fixed
 * order, and FontAdapter reads the list by position, so a row's index is its font's index. The
 * context and listener arrive only through the constructor, so an instance the system re-creates
 * has neither and closes itself. The dialog is not dismissed on selection; that is left to the
 * listener.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

import selrenix.womb.wombo.R;

@SuppressLint("ValidFragment")
public class FontPickerDialog extends DialogFragment {
    public Dialog dialog;
    /**
     * Used only to reach the assets in loadFonts; the adapter is built with getActivity instead.
     */
    public Context context;
    public OnFontSelectedListener listener;

    /**
     * Replaced by loadFonts; list order is the order of the rows on screen.
     */
    public ArrayList<Typeface> fonts = new ArrayList<>();

    public FontPickerDialog() {
    }

    @SuppressLint("ValidFragment")
    public FontPickerDialog(Context context, OnFontSelectedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void loadFonts() {
        // One try covers every asset, so if any createFromAsset call throws, loading stops there
        // and the list keeps the fonts added before it.
        try {
            fonts = new ArrayList<Typeface>();
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/default_font.ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (2).otf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (3).otf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (4).otf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (5).otf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (5).ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (6).otf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (6).ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (7).otf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (7).ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (8).otf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (8).TTF"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (9).ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (10).ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (11).ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (12).TTF"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (13).ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (14).ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (15).ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (16).TTF"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (17).ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (18).ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (19).ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (20).TTF"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (21).ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (22).ttf"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (23).TTF"));
            fonts.add(Typeface.createFromAsset(context.getAssets(), "fonts/efonts (24).ttf"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = super.onCreateDialog(savedInstanceState);
        // Re-created by the system (a rotation, a restored process): the context and the listener
        // are gone, so the dialog closes.
        if (listener == null) {
            dismissAllowingStateLoss();
            return dialog;
        }
        try {
            // requestFeature must come before setContentView.
            Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.magimagic_dialog_font);

            // Fonts are loaded before the adapter is attached, so getCount sees the full list on
            // the first layout pass.
            loadFonts();
            ListView listview = dialog.findViewById(R.id.listview);
            listview.setAdapter(new FontAdapter(getActivity()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public interface OnFontSelectedListener {
        void onFontSelected(Dialog dialog, Typeface fonts);
    }


    /**
     * The ArrayAdapter is given no strings; getCount and getView are overridden to read fonts, so
     * the String item type is never used.
     */
    public class FontAdapter extends ArrayAdapter<String> {
        public FontAdapter(Context context) {
            super(context, R.layout.magimagic_dialog_font_adepter);
        }

        @Override
        public int getCount() {
            // One row per loaded font; an empty list gives an empty dialog.
            return fonts.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FontViewHolder holder;
            // Inflates and tags a new row only when no recycled view is offered; a recycled row
            // reuses the TextView stored in its holder.
            if (convertView == null) {
                holder = new FontViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.magimagic_dialog_font_adepter, parent, false);
                holder.fontPreview = convertView.findViewById(R.id.font);

                convertView.setTag(holder);
            } else {
                holder = (FontViewHolder) convertView.getTag();
            }

            try {
                // A recycled row keeps its old typeface until it is set again here.
                holder.fontPreview.setTypeface(fonts.get(position));

                // A new listener is set on every bind, so a recycled row reports the position it
                // shows now, not the one it was created for.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Pulses the tapped row, then reports the font.
                            AppUtils.startScaleAnimation(getContext(), v);
                            listener.onFontSelected(dialog, fonts.get(position));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        public class FontViewHolder {
            public TextView fontPreview;
        }
    }



}
