/*
 * A Callable with no side effects whose call always returns null.
 */
package app.callback;

import java.util.concurrent.Callable;

public final class EmptyCallable implements Callable<Object> {
    @Override
    public Object call() {
        return null;
    }
}
