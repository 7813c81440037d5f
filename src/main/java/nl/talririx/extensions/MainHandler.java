package nl.talririx.extensions;

import android.os.Handler;

import c.e.b.s;
import c.e.b.y;

final class MainHandler {
    static final c.g.f_2[] $$delegatedProperties = {(c.g.f_2) y.a(new s(y.a(MainHandler.class), "handler", "getHandler()Landroid/os/Handler;"))};
    public static final MainHandler INSTANCE = new MainHandler();
    private static final c.c_2 handler$delegate = c.d_2.a((c.e.a.a_2) MainHandler$handler$2.INSTANCE);

    private MainHandler() {
    }

    /**
     * Returns the shared handler built by MainHandler$handler$2, so posted work runs on the main
     * thread.
     */
    public static Handler getHandler() {
        return (Handler) handler$delegate.a();
    }
}
