/*
 * Wraps one Action0 so that unsubscribing runs it at most once, even when calls race. The action
 * is held in an atomic reference, and unsubscribe swaps in the shared UNSUBSCRIBED marker. It then
 * runs whatever was held before, skipping null (left by the no-argument constructor) and the
 * marker itself.
 */
package app.subscriptions;

import rx.Subscription;
import rx.functions.Action0;

import java.util.concurrent.atomic.AtomicReference;

public final class ActionSubscription implements Subscription {
  final AtomicReference<Action0> action;
  // Marks that the action has already been taken and run.
  static final Action0 UNSUBSCRIBED = new Action0() {
    @Override public final void call() {}
  };

  public ActionSubscription() {
    action = new AtomicReference<Action0>();
  }

  private ActionSubscription(Action0 someAction) {
    action = new AtomicReference<Action0>(someAction);
  }

  public static ActionSubscription create(Action0 someAction) {
    return new ActionSubscription(someAction);
  }

  @Override public final boolean isUnsubscribed() {
    return action.get() == UNSUBSCRIBED;
  }

  @Override public final void unsubscribe() {
    if (action.get() != UNSUBSCRIBED) {
      // getAndSet hands the real action to exactly one racing caller; every other caller gets the
      // marker back and does nothing.
      Action0 toExecute = action.getAndSet(UNSUBSCRIBED);
      if (toExecute != null && toExecute != UNSUBSCRIBED) {
        toExecute.call();
      }
    }
  }
}
