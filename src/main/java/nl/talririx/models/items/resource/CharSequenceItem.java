/*
 * Countable holding text and a Kotlin click callback, both assigned after construction; getMax and
 * hashCode both return the text's hash.
 */
package nl.talririx.models.items.resource;

import kotlin.Unit;

import nl.talririx.adapter.items.Countable;

public final class CharSequenceItem implements Countable {
    public CharSequence text;

    public kotlin.jvm.functions.Function0<Unit> onClick;

    @Override
    public final int getMax() {
        // text must be set before this runs, or it throws NullPointerException.
        return this.text.hashCode();
    }

    @Override
    public final int hashCode() {
        return this.text.hashCode();
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final int getCurrent() {
        return 2032;
    }
}
