package nl.talririx.controllers.activities.main;

import c.e.a.b_2;
import c.e.b.k;
import c.e.b.l;
import c.e.b.y;
import c.g.d_2;
import c.o;

import nl.talririx.models.eventbuses.RouteEvent;

/**
 * Forwards each route event to MainDrawerActivity.onRouteEvent.
 */
final class MainDrawerActivity$setUpSubscriptions$2 extends k implements b_2 {
	@Override
	public final Object invoke(final Object p1) {
		invoke((RouteEvent)p1);
		return o.a;
	}

	/**
	 * p1 is cast to RouteEvent in the generic invoke. Any other type throws ClassCastException
	 * there.
	 */
	public final void invoke(RouteEvent p1) {
		l.b(p1, "p1");
		((MainDrawerActivity)this.receiver).onRouteEvent(p1);
	}

	MainDrawerActivity$setUpSubscriptions$2(final MainDrawerActivity activity) {
		super(1, activity);
	}

	@Override
	public final String getName() {
		return "onRouteEvent";
	}

	@Override
	public final d_2 getOwner() {
		return y.a(MainDrawerActivity.class);
	}

	@Override
	public final String getSignature() {
		// Must keep matching the target method's name and parameter type.
		return "onRouteEvent(Lnl/talririx/models/eventbuses/RouteEvent;)V";
	}
}
