package nl.talririx.widget.click;

import android.os.Handler;
import android.view.View;

/**
 * A click listener that only triggers a callback at a number of clicks on the attached view.
 * The click count is reset one second after the first click of a series.
 */
public final class ClickCounter implements View.OnClickListener {

    private int clickCount = 0;
    private int clickThreshold = 5;

    private Runnable callback;
    private Handler handler = new Handler();

    /**
     * Create a listener with a callback called upon reaching the threshold.
     * @param callback the runnable for the callback
     */
    public ClickCounter(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // With a threshold of 5, the count reads 4 on the fifth click, so the callback fires then.
        if (clickCount >= clickThreshold - 1) {
            // trigger the callback
            callback.run();
            clickCount = 0;
            // Drop pending resets so they cannot clear the next series.
            handler.removeCallbacksAndMessages(null);
        } else {
            clickCount++;
            // Each click queues a reset. The first one to run clears the others.
            handler.postDelayed(this::reset, 1000);
        }
    }

    private void reset() {
        clickCount = 0;
        handler.removeCallbacksAndMessages(null);
    }

}
