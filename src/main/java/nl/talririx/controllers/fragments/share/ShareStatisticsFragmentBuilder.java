/*
 * Creates the statistics share fragment for callers. build returns a ShareStatisticsFragmentBinder
 * carrying the collected arguments, and withStatisticsData stores its bundle under the
 * "mStatisticsData" key that the binder's onCreate reads.
 */
package nl.talririx.controllers.fragments.share;

import android.os.Bundle;

import org.androidannotations.api.builder.FragmentBuilder;

public final class ShareStatisticsFragmentBuilder extends
        FragmentBuilder<ShareStatisticsFragmentBuilder, ShareStatisticsFragment> {
    public final ShareStatisticsFragment build() {
        ShareStatisticsFragmentBinder fragment_ = new ShareStatisticsFragmentBinder();
        fragment_.setArguments(args);

        return fragment_;
    }

    public final ShareStatisticsFragmentBuilder withStatisticsData(Bundle statisticsData) {
        args.putBundle("mStatisticsData", statisticsData);
        return this;
    }
}
