/*
 * A TabLayout that adds nothing of its own; its only constructor takes XML attributes, so it is
 * created by inflating a layout.
 */
package com.video.lyricalvideo.magilyricalvideo.magiExtera;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The tab strip of the song categories.
 */
public class MagiTabView extends TabLayout {
    public MagiTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
