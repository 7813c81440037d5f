/*
 * Holds a set of child subscriptions that are all unsubscribed when this composite is
 * unsubscribed. The set is created lazily and guarded by this object's monitor, while the volatile
 * flag allows cheap checks without locking. Children are never unsubscribed while the monitor is
 * held.
 */
package app.subscriptions;

import rx.Subscription;
import rx.exceptions.Exceptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CompositeSubscription implements Subscription {
  private Set<Subscription> subscriptions;
  public volatile boolean unsubscribed;

  @Override public final boolean isUnsubscribed() {
    return unsubscribed;
  }

  public final void add(Subscription someSubscription) {
    if (someSubscription.isUnsubscribed()) {
      return;
    }
    if (!unsubscribed) {
      synchronized (this) {
        if (!unsubscribed) {
          if (subscriptions == null) {
            subscriptions = new HashSet<Subscription>(4);
          }
          subscriptions.add(someSubscription);
          return;
        }
      }
    }
    // Reached when this composite is already unsubscribed, so a child added late is unsubscribed
    // at once instead of being kept.
    someSubscription.unsubscribe();
  }

  public final void remove(Subscription someSubscription) {
    if (!unsubscribed) {
      boolean isUnsubscribe;
      synchronized (this) {
        if (unsubscribed || subscriptions == null) {
          return;
        }
        // Only a child that was actually in the set is unsubscribed; removing an unknown child, or
        // removing the same one twice, does nothing.
        isUnsubscribe = subscriptions.remove(someSubscription);
      }
      if (isUnsubscribe) {
        someSubscription.unsubscribe();
      }
    }
  }

  @Override public final void unsubscribe() {
    if (!unsubscribed) {
      Set<Subscription> subs;
      synchronized (this) {
        if (unsubscribed) {
          return;
        }
        unsubscribed = true;
        subs = subscriptions;
        // The set is detached under the lock and unsubscribed after it is released, and later add
        // calls see the flag and unsubscribe their argument instead.
        subscriptions = null;
      }
      unsubscribeAll(subs);
    }
  }

  // Unsubscribes every entry, collecting failures and rethrowing them afterwards.
  private static void unsubscribeAll(Collection<Subscription> subscriptions) {
    if (subscriptions == null) {
      return;
    }
    List<Throwable> es = null;
    for (Subscription sub : subscriptions) {
      try {
        sub.unsubscribe();
      } catch (Throwable e) {
        if (es == null) {
          es = new ArrayList<Throwable>();
        }
        es.add(e);
      }
    }
    // One failing child does not stop the others; every failure is collected and thrown together
    // after the loop, and nothing is thrown when the list is still null.
    Exceptions.throwIfAny(es);
  }
}
