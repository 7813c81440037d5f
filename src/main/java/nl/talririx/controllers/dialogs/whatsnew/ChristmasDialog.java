/*
 * Builds a full-screen seasonal dialog in its constructor. It chooses a portrait or landscape
 * layout, then starts a looping Lottie animation from assets and makes the close button cancel the
 * dialog. It fills the greeting with the year after the current one, then schedules snow particles
 * on the container half a second later.
 */
package nl.talririx.controllers.dialogs.whatsnew;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.airbnb.lottie.LottieAnimationView;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ViewIds;
import nl.talririx.fmcore.util.OrientationUtils;

public final class ChristmasDialog extends Dialog {
    public ChristmasDialog(Context context) {
        super(context, R.style.Theme_Default_Dialog_Alert_FullScreen);
        Intrinsics.checkParameterIsNotNull(context, "context");
        if (OrientationUtils.isPortrait(context)) {
            setContentView(R.layout.dialog_whats_new_christmas);
        } else {
            setContentView(R.layout.dialog_whats_new_christmas_land);
        }
        // Each looked-up view is null-checked, so a layout without that view skips the step
        // instead of failing.
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(ViewIds.christmasAnimation);
        if (lottieAnimationView != null) {
            // The images folder is set before the animation JSON is loaded, so images the
            // animation refers to are read from that assets folder.
            lottieAnimationView.setImageAssetsFolder("anim/christmasCar/");
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.setAnimation("anim/christmasCar/christmasCar.json");
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.loop(true);
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.playAnimation();
        }
        Button button = (Button) findViewById(ViewIds.christmasCloseButton);
        if (button != null) {
            button.setOnClickListener(new DismissClickListener(this));
        }
        TextView textView = (TextView) findViewById(ViewIds.christmasContent);
        if (textView != null) {
            // Greets the coming year
            textView.setText(context.getString(R.string.christmas_whats_new_content, Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1)));
        }
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.whatsNewContainer);
        if (relativeLayout != null) {
            // postDelayed runs the snow setup on the UI thread 500 ms later, after the constructor
            // has returned. The runnable keeps the context and container until then, and if the
            // container is missing no snow is shown.
            relativeLayout.postDelayed(new SnowAnimationRunnable(context, relativeLayout), 500L);
        }
    }
}
