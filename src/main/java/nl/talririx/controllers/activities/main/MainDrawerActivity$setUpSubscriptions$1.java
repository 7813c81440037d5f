package nl.talririx.controllers.activities.main;

import c.e.a.b_2;
import c.e.b.k;
import c.e.b.l;
import c.e.b.y;
import c.g.d_2;
import c.o;

import nl.talririx.fmcore.models.bus.NotificationEvent;

/**
 * Forwards each notification event to MainDrawerActivity.onNotificationEvent.
 */
final class MainDrawerActivity$setUpSubscriptions$1 extends k implements b_2 {
	@Override
	public final Object invoke(final Object p1) {
		invoke((NotificationEvent)p1);
		return o.a;
	}

	/**
	 * Only p1 is passed on. The activity is the receiver given to the constructor.
	 */
	public final void invoke(NotificationEvent p1) {
		l.b(p1, "p1");
		((MainDrawerActivity)this.receiver).onNotificationEvent(p1);
	}

	MainDrawerActivity$setUpSubscriptions$1(final MainDrawerActivity activity) {
		super(1, activity);
	}

	@Override
	public final String getName() {
		// getName and getSignature describe the target method. They must be updated if it is
		// renamed.
		return "onNotificationEvent";
	}

	@Override
	public final d_2 getOwner() {
		return y.a(MainDrawerActivity.class);
	}

	@Override
	public final String getSignature() {
		return "onNotificationEvent(Lnl/talririx/fmcore/models/eventbuses/NotificationEvent;)V";
	}
}
