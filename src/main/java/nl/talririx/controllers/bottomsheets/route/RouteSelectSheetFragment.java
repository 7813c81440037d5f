/*
 * Extends RouteSelectSheet to fill sheetType and destination from its arguments and to keep its
 * root view for lookups by id. onCreate reads both values before calling super.onCreate, so they
 * are set before the sheet binds its views. A missing key leaves the field at its default: ROUTE,
 * or a null destination. The root view is held from onCreateView until onDestroyView, and
 * onViewCreated then notifies the view-change listeners registered on viewNotifier_.
 */
package nl.talririx.controllers.bottomsheets.route;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.types.RouteAction;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteSelectSheetFragment
        extends RouteSelectSheet
        implements HasViews {

    private View rootView;

    private final OnViewChangedNotifier viewNotifier_ = new OnViewChangedNotifier();

    public static RouteSelectSheetBuilder builder() {
        return new RouteSelectSheetBuilder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // viewNotifier_ is the current notifier only for the duration of onCreate; the previous
        // one is restored at the end.
        OnViewChangedNotifier previousPrivateNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier_);

        Bundle args_ = getArguments();
        if (args_ != null) {
            if (args_.containsKey("mType")) {
                sheetType = (RouteAction) args_.getSerializable("mType");
            }
            if (args_.containsKey("mDestinationItem")) {
                destination = (DestinationItem) args_.getParcelable("mDestinationItem");
            }
        }

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousPrivateNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, when no root view is held.
        return (rootView == null) ? null : ((T) rootView.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewNotifier_.notifyViewChanged(this);
    }

}
