/*
 * Inflates the speed-advice layout. Each time the view is attached, it passes itself to
 * ViewVisibility.runWithView together with a SpeedAdviceInvoker, which subscribes it to
 * speed-advice events. Detaching cancels those subscriptions.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.extensions.ViewVisibility;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;

public final class SpeedAdviceView extends RelativeLayout {
    private final SubscriptionGroup subscriptions = new SubscriptionGroup();
    /**
     * Package-private so that SpeedAdviceInvoker can create and fill it.
     */
    HashMap viewCache;

    public SpeedAdviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_speed_advice, this);
    }

    /**
     * Static accessor that lets SpeedAdviceInvoker reach the private subscriptions.
     */
    public static final SubscriptionGroup getSubscriptions(SpeedAdviceView view) {
        return view.subscriptions;
    }

    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewVisibility.runWithView(this, new SpeedAdviceInvoker(this));
    }

    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        subscriptions.unsubscribeAll();
    }
}
