/*
 * A two-argument Kotlin function that sets an edit text's background to the night drawable when
 * isNight was true at construction, and to the day drawable otherwise. It returns Unit.
 */
package nl.talririx.views.nightmode;

import android.graphics.drawable.Drawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class DrawablePairSelector extends Lambda<Unit> implements Function2<Drawable, Drawable, Unit> {
    final NightmodeEditText editText;
    final boolean isNight;

    @Override
    public final Unit invoke(Drawable dayTimeDrawable, Drawable nightTimeDrawable) {
        this.editText.setBackground(this.isNight ? nightTimeDrawable : dayTimeDrawable);
        return Unit.INSTANCE;
    }

    DrawablePairSelector(NightmodeEditText nightmodeEditText, boolean isNight) {
        // The arity 2 tells the Kotlin Lambda base how many arguments invoke takes.
        super(2);
        this.editText = nightmodeEditText;
        this.isNight = isNight;
    }
}
