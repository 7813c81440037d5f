/*
 * Extends SpeedTypeFragment and keeps the root view returned by the parent's onCreateView, so
 * internalFindViewById can resolve ids against it. It fires an OnViewChangedNotifier once the view
 * exists. The notifier is swapped in only while onCreate runs, so registrations made during
 * creation go to this instance's helper.
 */
package nl.talririx.controllers.fragments.speedcam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpeedTypeFragmentWrapper
    extends SpeedTypeFragment
    implements HasViews
{

    private final OnViewChangedNotifier injectionHelper_ = new OnViewChangedNotifier() ;

    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous notifier is put back afterwards, so notifiers used elsewhere are not left
        // replaced by this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper_ );
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View>T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no view to search, so every lookup
        // returns null.
        if (rootView == null) {
            return null ;
        }
        return ((T)(rootView.findViewById(id)));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        injectionHelper_.notifyViewChanged(this);
    }

    public static SpeedTypeFragmentBuilder createBuilder() {
        return new SpeedTypeFragmentBuilder();
    }

}
