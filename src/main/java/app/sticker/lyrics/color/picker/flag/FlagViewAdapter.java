/*
 * The flag layout must contain flag_color and flag_color_code, found once in the constructor. Each
 * onRefresh from the picker paints flag_color with the colour and writes # followed by the
 * envelope's hex code into the text.
 */
package app.sticker.lyrics.color.picker.flag;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.flag.FlagView;

import selrenix.womb.wombo.R;

/**
 * The flag over the colour picker's selector: the colour under it and its hex code.
 */
public class FlagViewAdapter extends FlagView {
    public final View colorView;
    public final TextView codeText;

    public FlagViewAdapter(Context context, int layout) {
        super(context, layout);
        colorView = findViewById(R.id.flag_color);
        codeText = findViewById(R.id.flag_color_code);
    }

    @Override
    public void onRefresh(ColorEnvelope colorEnvelope) {
        colorView.setBackgroundColor(colorEnvelope.getColor());
        codeText.setText("#" + colorEnvelope.getHexCode());
    }
}
