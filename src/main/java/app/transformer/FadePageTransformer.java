/*
 * Cancels the pager's slide so pages stay in place and crossfade: at pos -0.5 a page shifts right
 * by half its width and has alpha 0.5.
 */
package app.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class FadePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float pos) {
        view.setTranslationX(-pos*(view.getWidth()));
        view.setAlpha(1-Math.abs(pos));
    }
}
