// Stand-in for the AdMob mediation adapter: names the network that an ad request's extras are meant for.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
