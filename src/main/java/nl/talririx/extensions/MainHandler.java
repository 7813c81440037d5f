/*
 * Holds one main-thread Handler, created on the first getHandler call through a Kotlin Lazy and
 * returned unchanged on every later call.
 */
package nl.talririx.extensions;

import android.os.Handler;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

final class MainHandler {
    static final kotlin.reflect.KProperty[] $$delegatedProperties = {(kotlin.reflect.KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MainHandler.class), "handler", "getHandler()Landroid/os/Handler;"))};
    public static final MainHandler INSTANCE = new MainHandler();
    /**
     * lazy with no mode synchronizes the first initialization, so threads racing on getHandler
     * still get a single Handler.
     */
    private static final kotlin.Lazy handler$delegate = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) MainHandler$handler$2.INSTANCE);

    private MainHandler() {
    }

    public static Handler getHandler() {
        return (Handler) handler$delegate.getValue();
    }
}
