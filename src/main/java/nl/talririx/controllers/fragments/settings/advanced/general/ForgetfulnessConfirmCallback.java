/*
 * Confirm action for the right-to-forgetfulness dialog. When invoked, it ignores its argument and
 * reads the fragment and view from the click listener that created it. It then sends the
 * forgetfulness email using that view's context.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ForgetfulnessConfirmCallback extends Lambda implements Function1 {
    final RightToForgetfulnessClickListener outerListener;

    ForgetfulnessConfirmCallback(RightToForgetfulnessClickListener listener) {
        super(1);
        outerListener = listener;
    }

    @Override
    public final Object invoke(Object it) {
        PersonalDataFragment fragmentRef = outerListener.fragment;

        Context context = outerListener.view.getContext();
        PersonalDataFragment.sendForgetfulnessEmail(fragmentRef, context);

        // Returns Unit to satisfy the Kotlin Function1 contract.
        return Unit.INSTANCE;
    }

}
