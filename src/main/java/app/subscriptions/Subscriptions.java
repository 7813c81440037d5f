/*
 * Static factories for the subscription types: one shared empty instance, a wrapper that runs an
 * action once on unsubscribe, and a wrapper that cancels a Future.
 */
package app.subscriptions;

import rx.Subscription;
import rx.functions.Action0;

import java.util.concurrent.Future;

public final class Subscriptions {
  private static final EmptySubscription EMPTY = new EmptySubscription();

  public static Subscription empty() {
    return EMPTY;
  }

  public static Subscription create(Action0 unsubscribe) {
    return ActionSubscription.create(unsubscribe);
  }

  public static Subscription fromFuture(Future<?> future) {
    return new FutureSubscription(future);
  }

}
