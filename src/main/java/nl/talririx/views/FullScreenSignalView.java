/*
 * Full-screen overlay for one report, shown through a SpeedFragment, which a gesture or the
 * fragment's result callback can dismiss. Dismissal removes the fragment, clears report and
 * fragment, and posts hideCallback to hide the view 500 ms later. setVisibility cancels that
 * pending hide and forces the hidden value while dismissed is set or no report is held.
 */
package nl.talririx.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.MotionEvent;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.speed.SpeedFragment;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.services.alerts.ReportAlertServiceImpl;
import nl.talririx.views.nightmode.NightmodeFrameLayout;
import android.support.v4.view.GestureDetectorCompat;

public final class FullScreenSignalView extends NightmodeFrameLayout implements nl.talririx.controllers.fragments.speed.ReportCallback {
    public boolean dismissed;
    /**
     * hideCallback wraps this function as a Runnable; since hideRunnable is never null, the
     * callback removed and posted below is always hideCallback.
     */
    private final kotlin.jvm.functions.Function0<kotlin.Unit> hideRunnable = (kotlin.jvm.functions.Function0<kotlin.Unit>) new HideAction(this);
    private final Runnable hideCallback = new FunctionRunnable(this.hideRunnable);
    public SpeedFragment<?> fragment;
    public FragmentManager fragmentManager;
    public GestureDetectorCompat gestureDetector;

    public BaseReport report;

    @Override
    public final void setVisibility(int i) {
        kotlin.jvm.functions.Function0<kotlin.Unit> hideAction = this.hideRunnable;
        Object callback = hideAction;
        if (hideAction != null) {
            callback = this.hideCallback;
        }
        removeCallbacks((Runnable) callback);
        // Example: after dismiss sets report to null, setVisibility(View.VISIBLE) still yields 8.
        if (this.dismissed || this.report == null) {
            i = 8;
        }
        super.setVisibility(i);
    }

    public FullScreenSignalView(Context context) {
        super(context, null, 2, null);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        GestureDetectorCompat detector = this.gestureDetector;
        // With no detector, or when the detector does not consume the event, touches pass on
        // normally; a consumed gesture removes the report from the alert service and dismisses.
        if (detector == null || !detector.onTouchEvent(motionEvent)) {
            return super.dispatchTouchEvent(motionEvent);
        }
        ReportAlertServiceImpl instance = ReportAlertServiceImpl.getInstance(getContext());
        BaseReport baseReport = this.report;
        instance.removeReport(baseReport);
        dismiss();
        return true;
    }

    @Override
    public final void onResult() {
        dismiss();
    }

    public final void dismiss() {
        // An IllegalStateException from the fragment transaction is ignored so that the state
        // below is still cleared.
        try {
            if (this.fragment != null) {
                FragmentManager fragmentManager2 = this.fragmentManager;
                if (fragmentManager2 != null) {
                    FragmentTransaction beginTransaction = fragmentManager2.beginTransaction();
                    if (beginTransaction != null) {
                        FragmentTransaction customAnimations = beginTransaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
                        if (customAnimations != null) {
                            FragmentTransaction remove = customAnimations.remove((Fragment) this.fragment);
                            if (remove != null) {
                                remove.commitAllowingStateLoss();
                            }
                        }
                    }
                }
            }
        } catch (IllegalStateException ignored) {
        }
        this.report = null;
        this.fragment = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> hideAction = this.hideRunnable;
        Object callback = hideAction;
        if (hideAction != null) {
            callback = this.hideCallback;
        }
        // Any setVisibility call in the meantime cancels this delayed hide.
        postDelayed((Runnable) callback, 500);
    }

    public FullScreenSignalView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

}
