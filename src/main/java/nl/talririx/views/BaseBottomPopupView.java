/*
 * Base for panels that sit at the bottom of the screen and slide in and out with spring animations
 * on translationY. Subclasses supply the event bus, the timeout behaviour and the view that
 * receives touches. Each state change posts a PopupMovementState carrying a PanelState to that
 * bus. Touch handling is attached when the view joins a window, and detaching dismisses the panel.
 * Click listeners are stored instead of being handed to View, so a click reaches them only through
 * ClickDelegate from the touch listener.
 */
package nl.talririx.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.HashMap;

import nl.talririx.fmcore.service.eventbus.EventBus;
import nl.talririx.models.data.PopupMovementState;
import nl.talririx.models.data.base.TimeoutTimer;
import nl.talririx.models.types.PanelState;
import nl.talririx.widget.touch.BottomPopupTouchListener;
import android.support.animation.DynamicAnimation;
import android.support.animation.FloatPropertyCompat;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;

abstract public class BaseBottomPopupView extends RelativeLayout {

    /**
     * Set true when slideDown settles and false when slideUp settles; dismiss reads it.
     */
    public boolean hidden;

    /**
     * Created on first use; maps a view id to the view found for it.
     */
    private HashMap viewCache;

    /**
     * Called once slideDown settles; in this class it is always the no-op action, since the field
     * is final.
     */
    final kotlin.jvm.functions.Function0<kotlin.Unit> onHidden = NoOpHiddenAction.INSTANCE;

    private final kotlin.jvm.functions.Function0<kotlin.Unit> onShown = NoOpShownAction.INSTANCE;

    /**
     * Holds the listener passed to setOnClickListener; ClickDelegate calls it with this panel as
     * the clicked view.
     */
    android.view.View.OnClickListener clickListener;
    /**
     * Set to true in the only constructor that assigns it, so slideUp's end callback always calls
     * handleFinish.
     */
    private final boolean animated;

    public kotlin.jvm.functions.Function0<kotlin.Unit> getOnShown() {
        return this.onShown;
    }

    abstract public EventBus<PopupMovementState> getEventChannel();

    abstract public TimeoutTimer getBehavior();

    public boolean isAnimated() {
        return this.animated;
    }

    public BaseBottomPopupView(Context context, AttributeSet atrs, int layoutId) {
        super(context, atrs);
        this.animated = true;
        // Inflates the subclass layout into this view, so its children can be found with
        // findViewById and findViewCached.
        View.inflate(context, layoutId, this);
        setFocusable(true);
        setClickable(true);
    }

    /**
     * Gets the View to listen for touch in the onAttachedToWindow cycle.
     */
    abstract public android.view.View getTouchTarget();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View view = this.getTouchTarget();
        if (view != null) {
              // A new touch listener is attached each time the view joins a window; a null touch
              // target leaves the panel without one.
              view.setOnTouchListener(new BottomPopupTouchListener(this, this.getBehavior(), new ClickDelegate(this)));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismissing on detach hides the panel and posts DESTROYED, whether or not it was ever
        // shown.
        dismiss(false);
    }

    public android.view.View findViewCached(int id) {
        // Views are kept by id; a null lookup result is searched again on the next call, because
        // get cannot tell it apart from a missing key.
        if (viewCache == null) viewCache = new HashMap();

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Calls handleTick on the behaviour only if the panel had slid fully down, then hides it with
     * GONE and posts DESTROYED.
     */
    public void dismiss(boolean animated) {
        if (this.hidden) {
            this.getBehavior().handleTick();
        }
        setVisibility(GONE);
        this.getEventChannel().post(new PopupMovementState(PanelState.DESTROYED, 2));
    }

    public final void slideDown() {
        // SLIDING_DOWN is posted before the spring starts.
        this.getEventChannel().post(new PopupMovementState(PanelState.SLIDING_DOWN, 2));
        SpringAnimation slider = new SpringAnimation(this, (FloatPropertyCompat) DynamicAnimation.TRANSLATION_Y);
        slider.addEndListener(new DynamicAnimation.OnAnimationEndListener() {

            @Override
            public final void onAnimationEnd() {
                // The panel is marked hidden before dismiss runs, so on this path dismiss also
                // calls handleTick.
                BaseBottomPopupView.this.setVisibility(INVISIBLE);
                BaseBottomPopupView.this.hidden = true;
                BaseBottomPopupView.this.onHidden.invoke();
                BaseBottomPopupView.this.dismiss(false);
            }
        });
        SpringForce settings = new SpringForce();
        settings.b();
        settings.a();
        slider.setSpring(settings);
        // The target translation equals the view height, which moves the panel its own full height
        // down from where the layout placed it.
        slider.animateToFinalPosition((float) getHeight());
    }

    public final void slideUp() {
        // An invisible panel is first shifted one full height down and made visible, so the spring
        // starts from below its resting place rather than from its last offset.
        if (getVisibility() == INVISIBLE) {
            this.setTranslationY((float) this.getMeasuredHeight());
            this.setVisibility(VISIBLE);
        }

        this.getEventChannel().post(new PopupMovementState(PanelState.BEFORE_SHOWING, 2));
        SpringAnimation slider = new SpringAnimation(this, (FloatPropertyCompat) DynamicAnimation.TRANSLATION_Y);
        SpringForce settings = new SpringForce();
        settings.b();
        settings.a();
        slider.setSpring(settings);
        slider.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public final void onAnimationEnd() {
                // When the spring settles the order is: behaviour finish, hidden cleared, SHOWN
                // posted, then the onShown action.
                if (BaseBottomPopupView.this.isAnimated()) {
                    BaseBottomPopupView.this.getBehavior().handleFinish();
                }

                BaseBottomPopupView.this.hidden = false;
                BaseBottomPopupView.this.getEventChannel().post(new PopupMovementState(PanelState.SHOWN, 2));
                BaseBottomPopupView.this.getOnShown().invoke();
            }
        });
        // A zero translation is the position the layout gives the panel.
        slider.animateToFinalPosition(0.0F);

    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener l) {
        clickListener = l;
    }

    public BaseBottomPopupView(Context context, int layoutId) {
        this(context, null, layoutId);
    }
}
