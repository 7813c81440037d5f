/*
 * A click handler that does nothing, kept as one shared instance.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.view.View;

/**
 * Attached while a term is still unticked, so the dimmed next button stays inert.
 */
final class DisabledNextClickListener implements View.OnClickListener {
    /**
     * It holds no state, so the same instance is reused every time the button is dimmed.
     */
    public static final DisabledNextClickListener INSTANCE = new DisabledNextClickListener();

    @Override
    public final void onClick(final View it) {
    }

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private DisabledNextClickListener() {
        super();
    }
}
