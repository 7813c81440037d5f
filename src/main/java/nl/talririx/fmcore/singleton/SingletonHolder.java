/*
 * Creates a value lazily from a context, at most once per holder, using double-checked locking on
 * a volatile field. The factory always receives the application context and is dropped after its
 * first use.
 */
package nl.talririx.fmcore.singleton;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class SingletonHolder<T> {

	private volatile T      singletonInstance;
	private Function1<? super Context, ? extends T> creator;

	public SingletonHolder(Function1<? super Context, ? extends T> creator) {
		Intrinsics.checkParameterIsNotNull(creator, "creator");
		this.creator = creator;
	}

    /**
     * Once a value is set, any later value is ignored.
     */
    private void setSingletonInstance(T singletonInstance) {
		if (this.singletonInstance == null) {
			this.singletonInstance = singletonInstance;
		}
	}

	public final T getInstance(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "arg");
		// The fast path reads the volatile field without taking the lock.
		T current = this.singletonInstance;
		if (current != null) {
			return current;
		}

		synchronized (this) {
			// Read again under the lock, because another thread may have created the instance in
			// the meantime.
			current = this.singletonInstance;
			if (current == null) {
				Function1<? super Context, ? extends T> factory = this.creator;
				if (factory == null) {
					Intrinsics.throwNpe();
				}

				Context applicationContext = context.getApplicationContext();
				Intrinsics.checkExpressionValueIsNotNull(applicationContext, "arg.applicationContext");
				setSingletonInstance(factory.invoke(applicationContext));
				// Clearing creator releases the factory; later calls never reach it because the
				// instance is already set.
				creator = null;
				T created = this.singletonInstance;
				if (created == null) {
					Intrinsics.throwNpe();
				}

				return created;
			} else {
				return current;
			}
		}
	}
}
