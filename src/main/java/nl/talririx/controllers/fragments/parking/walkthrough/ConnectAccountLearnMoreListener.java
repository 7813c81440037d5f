/*
 * Handles a tap on the learn-more link of the account-connect screen. It logs an analytics event,
 * then asks the system to open a fixed web page with any app that handles ACTION_VIEW.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import nl.talririx.fmcore.analytics.AnalyticsKt;

final class ConnectAccountLearnMoreListener implements View.OnClickListener {
    final WhatsNewConnectAccountFragment fragment;

    ConnectAccountLearnMoreListener(WhatsNewConnectAccountFragment whatsNewConnectAccountFragment) {
        this.fragment = whatsNewConnectAccountFragment;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsKt.logEvent("parking walthrough action - parkeren inschakelen - tap meer weten 4411");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.4411.be/"));
        Context context = this.fragment.getContext();
        // getContext returns null once the fragment is detached. In that case the event is still
        // logged but no page is opened.
        if (context != null) {
            context.startActivity(intent);
        }
    }
}
