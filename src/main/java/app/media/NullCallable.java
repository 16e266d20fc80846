package app.media;

import java.util.concurrent.Callable;

/**
 * A callable that returns null.
 */
public final class NullCallable implements Callable<Object> {
  @Override
  public Object call() {
    // The result is always null.
    return null;
  }
}
