package nl.talririx.controllers.activities.main;

import c.e.a.b_2;
import c.e.b.k;
import c.e.b.l;
import c.e.b.y;
import c.g.d_2;
import c.o;

import nl.talririx.fmcore.models.enums.DriveState;

/**
 * Forwards each drive-state change to MainDrawerActivity.onDriveStateChanged.
 */
final class MainDrawerActivity$setUpSubscriptions$5$1 extends k implements b_2 {
	@Override
	public final Object invoke(final Object p1) {
		invoke((DriveState)p1);
		return o.a;
	}

	/**
	 * p1 is cast to DriveState in the generic invoke. Any other type throws ClassCastException
	 * there.
	 */
	public final void invoke(DriveState p1) {
		l.b(p1, "p1");
		((MainDrawerActivity)this.receiver).onDriveStateChanged(p1);
	}

	MainDrawerActivity$setUpSubscriptions$5$1(final MainDrawerActivity activity) {
		super(1, activity);
	}

	@Override
	public final String getName() {
		return "onDriveStateChanged";
	}

	@Override
	public final d_2 getOwner() {
		return y.a(MainDrawerActivity.class);
	}

	@Override
	public final String getSignature() {
		// Must keep matching the target method's name and parameter type.
		return "onDriveStateChanged(Lnl/talririx/fmcore/models/enums/DriveState;)V";
	}
}
