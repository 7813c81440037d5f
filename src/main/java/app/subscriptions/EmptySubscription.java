/*
 * A subscription with nothing to release, which always reports itself as already unsubscribed.
 */
package app.subscriptions;

import rx.Subscription;

final class EmptySubscription implements Subscription {

  @Override public final void unsubscribe() {}

  @Override public final boolean isUnsubscribed() {
    return true;
  }
}
