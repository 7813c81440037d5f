package nl.talririx.controllers.activities.main;

import c.e.a.b_2;
import c.e.b.k;
import c.e.b.y;
import c.g.d_2;
import c.o;

/**
 * Forwards a country change to MainDrawerActivity.onCountryChanged.
 */
final class MainDrawerActivity$setUpSubscriptions$3 extends k implements b_2 {
	@Override
	public final Object invoke(final Object p1) {
		// The boxed argument must be a Number. A null here throws NullPointerException when it is
		// unboxed.
		invoke(((Number)p1).intValue());
		return o.a;
	}

	public final void invoke(int p1) {
		((MainDrawerActivity)this.receiver).onCountryChanged(p1);
	}

	MainDrawerActivity$setUpSubscriptions$3(final MainDrawerActivity activity) {
		super(1, activity);
	}

	@Override
	public final String getName() {
		return "onCountryChanged";
	}

	@Override
	public final d_2 getOwner() {
		return y.a(MainDrawerActivity.class);
	}

	@Override
	public final String getSignature() {
		return "onCountryChanged(I)V";
	}
}
