package nl.talririx.controllers.activities.main;

import c.e.a.b_2;
import c.e.b.k;
import c.e.b.l;
import c.e.b.y;
import c.g.d_2;
import c.o;

import nl.talririx.models.enums.InformationType;

/**
 * Forwards each information popup type to MainDrawerActivity.onInformationPopupReceived.
 */
final class MainDrawerActivity$setUpSubscriptions$4 extends k implements b_2 {
	@Override
	public final Object invoke(final Object p1) {
		invoke((InformationType)p1);
		return o.a;
	}

	/**
	 * p1 is cast to InformationType in the generic invoke. Any other type throws
	 * ClassCastException there.
	 */
	public final void invoke(InformationType p1) {
		l.b(p1, "p1");
		((MainDrawerActivity)this.receiver).onInformationPopupReceived(p1);
	}

	MainDrawerActivity$setUpSubscriptions$4(final MainDrawerActivity activity) {
		super(1, activity);
	}

	@Override
	public final String getName() {
		return "onInformationPopupReceived";
	}

	@Override
	public final d_2 getOwner() {
		return y.a(MainDrawerActivity.class);
	}

	@Override
	public final String getSignature() {
		// Must keep matching the target method's name and parameter type.
		return "onInformationPopupReceived(Lnl/talririx/models/enums/InformationType;)V";
	}
}
