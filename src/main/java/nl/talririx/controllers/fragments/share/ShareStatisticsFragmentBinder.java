/*
 * Binds ShareStatisticsFragment to its layout through the AndroidAnnotations view-notification
 * API. onCreate copies the "mStatisticsData" bundle from the arguments into statisticsData.
 * onCreateView inflates view_share_statistics unless the superclass already returned a view.
 * onViewCreated then fires onViewChanged, which looks up the card's views and calls populateViews.
 */
package nl.talririx.controllers.fragments.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareStatisticsFragmentBinder extends
        ShareStatisticsFragment implements
        HasViews, OnViewChangedListener {
    private View rootView;

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the current notifier, so it can be restored after
        // super.onCreate; registering in between attaches this fragment to viewHelper.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);

        OnViewChangedNotifier.registerOnViewChangedListener(this);

        Bundle args = getArguments();

        // Without this key, statisticsData stays an empty Bundle and every field shows its
        // default.
        if (args != null && args.containsKey("mStatisticsData")) {
            statisticsData = args.getBundle("mStatisticsData");
        }

        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since rootView is unset then.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_share_statistics, container, false);
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        rootView = null;
        // Clears every view reference so the destroyed hierarchy is not held by the fragment; a
        // delayed shareStatistics returns early on isAdded before touching them.
        statisticsView = null;
        header = null;
        profileImage = null;
        profileName = null;
        proLabel = null;
        zeroToHundred = null;
        highestSpeed = null;
        tripTime = null;
        avgTripSpeed = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewHelper.notifyViewChanged(this);
    }

    public static ShareStatisticsFragmentBuilder builder() {
        return new ShareStatisticsFragmentBuilder();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Every field must be assigned before populateViews, which writes to all of them and later
        // captures statisticsView.
        statisticsView = hasViews.internalFindViewById(R.id.statisticsView);
        header = (LinearLayout) hasViews.internalFindViewById(R.id.header);
        profileImage = (ImageView) hasViews.internalFindViewById(R.id.profileImage);
        profileName = (TextView) hasViews.internalFindViewById(R.id.profileName);
        proLabel = (TextView) hasViews.internalFindViewById(R.id.proLabel);
        zeroToHundred = (TextView) hasViews.internalFindViewById(R.id.zeroToHundred);
        highestSpeed = (TextView) hasViews.internalFindViewById(R.id.highestSpeed);
        tripTime = (TextView) hasViews.internalFindViewById(R.id.tripTime);
        avgTripSpeed = (TextView) hasViews.internalFindViewById(R.id.avgTripSpeed);

        // Runs after each view creation, so a recreated view is repopulated and shared again.
        populateViews();
    }
}
