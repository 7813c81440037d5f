/*
 * Ties a subscription to a Future: unsubscribing cancels it, interrupting a running task, and it
 * counts as unsubscribed once the future reports cancelled.
 */
package app.subscriptions;

import rx.Subscription;

import java.util.concurrent.Future;

final class FutureSubscription implements Subscription {

  final Future<?> future;

  public FutureSubscription(Future<?> future) {
    this.future = future;
  }

  @Override public final void unsubscribe() {
    future.cancel(true);
  }

  @Override public final boolean isUnsubscribed() {
    return future.isCancelled();
  }
}
