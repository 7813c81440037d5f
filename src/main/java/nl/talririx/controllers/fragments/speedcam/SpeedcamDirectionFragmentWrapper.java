/*
 * Extends SpeedcamDirectionFragment and keeps the parent's root view for id lookups. It also
 * registers itself as the view-changed listener, so onViewChanged runs after onViewCreated. That
 * callback links the rotation wheel to the activity's direction layout and to the shared SpeedCam.
 * This works only because the parent's onCreateView has already found those views and set
 * speedcam.
 */
package nl.talririx.controllers.fragments.speedcam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpeedcamDirectionFragmentWrapper
    extends SpeedcamDirectionFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier injectionHelper_ = new OnViewChangedNotifier() ;

    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injectionHelper_ );
        // Registration has to happen while injectionHelper_ is the current notifier, so that this
        // listener is attached to this instance's helper.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener ) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final <T extends View>T internalFindViewById(int id) {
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
        injectionHelper_.notifyViewChanged(((HasViews ) this));
    }

    public static SpeedcamDirectionFragmentBuilder createBuilder() {
        return new SpeedcamDirectionFragmentBuilder();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        rotationWheel.wheelLayout = directionLayout;
        rotationWheel.speedCam = speedcam;
        // The rotation is applied only when the wheel is showing, that is, when the add button is
        // hidden. In the add-button state the wheel is linked but not rotated.
        if (addDirectionWrapper.getVisibility() == View.GONE) {
            rotationWheel.applyRotation(null);
        }
    }

}
