/*
 * Generic interface with result type parameter R and no methods.
 */
package app.callbacks;

public interface Callback<R> {
}
