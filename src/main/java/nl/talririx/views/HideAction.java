/*
 * Wraps a FullScreenSignalView in a no-argument Kotlin function that hides it; dismiss posts it,
 * wrapped as a Runnable, 500 ms later.
 */
package nl.talririx.views;

import android.view.View;

final class HideAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    final FullScreenSignalView view;

    HideAction(FullScreenSignalView fullScreenSignalView) {
        super(0);
        this.view = fullScreenSignalView;
    }

    @Override
    public final Object invoke() {
        this.view.setVisibility(View.GONE);
        return kotlin.Unit.INSTANCE;
    }
}
