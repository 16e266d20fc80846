/*
 * Each row loads its font from assets at bind time, from fonts/ plus the row's file name. The same
 * Typeface draws the sample and goes to the listener on a tap. The colours are fixed at
 * construction, so every row shares them, and a null name array counts as empty.
 */
package app.sticker.lyrics.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import selrenix.womb.wombo.R;

/**
 * The fonts under assets/fonts, one sample row each in the given text and background colours; a
 * tap hands the row's font to the listener.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
    public interface FontSelectListener {
        void onFontSelected(Typeface typeface);
    }

    private final FontSelectListener listener;
    private final String[] fontNames;
    private final int textColor;
    private final int bgColor;
    private final Context context;

    public FontAdapter(FontSelectListener listener, String[] fontNames, int textColor, int bgColor, Context context) {
        this.listener = listener;
        this.fontNames = fontNames;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.context = context;
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontHolder(LayoutInflater.from(context).inflate(R.layout.magimagic_dialog_font_adepter, parent, false));
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        // createFromAsset is called again on every bind, including rebinds of recycled holders, so
        // scrolling back to a row loads its font anew.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontNames[position]);
        holder.font.setTypeface(typeface);
        holder.font.setTextColor(textColor);
        holder.font.setBackgroundColor(bgColor);
        // The lambda captures this bind's typeface, and the new listener replaces a recycled
        // holder's old one, so a tap reports the font the row shows.
        holder.itemView.setOnClickListener(v -> listener.onFontSelected(typeface));
    }

    @Override
    public int getItemCount() {
        return fontNames == null ? 0 : fontNames.length;
    }

    static class FontHolder extends RecyclerView.ViewHolder {
        final TextView font;

        FontHolder(View itemView) {
            super(itemView);
            font = itemView.findViewById(R.id.font);
        }
    }
}
