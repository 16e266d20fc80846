/*
 * Subclass of Glide's RequestOptions whose chainable methods are overridden only to return
 * GlideRequestOptions, so option chains keep this type. Each method delegates to the superclass
 * and either casts the result or returns this.
 */
package app.media;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options for the app module whose builder methods return this type.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

  @Override
  public GlideRequestOptions autoClone() {
    // After autoClone, each later change is made on a clone, so an options object shared between
    // requests is not altered in place.
    return (GlideRequestOptions) super.autoClone();
  }

  @Override
  public GlideRequestOptions centerCrop() {
    return (GlideRequestOptions) super.centerCrop();
  }

  @Override
  public GlideRequestOptions fitCenter() {
    return (GlideRequestOptions) super.fitCenter();
  }

  @Override
  public GlideRequestOptions clone() {
    // The copy has its own option and transformation maps and is unlocked, so it can be edited
    // even when this object is locked.
    return (GlideRequestOptions) super.clone();
  }

  @Override
  public GlideRequestOptions lock() {
    // lock only sets the locked flag (super.lock) and returns this.
    super.lock();
    // Once locked, further changes throw an exception unless autoClone() was called, in which case
    // they go to a clone.
    return this;
  }

  @Override
  public GlideRequestOptions optionalCenterCrop() {
    // The optional transformations are skipped for resource types they cannot handle, while
    // centerCrop() and fitCenter() above are required.
    return (GlideRequestOptions) super.optionalCenterCrop();
  }

  @Override
  public GlideRequestOptions optionalCenterInside() {
    return (GlideRequestOptions) super.optionalCenterInside();
  }

  @Override
  public GlideRequestOptions optionalFitCenter() {
    return (GlideRequestOptions) super.optionalFitCenter();
  }

  @Override
  public GlideRequestOptions decode(final Class resourceClass) {
    return (GlideRequestOptions) super.decode(resourceClass);
  }

  @Override
  public GlideRequestOptions placeholder(final int resourceId) {
    return (GlideRequestOptions) super.placeholder(resourceId);
  }

  @Override
  public GlideRequestOptions diskCacheStrategy(final DiskCacheStrategy strategy) {
    // diskCacheStrategy selects what is written to the disk cache for requests that use these
    // options.
    return (GlideRequestOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  public GlideRequestOptions useAnimationPool(final boolean flag) {
    return (GlideRequestOptions) super.useAnimationPool(flag);
  }

  @Override
  public GlideRequestOptions downsample(final DownsampleStrategy strategy) {
    return (GlideRequestOptions) super.downsample(strategy);
  }

  @Override
  public GlideRequestOptions error(final int resourceId) {
    return (GlideRequestOptions) super.error(resourceId);
  }

  @Override
  public GlideRequestOptions override(final int width, final int height) {
    // Width and height are pixel sizes that replace the target's own size when loading.
    return (GlideRequestOptions) super.override(width, height);
  }

  @Override
  public GlideRequestOptions priority(final Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  @Override
  public GlideRequestOptions set(final Option option, final Object value) {
    return (GlideRequestOptions) super.set(option, value);
  }

  @Override
  public GlideRequestOptions signature(final Key key) {
    // The signature key joins the cache key, so changing it makes cached results for the same
    // model miss.
    return (GlideRequestOptions) super.signature(key);
  }

  @Override
  public GlideRequestOptions skipMemoryCache(final boolean skipMemoryCache) {
    return (GlideRequestOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @Override
  public GlideRequestOptions transform(final Transformation transformation) {
    // super.transform passes true (required) as the second argument of its two-argument form.
    return (GlideRequestOptions) super.transform(transformation);
  }

  @Override
  public GlideRequestOptions apply(final BaseRequestOptions<?> other) {
    return (GlideRequestOptions) super.apply(other);
  }
}
