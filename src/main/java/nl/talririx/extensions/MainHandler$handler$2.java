package nl.talririx.extensions;

import android.os.Handler;
import android.os.Looper;

final class MainHandler$handler$2 extends c.e.b.m implements c.e.a.a_2 {
    public static final MainHandler$handler$2 INSTANCE = new MainHandler$handler$2();

    @Override
    public final Object invoke() {
        // Binding to the main looper makes posted work run on the UI thread.
        return new Handler(Looper.getMainLooper());
    }

    MainHandler$handler$2() {
        super(0);
    }
}
