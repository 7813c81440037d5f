package nl.talririx.fmcore.service.eventbus;

import f.h.c_2;
import f.h.d_2;
import f.k;
import f.n;

import nl.talririx.fmcore.config.AppLogger;

@SuppressWarnings("unused")
public final class EventBus<T> {
	private final d_2<T, T> subject;
	private final String name;

	public EventBus(String name) {
		this(name, 0);
	}

	/**
	 * maxLength 1 selects a different subject than every other value, including the default 0.
	 */
	public EventBus(String name, int maxLength) {
		if (maxLength != 1) subject = new c_2<>(f.h.a_2.b());
		else subject = new c_2<>(f.h.b_2.b());
		this.name = name;
	}

	public final void post(T t) {
		subject.a(t);
	}

	/**
	 * Uses the default scheduler.
	 */
	public final n subscribe(final f.c.b_2<T> action) { return subscribe(action, f.a.b.a_2.a()); }

	public final n subscribe(final f.c.b_2<T> action, k scheduler) {
		String subscriberName = "";
		// The subscriber name is the action's class name and appears only in log text.
		if (action.getClass() != null) subscriberName = action.getClass().getName();

		final String finalSubscriberName = subscriberName;

		// The action is wrapped so an exception it throws is caught and logged with the bus and
		// subscriber names. The exception never reaches the subscription's error callback.
		f.c.b_2<T> postCall = object -> callSubscriber(action, finalSubscriberName, object);

		return subject.a(() -> logOverflow(finalSubscriberName), f.a_2.c)
				.a(scheduler)
				.a(postCall, throwable -> logError(finalSubscriberName, throwable));
	}

	private void callSubscriber(f.c.b_2<T> action, String subscriberName, T object) {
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
