/*
 * Extends Callback with the same type parameter R, adding no methods.
 */
package app.callbacks;

public interface ResultCallback<R> extends Callback<R> {
}
