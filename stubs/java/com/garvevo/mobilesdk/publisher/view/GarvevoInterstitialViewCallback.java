// Stand-in for the Garvevo ad network (not rebuilt): outcomes of an interstitial ad.
package com.garvevo.mobilesdk.publisher.view;

import com.garvevo.mobilesdk.publisher.ErrorCause;

public interface GarvevoInterstitialViewCallback {

    void onAdFailure(ErrorCause errorCause);

    void onAdDismiss();

    void onAdLeave();
}
