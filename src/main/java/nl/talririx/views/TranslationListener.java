/*
 * Moves the direction layout vertically by the offset published for the alert view.
 */
package nl.talririx.views;

import rx.functions.Action1;

import nl.talririx.fmcore.util.OrientationUtils;

final class TranslationListener<T> implements Action1 {
    final NavigationDirectionLayout layout;

    TranslationListener(NavigationDirectionLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void call(Object value) {
        Float translationY = (Float)value;
        // In landscape the offset is ignored, and the layout keeps its current translation.
        if (OrientationUtils.isPortrait(this.layout.getContext())) {
            NavigationDirectionLayout directionLayout = this.layout;
            directionLayout.setTranslationY(translationY.floatValue());
        }

    }
}
