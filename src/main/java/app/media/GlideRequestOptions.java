package app.media;

import c.e.a.n.f_2;
import c.e.a.n.m.k_2;
import c.e.a.n.o.b.j_2;
import c.e.a.r.a_2;
import c.e.a.r.g_2;

/**
 * Request options for the app module whose builder methods return this type.
 */
public final class GlideRequestOptions extends g_2 implements Cloneable {

  /**
   * Each override casts the super result, so chained calls keep this type. A different result type
   * would throw ClassCastException.
   */
  @Override
  public a_2 a() {
    return (GlideRequestOptions) super.a();
  }

  @Override
  public a_2 b() {
    return (GlideRequestOptions) super.b();
  }

  @Override
  public a_2 c() {
    return (GlideRequestOptions) super.c();
  }

  @Override
  public a_2 clone() {
    return (GlideRequestOptions) super.clone();
  }

  @Override
  public a_2 d() {
    // d sets u directly and returns this without calling super.
    u = true;
    return this;
  }

  @Override
  public a_2 e() {
    return (GlideRequestOptions) super.e();
  }

  @Override
  public a_2 f() {
    return (GlideRequestOptions) super.f();
  }

  @Override
  public a_2 g() {
    return (GlideRequestOptions) super.g();
  }

  @Override
  public a_2 a(final Class resourceClass) {
    return (GlideRequestOptions) super.a(resourceClass);
  }

  @Override
  public a_2 b(final int resourceId) {
    return (GlideRequestOptions) super.b(resourceId);
  }

  @Override
  public a_2 a(final k_2 strategy) {
    return (GlideRequestOptions) super.a(strategy);
  }

  @Override
  public a_2 b(final boolean skipMemoryCache) {
    return (GlideRequestOptions) super.b(skipMemoryCache);
  }

  @Override
  public a_2 a(final j_2 strategy) {
    return (GlideRequestOptions) super.a(strategy);
  }

  @Override
  public a_2 a(final int value) {
    return (GlideRequestOptions) super.a(value);
  }

  @Override
  public a_2 a(final int width, final int height) {
    return (GlideRequestOptions) super.a(width, height);
  }

  @Override
  public a_2 a(final c.e.a.g_2 priority) {
    return (GlideRequestOptions) super.a(priority);
  }

  @Override
  public a_2 a(final c.e.a.n.g_2 option, final Object value) {
    return (GlideRequestOptions) super.a(option, value);
  }

  @Override
  public a_2 a(final f_2 transformation) {
    return (GlideRequestOptions) super.a(transformation);
  }

  @Override
  public a_2 a(final boolean value) {
    return (GlideRequestOptions) super.a(value);
  }

  @Override
  public a_2 a(final c.e.a.n.k_2 transformation) {
    // This passes true as the second argument of the two-argument a.
    return (GlideRequestOptions) a(transformation, true);
  }

  @Override
  public GlideRequestOptions a(final a_2<?> other) {
    return (GlideRequestOptions) super.a(other);
  }
}
