/*
 * Traffic map screen wired up through AndroidAnnotations view injection. onCreate installs this
 * fragment's own notifier while it registers itself as listener, then puts the previous one back.
 * onViewCreated fires that notifier, and onViewChanged finds refreshButton and then calls
 * setupMap, which needs the button set first. Views are found through rootView, which is cleared
 * along with refreshButton when the view is destroyed.
 */
package nl.talririx.controllers.fragments.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TrafficMapFragment extends BaseMapFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    private final OnViewChangedNotifier annotationState = new OnViewChangedNotifier();

    @Override // android.support.v4.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        // Swapping the shared notifier makes the registration below go into annotationState;
        // putting the old one back leaves other classes' notifiers as they were.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(this.annotationState);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
    }

    @Override // org.androidannotations.api.view.HasViews
    public final <T extends View> T internalFindViewById(int id) {
        View view = this.rootView;
        if (view == null) {
            // Before onCreateView or after onDestroyView there is no root, so lookups give null.
            return null;
        }
        return view.findViewById(id);
    }

    @Override // android.support.v4.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The traffic map layout is used whenever super returns no view.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_traffic_map, container, false);
        }
        return this.rootView;
    }

    @Override // android.support.v4.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        this.rootView = null;
        this.refreshButton = null;
    }

    @Override // android.support.v4.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.annotationState.notifyViewChanged(this);
    }

    public static TrafficMapFragmentBuilder newBuilder() {
        return new TrafficMapFragmentBuilder();
    }

    @Override // org.androidannotations.api.view.OnViewChangedListener
    public final void onViewChanged(HasViews hasViews) {
        this.refreshButton = hasViews.internalFindViewById(R.id.refreshButton);
        setupMap();
    }
}
