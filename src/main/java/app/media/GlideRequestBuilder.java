package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import c.e.a.c_2;
import c.e.a.i_2;
import c.e.a.n.m.k_2;
import c.e.a.n.o.b.j_2;
import c.e.a.r.a_2;
import c.e.a.r.f_2;
import c.e.a.r.g_2;

import java.io.File;

/**
 * Request builder for the app module whose builder methods return this type.
 */
public class GlideRequestBuilder<TranscodeType> extends i_2<TranscodeType> implements Cloneable {

  /**
   * Each override below returns this builder type so chained calls stay typed.
   */
  public GlideRequestBuilder(c_2 loader, c.e.a.j_2 requestManager,
                      Class<TranscodeType> transcodeClass, Context context) {
    super(loader, requestManager, transcodeClass, context);
  }

  @Override
  public GlideRequestBuilder<TranscodeType> clone() {
    return (GlideRequestBuilder<TranscodeType>) super.clone();
  }

  @Override
  public i_2 a(f_2 requestListener) {
    // The super result is discarded, and this is returned.
    super.a(requestListener);
    return this;
  }

  @Override
  public a_2 b() {
    return (GlideRequestBuilder<TranscodeType>) super.b();
  }

  @Override
  public a_2 c() {
    return (GlideRequestBuilder<TranscodeType>) super.c();
  }

  @Override
  public a_2 e() {
    return (GlideRequestBuilder<TranscodeType>) super.e();
  }

  @Override
  public a_2 f() {
    return (GlideRequestBuilder<TranscodeType>) super.f();
  }

  @Override
  public a_2 g() {
    return (GlideRequestBuilder<TranscodeType>) super.g();
  }

  @Override
  public i_2 a(a_2 options) {
    return (GlideRequestBuilder<TranscodeType>) super.a(options);
  }

  @Override
  public i_2 b(f_2 requestListener) {
    // H is cleared first, so the listener passed in ends up the only one added here.
    H = null;
    a(requestListener);
    return this;
  }

  @Override
  public a_2 b(int resourceId) {
    return (GlideRequestBuilder<TranscodeType>) super.b(resourceId);
  }

  @Override
  public a_2 a(Class resourceClass) {
    return (GlideRequestBuilder<TranscodeType>) super.a(resourceClass);
  }

  @Override
  public a_2 b(boolean skipMemoryCache) {
    return (GlideRequestBuilder<TranscodeType>) super.b(skipMemoryCache);
  }

  @Override
  public a_2 a(k_2 strategy) {
    return (GlideRequestBuilder<TranscodeType>) super.a(strategy);
  }

  @Override
  public a_2 a(j_2 strategy) {
    return (GlideRequestBuilder<TranscodeType>) super.a(strategy);
  }

  @Override
  public a_2 a(int timeout) {
    return (GlideRequestBuilder<TranscodeType>) super.a(timeout);
  }

  @Override
  public i_2 a(Bitmap model) {
    // A Bitmap model also gets options built from g_2.b(k_2.b).
    G = model;
    J = true;
    return (GlideRequestBuilder<TranscodeType>) a(g_2.b(k_2.b));
  }

  @Override
  public i_2 a(Uri uri) {
    // The Uri, File, Object and String overloads only store the model in G and set J.
    G = uri;
    J = true;
    return this;
  }

  @Override
  public i_2 a(File file) {
    G = file;
    J = true;
    return this;
  }

  @Override
  public i_2 a(Integer resourceId) {
    // The Integer overload goes through super rather than setting G here.
    return (GlideRequestBuilder<TranscodeType>) super.a(resourceId);
  }

  @Override
  public i_2 a(Object model) {
    G = model;
    J = true;
    return this;
  }

  @Override
  public i_2 a(String string) {
    G = string;
    J = true;
    return this;
  }

  @Override
  public a_2 a(final int width, final int height) {
    return (GlideRequestBuilder<TranscodeType>) super.a(width, height);
  }

  @Override
  public a_2 a(c.e.a.g_2 priority) {
    return (GlideRequestBuilder<TranscodeType>) super.a(priority);
  }

  @Override
  public a_2 a(final c.e.a.n.g_2 option, final Object value) {
    return (GlideRequestBuilder<TranscodeType>) super.a(option, value);
  }

  @Override
  public a_2 a(final c.e.a.n.f_2 transformation) {
    return (GlideRequestBuilder<TranscodeType>) super.a(transformation);
  }

  @Override
  public a_2 a(final boolean value) {
    return (GlideRequestBuilder<TranscodeType>) super.a(value);
  }

  @Override
  public a_2 a(c.e.a.n.k_2 transformation) {
    // This passes true as the second argument of the two-argument a.
    return (GlideRequestBuilder<TranscodeType>) a(transformation, true);
  }
}
