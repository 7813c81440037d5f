/*
 * Lifecycle base for services that hold Rx subscriptions in a SubscriptionGroup. start sets the
 * started flag and runs onStart. stop clears the flag, runs onStop and then drops every tracked
 * subscription. Exceptions from onStart or onStop are logged with the service name and not
 * rethrown, so the flag changes even when the hook fails.
 */
package nl.talririx.fmcore.service.lifecycle;

import rx.Subscription;

import nl.talririx.fmcore.config.AppLogger;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;

public abstract class ManagedService {
    private final SubscriptionGroup mSubscriptionManager = new SubscriptionGroup();
    private boolean mIsStarted = false;

    public void start() {
        this.mIsStarted = true;
        try {
            onStart();
        } catch (Exception e) {
            AppLogger.logInfo(String.format("[%s] didn't start when needed! " + e, new Object[]{getName()}));
        }
    }

    public void stop() {
        this.mIsStarted = false;
        try {
            onStop();
        } catch (Exception e) {
            AppLogger.logInfo(String.format("[%s] didn't stop when needed! " + e, new Object[]{getName()}));
        }
        // Runs after onStop even if onStop threw, so tracked subscriptions are always released on
        // stop.
        unsubscribeToAll();
    }

    public Subscription addSubscription(Subscription subscription) {
        return this.mSubscriptionManager.track(subscription);
    }

    public void removeSubscription(Subscription subscription) {
        this.mSubscriptionManager.unsubscribe(subscription);
    }

    public void unsubscribeToAll() {
        this.mSubscriptionManager.unsubscribeAll();
    }

    public void unsubscribeToAllExcept(Subscription... subscriptionArr) {
        this.mSubscriptionManager.unsubscribeAllExcept(subscriptionArr);
    }

    public boolean isStarted() {
        return this.mIsStarted;
    }

    protected abstract String getName();

    protected abstract void onStart();

    protected abstract void onStop();
}
