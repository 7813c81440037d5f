package nl.talririx.fmcore.service.base;

import rx.Subscription;

import java.util.TimerTask;

import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;

/**
 * BaseTask: Handles TimerTasks / Subscription to EventBus
 */
public abstract class BaseTask {

  /** A list of subscriptions to free when the process stops. */
  protected final SubscriptionGroup process = new SubscriptionGroup();

  /**
   * Tracks a subscription to be freed when the process stops.
   * @param subscription the subscription to track.
   */
  public final Subscription addSubscription(Subscription subscription) {
    // Subscriptions passed through here are all released together by runTask, so anything that
    // must end with the task has to be tracked.
    return process.track(subscription);
  }

  /** Unsubscribes all tracked subscriptions. */
  public final void runTask() {
    // Releases every subscription tracked so far; subclasses call this from onStop.
    process.unsubscribeAll();
  }

  /** Starts the listeners etc. */
  public abstract void onStart();

  /** Stops the listeners etc. */
  public abstract void onStop();

  /** @return the TimerTask to run, can be null */
  public TimerTask createTimerTask() {
    return null;
  }

  /** @return the interval in millis, any value below 0 will disable any timer */
  public long getIntervalMillis() {
    return -1;
  }
}
