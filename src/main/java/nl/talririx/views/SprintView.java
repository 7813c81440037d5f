/*
 * Shows a banner the height of the screen when trip statistics report a new zero-to-hundred sprint
 * time or a new top speed, then hides it after a delay set in resources. Bus subscriptions are
 * made when the window gains focus. When focus is lost, they are dropped together with the banner
 * and any pending hide. If the context is a BaseActivity, showing the banner hides the status bar
 * and hiding it shows the status bar again. The first value from each stream after focus is gained
 * is ignored.
 */
package nl.talririx.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.models.bus.BusTripStatistics;
import nl.talririx.util.DisplayUtils;

public class SprintView extends LinearLayout {

    private TextView sprintText;
    private Animation showAnimation, hideAnimation;
    /**
     * Read once in init and used both for the text height and for the animation offsets.
     */
    private int screenHeight;
    /**
     * Runs the delayed hide; each new value cancels the pending hide, so the banner stays up for
     * the full delay after the latest value.
     */
    private Handler handler = new Handler();
    /**
     * Set back to true on every focus loss, so the first value after each focus gain is dropped.
     */
    private boolean ignoreFirstSprint = true;
    private boolean ignoreFirstSpeed = true;
    private SubscriptionGroup subscriptions = new SubscriptionGroup();

    public SprintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SprintView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.view_sprint, this);
        sprintText = (TextView) view.findViewById(R.id.txtSprint);
        screenHeight = DisplayUtils.getScreenHeight(getContext());
        hideAnimation = createHideAnimation();
        showAnimation = createShowAnimation();
    }

    private Animation createShowAnimation() {
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -screenHeight, Animation.RELATIVE_TO_SELF, 0.0f);

        // Both animations last 500 ms.
        anim.setDuration(500);
        return anim;
    }

    private Animation createHideAnimation() {
        Animation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -screenHeight);

        anim.setDuration(500);
        return anim;
    }

    private void showText(String format, float sprint) {
        sprintText.setText(String.format(format, sprint));
        setVisibilityAnimated(VISIBLE);
    }

    private void hide() {
        setVisibilityAnimated(GONE);
    }

    private void setVisibilityAnimated(int visibility) {
        if (visibility == VISIBLE) {
            if (getContext() instanceof BaseActivity) ((BaseActivity) getContext()).hideStatusBar();
            // The show animation plays only when the view is not yet visible, so a value arriving
            // while the banner is up just changes the text.
            if (getVisibility() != VISIBLE) sprintText.startAnimation(showAnimation);
        } else {
            if (getContext() instanceof BaseActivity) ((BaseActivity) getContext()).showStatusBar();
            // The hide animation always starts, even if the view is already hidden, as on every
            // focus loss.
            sprintText.startAnimation(hideAnimation);
        }
        setVisibility(visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sprintText.getLayoutParams();
            // Stretches the text to the screen height each time focus is gained.
            layoutParams.height = screenHeight;
            sprintText.setLayoutParams(layoutParams);

            // Subscribed on each focus gain and released in the branch below when focus is lost.
            subscriptions.track(BusTripStatistics.getZeroToHundredChanged().subscribe(l -> onSprintChanged(l)));
            subscriptions.track(BusTripStatistics.getHighestSpeedChanged().subscribe(integer -> onMaxSpeedChanged(integer)));
        } else {
            hide();
            ignoreFirstSpeed = ignoreFirstSprint = true;
            subscriptions.unsubscribeAll();
            // Removes any pending delayed hide, since the banner has already been hidden above.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void onSprintChanged(Long sprintTime) {
        if (ignoreFirstSprint) {
            ignoreFirstSprint = false;
            return;
        }

        // A sprint time of zero or less counts as no result and is never shown.
        if (sprintTime <= 0) {
            return;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (AccountManagerBase.getCurrentAccount(getContext()) != null) {
            // Float division: 8750 ms becomes 8.75f.
            showText(String.valueOf(getResources().getText(R.string.new_sprint_text)), sprintTime / 1000f);
            // The resource integer is the delay in milliseconds before the banner is hidden again.
            handler.postDelayed(this::hide, getResources().getInteger(R.integer.sprint_view_duration));
        }
    }

    private void onMaxSpeedChanged(Integer maxSpeed) {
        if (ignoreFirstSpeed) {
            ignoreFirstSpeed = false;
            return;
        }

        // only show the max speed if it's higher than 135
        if (maxSpeed <= 135) {
            return;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (AccountManagerBase.getCurrentAccount(getContext()) != null) {
            // The Integer is unboxed and widened to float for showText.
            showText(String.valueOf(getResources().getText(R.string.new_max_speed_text)), maxSpeed);
            handler.postDelayed(this::hide, getResources().getInteger(R.integer.sprint_view_duration));
        }
    }
}
