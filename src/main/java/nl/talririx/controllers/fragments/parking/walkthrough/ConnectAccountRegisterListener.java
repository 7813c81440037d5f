/*
 * Handles a tap on the register link of the account-connect screen. It builds a login web screen
 * in registration mode, swaps it in for the current fragment through the base class helper, and
 * then logs a view event and a tap event.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.view.View;

import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.fragments.parking.connect.AccountAction;
import nl.talririx.controllers.fragments.parking.connect.LoginWebFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;

final class ConnectAccountRegisterListener implements View.OnClickListener {
    final WhatsNewConnectAccountFragment fragment;

    ConnectAccountRegisterListener(WhatsNewConnectAccountFragment whatsNewConnectAccountFragment) {
        this.fragment = whatsNewConnectAccountFragment;
    }

    @Override
    public final void onClick(View view) {
        LoginWebFragment loginWebFragment = new LoginWebFragment();
        // The mode is set while the new fragment is still unattached, before it is handed to the
        // replace call. The new screen therefore already carries it when shown.
        loginWebFragment.setMode(AccountAction.REGISTER);
        // 14 is the mask of arguments left at their defaults
        BaseFragment.replaceFragment$default(this.fragment, loginWebFragment, false, false, 14);
        // Both events are logged after the replace call is issued.
        AnalyticsKt.logEventWithParams("parking walkthrough view", new AnalyticsParam("view", "3 4411 website"));
        AnalyticsKt.logEvent("parking walthrough action - parkeren inschakelen - tap aanmelden bij 4411");
    }
}
