package app.subscriptions;

import app.Subscription;
import app.functions.Action;

import java.util.concurrent.atomic.AtomicReference;

public final class ActionSubscription implements Subscription {
  final AtomicReference<Action> action;
  // Marks that the action has already been taken and run.
  static final Action UNSUBSCRIBED = new Action() {
    @Override public final void call() {}
  };

  public ActionSubscription() {
    action = new AtomicReference<Action>();
  }

  private ActionSubscription(Action someAction) {
    action = new AtomicReference<Action>(someAction);
  }

  public static ActionSubscription create(Action someAction) {
    return new ActionSubscription(someAction);
  }

  @Override public final boolean isUnsubscribed() {
    return action.get() == UNSUBSCRIBED;
  }

  /**
   * The get() check skips the atomic swap once unsubscribed; getAndSet then hands the action to
   * exactly one caller, so it runs at most once.
   */
  @Override public final void unsubscribe() {
    if (action.get() != UNSUBSCRIBED) {
      Action toExecute = action.getAndSet(UNSUBSCRIBED);
      // null comes from the no-argument constructor and means there is nothing to run.
      if (toExecute != null && toExecute != UNSUBSCRIBED) {
        toExecute.call();
      }
    }
  }
}
