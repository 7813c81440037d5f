/*
 * Creates the report share fragment for callers. build returns a ShareReportFragmentBinder
 * carrying the collected arguments, and withSharingData stores its bundle under the "mSharingData"
 * key that the binder's onCreate reads.
 */
package nl.talririx.controllers.fragments.share;

import android.os.Bundle;

import org.androidannotations.api.builder.FragmentBuilder;

public final class ShareReportFragmentBuilder extends
        FragmentBuilder<ShareReportFragmentBuilder, ShareReportFragment> {
    public final ShareReportFragment build() {
        ShareReportFragmentBinder fragment_ = new ShareReportFragmentBinder();
        fragment_.setArguments(args);

        return fragment_;
    }

    public final ShareReportFragmentBuilder withSharingData(Bundle sharingData) {
        args.putBundle("mSharingData", sharingData);
        return this;
    }
}
