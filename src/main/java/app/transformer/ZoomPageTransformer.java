/*
 * Holds pages in place instead of sliding them, scales a page while it is within half a page of
 * the center and hides it beyond that.
 */
package app.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        view.setTranslationX(-position*(view.getWidth()));
        // At |position| 0.2 the page is scaled to 0.8. At exactly 0.5 neither branch runs, so
        // visibility and scale stay as last set.
        if(Math.abs(position)<0.5) {
            view.setVisibility(View.VISIBLE);
            view.setScaleX(1-Math.abs(position));
            view.setScaleY(1-Math.abs(position));
        } else if(Math.abs(position) > 0.5) {
            view.setVisibility(View.GONE);
        }
    }
}
