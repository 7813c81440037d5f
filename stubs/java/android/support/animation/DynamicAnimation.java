// Stand-in for support-dynamic-animation's base animation (library not served): the view properties and the end listener.
package android.support.animation;

import android.view.View;

public abstract class DynamicAnimation {

    public static final ViewProperty TRANSLATION_Y = new ViewProperty("translationY") {
        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }

        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }
    };

    public abstract static class ViewProperty extends FloatPropertyCompat<View> {
        ViewProperty(String name) {
            super(name);
        }
    }

    public interface OnAnimationEndListener {
        /**
         * Takes no arguments here, unlike the library's, which gets the animation, canceled flag,
         * value and velocity.
         */
        void onAnimationEnd();
    }
}
