/*
 * Runs as a Kotlin Function0 for a SpeedAdviceView: it hides the view, then subscribes to the
 * speed-advice bus and shows or hides the view for each event. The subscription is tracked in the
 * view's SubscriptionGroup, which SpeedAdviceView empties on detach. When an event carries an
 * added advice, the notice text is filled with the advised speed in km/h before the view is made
 * visible.
 */
package nl.talririx.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.extensions.ViewVisibility;
import nl.talririx.fmcore.models.data.cits.CitsSpeedAdvice;
import nl.talririx.models.bus.cits.CitsSpeedAdviceWrapper;
import nl.talririx.models.bus.cits.VriSpeedAdviceEvents;
import rx.functions.Action1;

final class SpeedAdviceInvoker extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * The view being driven; the callback reads and fills its package-private viewCache directly.
     */
    final SpeedAdviceView speedAdviceView;

    @Override
    public final Object invoke() {
        // Starts hidden, so nothing is shown until an added advice arrives.
        this.speedAdviceView.setVisibility(View.GONE);
        SpeedAdviceView.getSubscriptions(this.speedAdviceView).track(VriSpeedAdviceEvents.getBusVRISpeedAdvice().subscribe(new Action1() {
            public final void call(Object event) {
                CitsSpeedAdviceWrapper wrapper = (CitsSpeedAdviceWrapper) event;
                if (wrapper.added && wrapper != null) {
                    // The same lazy id-to-view caching as SmileyView.findCachedView, written out
                    // here against the view's own cache.
                    int noticeId = ViewIds.speedAdviceNotice;
                    if (speedAdviceView.viewCache == null) {
                        speedAdviceView.viewCache = new HashMap();
                    }
                    View view = (View) speedAdviceView.viewCache.get(noticeId);
                    if (view == null) {
                        view = speedAdviceView.findViewById(noticeId);
                        speedAdviceView.viewCache.put(noticeId, view);
                    }
                    TextView speedAdviceNotice = (TextView) view;
                    Context context = speedAdviceView.getContext();
                    Object[] formatArgs = new Object[1];
                    StringBuilder builder = new StringBuilder();
                    CitsSpeedAdvice speedAdvice = wrapper.speedAdvice;
                    // The advised speed is turned into text through a StringBuilder; for example,
                    // 50 becomes "50", which fills the single argument of the notice string.
                    formatArgs[0] = builder.append(speedAdvice != null ? Integer.valueOf(speedAdvice.getAdviceKph()) : null).toString();
                    speedAdviceNotice.setText(context.getString(R.string.speed_advice_notice, formatArgs));
                    ViewVisibility.setVisible(speedAdviceView, true);
                } else {
                    ViewVisibility.setVisible(speedAdviceView, false);
                }
            }
        }));
        // Function0 must return an object, so Unit is returned.
        return kotlin.Unit.INSTANCE;
    }

    public SpeedAdviceInvoker(SpeedAdviceView view) {
        // Arity 0 matches Function0.
        super(0);
        this.speedAdviceView = view;
    }
}
