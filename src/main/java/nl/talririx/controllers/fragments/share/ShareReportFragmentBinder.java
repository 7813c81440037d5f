/*
 * Binds ShareReportFragment to its layout through the AndroidAnnotations view-notification API.
 * onCreate copies the "mSharingData" bundle from the arguments into sharingData. onCreateView
 * inflates view_share_report unless the superclass already returned a view. onViewCreated then
 * fires onViewChanged, which looks up detailsContainer and calls initViews.
 */
package nl.talririx.controllers.fragments.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShareReportFragmentBinder extends
        ShareReportFragment implements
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

        // Without this key, sharingData stays an empty Bundle and initViews finds no report.
        if (args != null && args.containsKey("mSharingData")) {
            sharingData = args.getBundle("mSharingData");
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
            rootView = inflater.inflate(R.layout.view_share_report, container, false);
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        rootView = null;
        // Drops the view references so the destroyed hierarchy is not kept alive by the fragment.
        detailsContainer = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewHelper.notifyViewChanged(this);
    }

    public static ShareReportFragmentBuilder builder() {
        return new ShareReportFragmentBuilder();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // detailsContainer must be assigned before initViews, which adds the card to it.
        detailsContainer = (RelativeLayout) hasViews.internalFindViewById(R.id.detailsContainer);

        initViews();
    }
}
