/*
 * Registers an app-wide Glide module whose applyOptions leaves the GlideBuilder untouched, so
 * Glide's default settings stay in effect.
 */
package selrenix.womb.wombo;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class CZ_CustomGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {}
}
