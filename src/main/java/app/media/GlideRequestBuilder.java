/*
 * Subclass of Glide's RequestBuilder that overrides the chainable builder methods to narrow their
 * return type, so a chain such as load(...).centerCrop().override(w, h) keeps this type to its
 * end. Each override delegates to the same method of the superclass and returns either its cast
 * result or this.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request builder for the app module whose builder methods return this type.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  /**
   * transcodeClass fixes what type of resource the finished request hands back, such as a Drawable
   * or a Bitmap. The other arguments are passed on unchanged.
   */
  public GlideRequestBuilder(Glide loader, RequestManager requestManager,
                      Class<TranscodeType> transcodeClass, Context context) {
    super(loader, requestManager, transcodeClass, context);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> clone() {
    // The copy carries the same model and options, so it can be changed further without touching
    // this builder.
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> addListener(RequestListener requestListener) {
    // addListener keeps the listeners already registered and appends this one, unlike listener(),
    // which replaces them.
    super.addListener(requestListener);
    return this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> centerCrop() {
    // centerCrop scales the image to fill the requested size and crops the overflow. The cast
    // holds because the superclass returns this builder or a clone of it.
    return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> fitCenter() {
    return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
    // The optional variants apply the transformation only to resource types it supports and skip
    // others, whereas centerCrop() and fitCenter() require it.
    return (GlideRequestBuilder<TranscodeType>) super.optionalCenterCrop();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> optionalCenterInside() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalCenterInside();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
    return (GlideRequestBuilder<TranscodeType>) super.optionalFitCenter();
  }

  @Override
  public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions options) {
    // apply merges the given options into this builder's options, with values set later winning
    // over earlier ones.
    return (GlideRequestBuilder<TranscodeType>) super.apply(options);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> listener(RequestListener requestListener) {
    // The listeners are cleared first (super.listener), so the listener passed in ends up the only one.
    super.listener(requestListener);
    return this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
    // The placeholder resource is shown while the load runs; error() below sets the one shown if
    // the load fails.
    return (GlideRequestBuilder<TranscodeType>) super.placeholder(resourceId);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> decode(Class resourceClass) {
    return (GlideRequestBuilder<TranscodeType>) super.decode(resourceClass);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(flag);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
    // diskCacheStrategy chooses which data, source or transformed, is written to the disk cache.
    return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> downsample(DownsampleStrategy strategy) {
    return (GlideRequestBuilder<TranscodeType>) super.downsample(strategy);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> error(int resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.error(resourceId);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Bitmap model) {
    // A Bitmap model also gets options built from RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).
    super.load((Object) model);
    return (GlideRequestBuilder<TranscodeType>) apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE));
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Uri uri) {
    // The Uri, File, Object and String overloads only store the model (super.load) and return this.
    super.load(uri);
    return this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(File file) {
    super.load(file);
    return this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
    // The Integer overload goes through super (which also adds a resource signature) rather than storing the model here.
    return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(Object model) {
    super.load(model);
    return this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> load(String string) {
    super.load(string);
    return this;
  }

  @Override
  public GlideRequestBuilder<TranscodeType> override(final int width, final int height) {
    // Sizes are in pixels; the request loads at this size instead of the target view's own size.
    return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
    return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> set(final Option option, final Object value) {
    // set stores a value for a decoder Option. signature() adds a key that is mixed into the cache
    // key, so a changed key forces a fresh load.
    return (GlideRequestBuilder<TranscodeType>) super.set(option, value);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> signature(final Key key) {
    return (GlideRequestBuilder<TranscodeType>) super.signature(key);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> skipMemoryCache(final boolean skipMemoryCache) {
    // With true, the memory cache is neither read nor written for this request.
    return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> transform(Transformation transformation) {
    // super.transform passes true (required) as the second argument of its two-argument form.
    return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
  }
}
