/*
 * Wraps an RxJava subject as a named event bus: post pushes values into the subject, and each
 * subscribe attaches an action that runs on a chosen scheduler, the Android main thread by
 * default. An exception thrown by an action is caught and logged with the bus and subscriber
 * names. It never reaches the stream's error path, which would end that subscription.
 */
package nl.talririx.fmcore.service.eventbus;

import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.Scheduler;
import rx.Subscription;

import nl.talririx.fmcore.config.AppLogger;
import rx.BackpressureOverflow;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

@SuppressWarnings("unused")
public final class EventBus<T> {
	private final Subject<T, T> subject;
	private final String name;

	public EventBus(String name) {
		this(name, 0);
	}

	/**
	 * A maxLength of 1 gives a PublishSubject, which hands subscribers only later posts. Any other
	 * value, including the 0 from the one-argument constructor, gives a BehaviorSubject, which
	 * first replays the latest post. The SerializedSubject wrapper lets post be called from
	 * several threads.
	 */
	public EventBus(String name, int maxLength) {
		if (maxLength != 1) subject = new SerializedSubject<>(BehaviorSubject.create());
		else subject = new SerializedSubject<>(PublishSubject.create());
		this.name = name;
	}

	public final void post(T t) {
		subject.onNext(t);
	}

	public final Subscription subscribe(final Action1<T> action) { return subscribe(action, AndroidSchedulers.mainThread()); }

	public final Subscription subscribe(final Action1<T> action, Scheduler scheduler) {
		String subscriberName = "";
		if (action.getClass() != null) subscriberName = action.getClass().getName();

		final String finalSubscriberName = subscriberName;

		// Each value goes through callSubscriber rather than straight to the action, so a throwing
		// handler is contained per value.
		Action1<T> postCall = object -> callSubscriber(action, finalSubscriberName, object);

		// The buffer is bounded only by Long.MAX_VALUE; if it ever fills, the oldest queued values
		// are dropped instead of failing the stream.
		return subject.onBackpressureBuffer(Long.MAX_VALUE, () -> logOverflow(finalSubscriberName), BackpressureOverflow.ON_OVERFLOW_DROP_OLDEST)
				.observeOn(scheduler)
				.subscribe(postCall, throwable -> logError(finalSubscriberName, throwable));
	}

	private void callSubscriber(Action1<T> action, String subscriberName, T object) {
		try {
			action.call(object);
		} catch (Throwable t) {
			AppLogger.logError("Exception thrown on EventBus call [" + name + "] [" + subscriberName + "]",t);
			new StringBuilder().append("Exception thrown on EventBus call [").append(name).append("]: ").append(t);
		}
	}

	private void logOverflow(String subscriberName) {
		new StringBuilder().append("Overflow on EventBus: [").append(name).append("] [").append(subscriberName).append("]");
	}

	private void logError(String subscriberName, Throwable throwable) {
		AppLogger.logError("Exception thrown on EventBus [" + name + "] [" + subscriberName + "]",throwable);
		new StringBuilder().append("Exception thrown on EventBus [").append(name).append("] [").append(subscriberName).append("]: ").append(throwable);
	}
}
