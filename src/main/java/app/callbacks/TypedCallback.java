/*
 * Adds a second type parameter T to ResultCallback; declares no methods.
 */
package app.callbacks;

public interface TypedCallback<T, R> extends ResultCallback<R> {
}
