/*
 * Function0 that calls the popup's stored click listener with the popup as the clicked view. It
 * does nothing when no listener is set and always returns Unit.
 */
package nl.talririx.views;

import android.view.View;

final class ClickDelegate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    final BaseBottomPopupView popup;

    @Override
    public final Object invoke() {
        View.OnClickListener listener = this.popup.clickListener;
        if (listener != null) {
            listener.onClick(this.popup);
        }

        return kotlin.Unit.INSTANCE;
    }

    ClickDelegate(BaseBottomPopupView popup) {
        super(0);
        this.popup = popup;
    }
}
