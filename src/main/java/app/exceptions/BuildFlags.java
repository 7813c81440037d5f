package app.exceptions;

import java.util.List;

import rx.exceptions.Exceptions;

public final class BuildFlags {
  private BuildFlags() {}

  /**
   * Rethrows the one failure, or all of them together; does nothing for a null or empty list.
   */
  public static void throwIfAny(List<? extends Throwable> exceptions) {
    Exceptions.throwIfAny(exceptions);
  }
}
