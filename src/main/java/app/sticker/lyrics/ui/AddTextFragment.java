/*
 * Lets the user compose a text sticker. The fragment builds its panel, fills a horizontal font
 * list from the asset folder "fonts", and opens color-picker dialogs for text and background
 * color. Font, color and picker callbacks write typeface, textColor and bgColor, which the done
 * handler reads to build a TextSticker, add it to the host activity's sticker view and fit its
 * text size. onCreate must run before onCreateView, because it sets context and activity, and the
 * host must be a MagiPhotoEditorActivity. Cancel and done both hide the panel and give control
 * back to the activity's toolbar and editor flipper.
 */
package app.sticker.lyrics.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.lyrics.ui.adapter.FontAdapter;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import app.sticker.lyrics.color.picker.flag.FlagViewAdapter;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import app.sticker.lyrics.widget.sticker.core.StickerAddRunnable;
import app.sticker.lyrics.widget.sticker.core.TextSticker;

import com.video.lyricalvideo.magilyricalvideo.magiActivity.MagiPhotoEditorActivity;
import com.skydoves.colorpickerview.ColorPickerView;
import com.video.lyricalvideo.xiaopo.flying.magisticker.MagiStickerView;

import java.io.IOException;

public class AddTextFragment extends Fragment implements View.OnClickListener, FontAdapter.FontSelectListener {
    public ImageView alphaIcon;
    /**
     * Written by the seek bar listener. The done handler reads the seek bar's progress directly
     * and does not read this field.
     */
    public float alphaValue;
    public LinearLayout alphaLayout;
    public TextView alphaLabel;
    public RelativeLayout adapterLayout;
    /**
     * ARGB color used to tint the sticker background and the input field. The default 0 is fully
     * transparent, so a sticker made without picking a background has an invisible one.
     */
    public int bgColor = 0;
    public LinearLayout bgColorLayout;
    public TextView bgColorLabel;
    public ImageView bgColorIcon;
    public ImageView cancelIcon;
    public Context context;
    public ImageView doneIcon;
    public RecyclerView fontList;
    /**
     * Asset file names under "fonts", handed to FontAdapter. Stays null if listing the assets
     * throws.
     */
    public String[] fontNames;
    public MagiPhotoEditorActivity activity;
    /**
     * Starts as white and is replaced by the text-color picker. The done handler copies it onto
     * the sticker's paint.
     */
    public int textColor = Color.WHITE;
    public ImageView textColorIcon;
    public LinearLayout textColorLayout;
    public TextView textColorLabel;
    public ImageView styleIcon;
    public LinearLayout styleLayout;
    public TextView styleLabel;
    public EditText textInput;
    public SeekBar seekBar;
    /**
     * Null until FontAdapter reports a choice through onFontSelected, so a sticker made before any
     * font is picked gets a null typeface on its paint.
     */
    public Typeface typeface;
    /**
     * The only shown write is in removeSelf, which clears it.
     */
    public boolean modified;

    /**
     * Hides this fragment and clears modified. context must be a FragmentActivity, or the cast throws.
     */
    public void removeSelf() {
        // Cleared before hiding so the next time the panel is shown it starts unmodified.
        modified = false;
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.hide(this);
        // Allowing state loss lets the hide go through even when it is triggered after the
        // activity has saved its state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View addTextView = inflater.inflate(selrenix.womb.wombo.R.layout.magimagic_fragment_add_text, viewGroup, false);
        String[] assetFonts = null;
        if (addTextView == null) {
            return null;
        }
        this.cancelIcon = (ImageView) addTextView.findViewById(selrenix.womb.wombo.R.id.iv_cancel_text);
        this.doneIcon = (ImageView) addTextView.findViewById(selrenix.womb.wombo.R.id.iv_done_text);
        this.textColorIcon = (ImageView) addTextView.findViewById(selrenix.womb.wombo.R.id.iv_textcolor);
        this.bgColorIcon = (ImageView) addTextView.findViewById(selrenix.womb.wombo.R.id.iv_bgcolor);
        this.styleIcon = (ImageView) addTextView.findViewById(selrenix.womb.wombo.R.id.iv_style);
        this.alphaIcon = (ImageView) addTextView.findViewById(selrenix.womb.wombo.R.id.tv_alpha);
        this.textInput = (EditText) addTextView.findViewById(selrenix.womb.wombo.R.id.ed_add_text);
        this.bgColorLayout = (LinearLayout) addTextView.findViewById(selrenix.womb.wombo.R.id.rl_bg_color);
        this.alphaLayout = (LinearLayout) addTextView.findViewById(selrenix.womb.wombo.R.id.rl_alpha);
        this.styleLayout = (LinearLayout) addTextView.findViewById(selrenix.womb.wombo.R.id.rl_style);
        this.textColorLayout = (LinearLayout) addTextView.findViewById(selrenix.womb.wombo.R.id.rl_textcolor);
        this.fontList = (RecyclerView) addTextView.findViewById(selrenix.womb.wombo.R.id.recyclerView_font);
        this.adapterLayout = (RelativeLayout) addTextView.findViewById(selrenix.womb.wombo.R.id.rl_adepter);
        this.seekBar = (SeekBar) addTextView.findViewById(selrenix.womb.wombo.R.id.seekBar);
        this.textColorLabel = (TextView) addTextView.findViewById(selrenix.womb.wombo.R.id.txt_textcolor);
        this.styleLabel = (TextView) addTextView.findViewById(selrenix.womb.wombo.R.id.txt_style);
        this.bgColorLabel = (TextView) addTextView.findViewById(selrenix.womb.wombo.R.id.txt_bgcolor);
        this.alphaLabel = (TextView) addTextView.findViewById(selrenix.womb.wombo.R.id.txt_alpha);
        // The range 0 to 255 matches the Paint alpha range, so the done handler can pass
        // getProgress straight to setAlpha. Starting at 255 makes new text fully opaque.
        this.seekBar.setMax(255);
        this.seekBar.setProgress(255);
        this.cancelIcon.setOnClickListener(this);
        this.doneIcon.setOnClickListener(this);
        this.styleIcon.setOnClickListener(this);
        this.alphaIcon.setOnClickListener(this);
        this.bgColorLayout.setOnClickListener(this);
        this.textColorLayout.setOnClickListener(this);
        this.styleLayout.setOnClickListener(this);
        this.alphaLayout.setOnClickListener(this);
        // If listing fails, the exception is printed and fontNames stays null, which is passed to
        // the adapter as is.
        try {
            assetFonts = this.context.getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.fontNames = assetFonts;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The fragment is passed as the FontSelectListener, so choosing a font calls back
        // onFontSelected. The colors are passed as the int values they hold right now.
        FontAdapter fontAdapter = new FontAdapter(this, this.fontNames, this.textColor, this.bgColor, getContext());
        this.fontList.setLayoutManager(layoutManager);
        this.fontList.setAdapter(fontAdapter);
        this.fontList.setItemAnimator(new DefaultItemAnimator());
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AddTextFragment.this.alphaValue = (float) (((progress * 100) / 255) / 100);
            }
        });
        return addTextView;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. The style and alpha sections each answer to both
        // their icon and their layout, while the two color sections answer only to their layouts,
        // the only views of theirs given this listener.
        switch (view.getId()) {
            // Cancel hides the panel through the activity's textStickerFragment, resets the
            // toolbar and switches the flipper and tab. Any exception is printed and swallowed, so
            // a failure here never propagates out of the click.
            case selrenix.womb.wombo.R.id.iv_cancel_text:
                try {
                    this.activity.textStickerFragment.removeSelf();
                    this.activity.initToolbarViews();
                    this.activity.editorFlipper.setDisplayedChild(5);
                    this.activity.selectTab(4);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case selrenix.womb.wombo.R.id.iv_done_text:
                // For an empty field the error is shown on the input and nothing is created.
                // Whitespace-only text such as "  " is not empty and passes.
                String inputText = this.textInput.getText().toString();
                if (inputText == null || inputText.equalsIgnoreCase("") || inputText.isEmpty()) {
                    this.textInput.setError("Please enter text ");
                    return;
                }
                MagiPhotoEditorActivity editorActivity = this.activity;
                // The sticker takes the activity as its context. Text, color, center alignment,
                // alpha and typeface are all set on its paint before it is added.
                TextSticker textSticker = new TextSticker(editorActivity);
                textSticker.text = inputText;
                textSticker.textPaint.setColor(this.textColor);
                textSticker.alignment = Layout.Alignment.ALIGN_CENTER;
                // Seek bar progress is used as paint alpha. For example, 128 gives roughly half
                // opacity and 255 gives full opacity.
                textSticker.textPaint.setAlpha(this.seekBar.getProgress());
                textSticker.textPaint.setTypeface(this.typeface);
                MagiStickerView stickerView = editorActivity.stickerView;
                // add at once if the sticker view is laid out, otherwise after its layout pass
                if (ViewCompat.isLaidOut(stickerView)) {
                    stickerView.addStickerImmediately(textSticker, 1);
                } else {
                    stickerView.post(new StickerAddRunnable(stickerView, textSticker, 1));
                }
                // The background drawable is tinted with the chosen background color and attached
                // to the sticker after the add call. Bounds and text size are also set afterwards,
                // on the same sticker object.
                Drawable drawable = editorActivity.getDrawable(selrenix.womb.wombo.R.drawable.tempdrawable);
                drawable.setTint(this.bgColor);
                textSticker.drawable = drawable;
                // Both rectangles span the sticker's own width and height, so the text is fitted
                // to the whole sticker.
                textSticker.realBounds.set(0, 0, textSticker.getWidth(), textSticker.getHeight());
                textSticker.textRect.set(0, 0, textSticker.getWidth(), textSticker.getHeight());
                // shrink the text until it fits the bounds, ellipsizing once the minimum size is reached
                int availableHeight = textSticker.textRect.height();
                int availableWidth = textSticker.textRect.width();
                String stickerText = textSticker.text;
                // Fitting is skipped for empty text or a zero-sized rectangle, and also when
                // maxTextSize is not positive. In those cases the paint keeps its existing size
                // and no new layout is built.
                if (stickerText != null && stickerText.length() > 0 && availableHeight > 0 && availableWidth > 0) {
                    // Starts at the largest size and steps down by 2 until the measured height
                    // fits. For example, with max 40, min 6 and text that first fits at 34, the
                    // tried sizes are 40, 38, 36 and 34.
                    float textSize = textSticker.maxTextSize;
                    if (textSize > 0.0F) {
                        int textHeight;
                        while (true) {
                            textHeight = textSticker.getTextHeight(stickerText, availableWidth, textSize);
                            if (textHeight <= availableHeight) {
                                break;
                            }
                            float minSize = textSticker.minTextSize;
                            if (textSize <= minSize) {
                                break;
                            }
                            // The clamp makes the last step land exactly on minTextSize. For
                            // example, 7 goes to 6, not 5, which is what allows the equality test
                            // below to match.
                            textSize = Math.max(textSize - 2.0F, minSize);
                        }
                        // Ellipsizing happens only when even the minimum size is still too tall.
                        // The layout is measured with a copy of the paint so the sticker's own
                        // paint is not changed here.
                        if (textSize == textSticker.minTextSize && textHeight > availableHeight) {
                            TextPaint paint = new TextPaint(textSticker.textPaint);
                            paint.setTextSize(textSize);
                            StaticLayout layout = new StaticLayout(stickerText, paint, availableWidth,
                                    Layout.Alignment.ALIGN_NORMAL, textSticker.lineSpacingMultiplier, textSticker.lineSpacingExtra, false);
                            if (layout.getLineCount() > 0) {
                                // The line at the bottom edge of the available height is partly
                                // cut off, so the line before it is taken as the last line to
                                // keep. A result of -1 means not even the first line fits, and the
                                // text is left unchanged.
                                int lastLine = layout.getLineForVertical(availableHeight) - 1;
                                if (lastLine >= 0) {
                                    int lineStart = layout.getLineStart(lastLine);
                                    int lineEnd = layout.getLineEnd(lastLine);
                                    float lineWidth = layout.getLineWidth(lastLine);
                                    float ellipsisWidth = paint.measureText("\u2026");
                                    // Characters are dropped from the end of the kept line, and
                                    // its width is measured again each time, until the line plus
                                    // the ellipsis fits the available width.
                                    for (; availableWidth < lineWidth + ellipsisWidth; lineWidth = paint.measureText(stickerText.subSequence(lineStart,
                                            lineEnd + 1).toString())) {
                                        lineEnd--;
                                    }
                                    // The text is cut to everything before the kept end, and a
                                    // single ellipsis character is appended.
                                    textSticker.text = new StringBuilder().append(stickerText.subSequence(0, lineEnd))
                                            .append("\u2026").toString();
                                }
                            }
                        }
                        // Both paints get the final size so they stay in step. The stored layout
                        // is rebuilt with the sticker's alignment, which is centered, instead of
                        // the ALIGN_NORMAL used while measuring.
                        textSticker.textPaint.setTextSize(textSize);
                        textSticker.secondTextPaint.setTextSize(textSize);
                        textSticker.staticLayout = new StaticLayout(textSticker.text, textSticker.textPaint, textSticker.textRect.width(),
                                textSticker.alignment, textSticker.lineSpacingMultiplier, textSticker.lineSpacingExtra, true);
                        new StaticLayout(textSticker.text, textSticker.secondTextPaint, textSticker.textRect.width(),
                                textSticker.alignment, textSticker.lineSpacingMultiplier, textSticker.lineSpacingExtra, true);
                    }
                }
                // Done ends with the same hand-back to the activity as cancel, but without a try
                // block. Clearing the input makes the next sticker start from an empty field.
                editorActivity.textStickerFragment.removeSelf();
                editorActivity.initToolbarViews();
                editorActivity.editorFlipper.setDisplayedChild(5);
                editorActivity.selectTab(4);
                this.textInput.setText("");
                return;
            // Highlights the background tab, hides the font and alpha panel, and opens a
            // color-picker dialog.
            case selrenix.womb.wombo.R.id.rl_bg_color: {
                setSelectedTab(2);
                this.adapterLayout.setVisibility(View.GONE);
                ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(getActivity(), 4);
                builder.setTitle("Text Background Color");
                ColorPickerView pickerView = builder.getColorPickerView();
                if (pickerView != null) {
                    // Both pickers use the same preference name, so the library's saved picker
                    // state is shared between the text and background dialogs.
                    pickerView.setPreferenceName("Test");
                }
                builder.setPositiveButton("Done", new ColorEnvelopeListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                        try {
                            // Only the positive button stores a color. It updates bgColor,
                            // previews the color on the input background and tints the icon, and
                            // any exception is printed and swallowed.
                            AddTextFragment.this.bgColor = envelope.getColor();
                            AddTextFragment.this.textInput.setBackgroundColor(envelope.getColor());
                            AddTextFragment.this.bgColorIcon.setImageTintList(ColorStateList.valueOf(envelope.getColor()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton(getString(selrenix.womb.wombo.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.getColorPickerView().setFlagView(new FlagViewAdapter(getActivity(), selrenix.womb.wombo.R.layout.magic_flag_layout));
                builder.show();
                return;
            }
            // Style and alpha share adapterLayout: this branch shows the font list and hides the
            // seek bar, and the alpha branch does the opposite.
            case selrenix.womb.wombo.R.id.iv_style:
            case selrenix.womb.wombo.R.id.rl_style:
                setSelectedTab(1);
                this.seekBar.setVisibility(View.GONE);
                this.fontList.setVisibility(View.VISIBLE);
                this.adapterLayout.setVisibility(View.VISIBLE);
                return;
            // Same flow as the background picker, but the chosen color goes to textColor, the
            // input's text color and the text-color icon.
            case selrenix.womb.wombo.R.id.rl_textcolor: {
                setSelectedTab(0);
                this.adapterLayout.setVisibility(View.GONE);
                ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(getActivity(), 4);
                builder.setTitle("Text Color");
                ColorPickerView pickerView = builder.getColorPickerView();
                if (pickerView != null) {
                    pickerView.setPreferenceName("Test");
                }
                builder.setPositiveButton("Done", new ColorEnvelopeListener() {
                    @Override
                    public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                        try {
                            AddTextFragment.this.textColor = envelope.getColor();
                            AddTextFragment.this.textInput.setTextColor(envelope.getColor());
                            AddTextFragment.this.textColorIcon.setImageTintList(ColorStateList.valueOf(envelope.getColor()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                builder.setNegativeButton(getString(selrenix.womb.wombo.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.getColorPickerView().setFlagView(new FlagViewAdapter(getActivity(), selrenix.womb.wombo.R.layout.magic_flag_layout));
                builder.show();
                return;
            }
            // Shows the seek bar in the shared panel. Its value is read only when done is pressed.
            case selrenix.womb.wombo.R.id.tv_alpha:
            case selrenix.womb.wombo.R.id.rl_alpha:
                setSelectedTab(3);
                this.fontList.setVisibility(View.GONE);
                this.adapterLayout.setVisibility(View.VISIBLE);
                this.seekBar.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    @Override
    public void onFontSelected(Typeface typeface) {
        this.textInput.setTypeface(typeface);
        this.typeface = typeface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields hold the host activity. The cast throws ClassCastException unless the host
        // is a MagiPhotoEditorActivity, and removeSelf needs context to be a FragmentActivity.
        this.context = getActivity();
        this.activity = (MagiPhotoEditorActivity) getActivity();
    }

    /**
     * Colors one section label with the select color and the other three with deSelectColor. 0 is
     * text color, 1 is style, 2 is background and 3 is alpha, as onClick uses them; 4 deselects
     * all four labels, and any other value changes nothing.
     */
    public void setSelectedTab(int tab) {
        switch (tab) {
            case 0:
                this.textColorLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.select));
                this.styleLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                this.bgColorLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                this.alphaLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                return;
            case 1:
                this.textColorLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                this.styleLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.select));
                this.bgColorLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                this.alphaLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                return;
            case 2:
                this.textColorLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                this.styleLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                this.bgColorLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.select));
                this.alphaLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                return;
            case 3:
                this.textColorLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                this.styleLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                this.bgColorLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                this.alphaLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.select));
                return;
            case 4:
                this.textColorLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                this.styleLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                this.bgColorLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                this.alphaLabel.setTextColor(getResources().getColor(selrenix.womb.wombo.R.color.deSelectColor));
                return;
            default:
                return;
        }
    }
}
