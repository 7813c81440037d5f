package nl.talririx.views;

import android.view.View;

/**
 * Ignores clicks once the suggested route has been started.
 */
final class NoOpClickListener implements View.OnClickListener {
    /**
     * One shared stateless instance serves every view that needs it.
     */
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
