/*
 * Kotlin lambda with no arguments whose invoke builds a Handler on the main looper; its single
 * INSTANCE is MainHandler's lazy initializer.
 */
package nl.talririx.extensions;

import android.os.Handler;
import android.os.Looper;

final class MainHandler$handler$2 extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final MainHandler$handler$2 INSTANCE = new MainHandler$handler$2();

    @Override
    public final Object invoke() {
        return new Handler(Looper.getMainLooper());
    }

    MainHandler$handler$2() {
        super(0);
    }
}
