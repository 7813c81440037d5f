/*
 * Embeds a map surface in a support-library fragment. onCreateView creates a SurfaceView, and
 * onStart, onResume and onStop each hand that view to the matching MapViewHelper call. Each of
 * those calls also passes the control looked up from the host Activity at the time of the call.
 * The Activity reference is set in onAttach and cleared in onDetach.
 */
package evtavo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import mivono.android.navigationsystem.MapViewHelper;

/**
 * The host Activity must implement MapFragmentContainer, which supplies the ValsarenControl that
 * every lifecycle call passes to MapViewHelper.
 */
public final class SupportMapFragment extends Fragment {
    private MapFragmentContainer container = null;
    private SurfaceView surfaceView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // A new view is made on each onCreateView call, and the field keeps the latest one for the
        // lifecycle calls that follow.
        this.surfaceView = new SurfaceView(getActivity());
        return surfaceView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the interface fails the cast here. The exception is
            // rethrown with the activity's own string, so the message names the offending host.
            this.container = (MapFragmentContainer)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement MapFragmentContainer");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // After detach getValsarenControl returns null, and any later lifecycle call passes null to
        // MapViewHelper.
        this.container = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        MapViewHelper.onStart(this.getValsarenControl(), this.surfaceView);
    }

    @Override
    public final void onStop() {
        super.onStop();
        MapViewHelper.onStop(this.getValsarenControl(), this.surfaceView);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MapViewHelper.onResume(this.getValsarenControl(), this.surfaceView);
    }

    private ValsarenControl getValsarenControl() {
        return this.container != null ? this.container.getValsarenControl() : null;
    }
}
