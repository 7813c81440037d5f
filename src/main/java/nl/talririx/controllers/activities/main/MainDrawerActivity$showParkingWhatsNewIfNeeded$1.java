/*
 * Handles a parking update by deciding whether to open a parking what's-new screen. It first
 * removes the subscription held in the shared reference from the activity. It then branches on the
 * Rotterdam-only preference, whether an OAuth token exists and the stored what's-new and
 * transaction-cost flags, sets the matching action on the given intent and starts it. For example,
 * with Rotterdam-only off, no token and neither what's-new flag set, the action is
 * whatsnew_default.
 */
package nl.talririx.controllers.activities.main;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import rx.functions.Action1;
import rx.Subscription;

import nl.talririx.util.AppPreferences;
import nl.talririx.services.parking.Parking4411Api;
import nl.talririx.services.parking.Parking4411Update;

final class MainDrawerActivity$showParkingWhatsNewIfNeeded$1<T> implements Action1<Parking4411Update> {
	final MainDrawerActivity activity;
	/**
	 * The reference's element is read when call runs, not at construction, so a subscription
	 * stored after this object was built is still found; if it is still null, nothing is removed.
	 */
	final Ref.ObjectRef subscription;
	final Intent intent;

	MainDrawerActivity$showParkingWhatsNewIfNeeded$1(final MainDrawerActivity activity, final Ref.ObjectRef x, final Intent intent) {
		this.activity = activity;
		this.subscription = x;
		this.intent = intent;
	}

	@Override
	public final void call(final Parking4411Update parking4411Update) {
		final Subscription subscription = (Subscription)this.subscription.element;
		if ((subscription != null)) {
			this.activity.removeSubscription(subscription);
		}
		final Boolean rotterdamOnly = AppPreferences.getBoolean(this.activity, AppPreferences.parkingRotterdamOnly);
		// A null preference throws here rather than failing during unboxing.
		Intrinsics.checkExpressionValueIsNotNull(rotterdamOnly, "AppPreferences.getBoolea\u2026s.PARKING_ROTTERDAM_ONLY)");
		if (rotterdamOnly) {
			// With Rotterdam-only on and no token but outside a parking zone, neither branch runs
			// and no screen opens, because the else-if needs a token.
			if (Parking4411Api.INSTANCE.getOAuthToken(this.activity) == null && parking4411Update.isInParkingZone() && !AppPreferences.getBoolean(this.activity, AppPreferences.parkingWhatsNewRotterdamEntered)) {
				this.intent.setAction("whatsnew_rotterdam");
				this.activity.startActivity(this.intent);
			}
			else if (Parking4411Api.INSTANCE.getOAuthToken(this.activity) != null) {
				final Boolean transactionCostChanged = AppPreferences.getBoolean(this.activity, AppPreferences.parkingTransactionCostChanged);
				Intrinsics.checkExpressionValueIsNotNull(transactionCostChanged, "AppPreferences.getBoolea\u2026TRANSACTION_COST_CHANGED)");
				if (transactionCostChanged) {
					this.intent.setAction("whatsnew_transaction_cost");
					// FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of the
					// target is brought to the top instead of stacking another.
					this.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.activity.startActivity(this.intent);
				}
			}
		}
		else if (Parking4411Api.INSTANCE.getOAuthToken(this.activity) == null) {
			// Both flags must be unset, so having seen either screen suppresses the default one.
			if (!AppPreferences.getBoolean(this.activity, AppPreferences.parkingWhatsNewEntered) && !AppPreferences.getBoolean(this.activity, AppPreferences.parkingWhatsNewRotterdamEntered)) {
				this.intent.setAction("whatsnew_default");
				this.activity.startActivity(this.intent);
			}
		}
		else {
			final Boolean rotterdamEntered = AppPreferences.getBoolean(this.activity, AppPreferences.parkingWhatsNewRotterdamEntered);
			Intrinsics.checkExpressionValueIsNotNull(rotterdamEntered, "AppPreferences.getBoolea\u2026TS_NEW_ROTTERDAM_ENTERED)");
			// With a token, a user who has seen only the Rotterdam screen gets the NL screen,
			// whose result returns with PARKING_ONBOARDING_REQUEST_CODE.
			if (rotterdamEntered && !AppPreferences.getBoolean(this.activity, AppPreferences.parkingWhatsNewEntered)) {
				this.intent.setAction("whatsnew_nl_enabled");
				this.activity.startActivityForResult(this.intent, MainDrawerActivity.PARKING_ONBOARDING_REQUEST_CODE);
			}
			else {
				// Reached with a token when the Rotterdam screen was not seen or the NL screen
				// already was; a screen opens only if the transaction cost changed.
				final Boolean transactionCostChanged = AppPreferences.getBoolean(this.activity, AppPreferences.parkingTransactionCostChanged);
				Intrinsics.checkExpressionValueIsNotNull(transactionCostChanged, "AppPreferences.getBoolea\u2026TRANSACTION_COST_CHANGED)");
				if (transactionCostChanged) {
					this.intent.setAction("whatsnew_transaction_cost");
					this.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.activity.startActivity(this.intent);
				}
			}
		}
	}
}
