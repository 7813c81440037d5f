package nl.talririx.fmcore.service.eventbus;

import rx.Subscription;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@SuppressWarnings("Convert2streamapi")
public final class SubscriptionGroup {
	/**
	 * A synchronized set lets subscriptions be tracked and removed from several threads.
	 */
	private Set<Subscription> subscriptions = Collections.synchronizedSet(new HashSet<Subscription>());

	/***
	 * Adds the supplied subscription to the group and returns it.
	 *
	 * @param subscription The subscription to track
	 */
	public final Subscription track(Subscription subscription) {
		subscriptions.add(subscription);
		return subscription;
	}

	/***
	 * Unsubscribes and removes the given Subscription from the group.
	 */
	public final void unsubscribe(Subscription subscription) {
		// Unsubscribes before removing, and does so even if the subscription was never tracked.
		subscription.unsubscribe();
		subscriptions.remove(subscription);
	}

	/***
	 * Unsubscribes and removes all the tracked Subscriptions from the group.
	 */
	public final void unsubscribeAll() {
		for (Subscription subscription : subscriptions) {
			subscription.unsubscribe();
		}
		subscriptions.clear();
	}

	/***
	 * Unsubscribes and removes all the tracked Subscriptions from the group, except those
	 * contained in the except argument.
	 *
	 * @param exceptions
	 *            The exceptions
	 */
	@SuppressWarnings("SuspiciousMethodCalls")
	public final void unsubscribeAllExcept(Subscription... exceptions) {
		// Exceptions are matched with equals. Exceptions that were never tracked are not added,
		// and an empty list acts like unsubscribeAll.
		List<Subscription> exceptionsAsList = Arrays.asList(exceptions);
		for (Subscription subscription : subscriptions) {
			if (!exceptionsAsList.contains(subscription)) subscription.unsubscribe();
		}
		// retain only the exceptions in the set
		subscriptions.retainAll(exceptionsAsList);
	}
}
