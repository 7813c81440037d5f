/*
 * Kotlin function reference to the ManagerConfig constructor, used by ManagerConfigHolder as the
 * factory that turns a Context into a ManagerConfig.
 */
package nl.talririx.managers.reports;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.NotNull;

final class ManagerConfigFactory extends FunctionReference implements Function1 {

    public static final ManagerConfigFactory INSTANCE = new ManagerConfigFactory();

    private ManagerConfigFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        return invoke((Context) p1);
    }

    @NotNull
    public ManagerConfig invoke(@NotNull Context p1) {
        return new ManagerConfig(p1);
    }

    /**
     * Reflection metadata naming the referenced member as the constructor <init>, which takes one
     * Context and returns void.
     */
    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(ManagerConfig.class);
    }

    @Override
    public String getName() {
        return "<init>";
    }

    @Override
    public String getSignature() {
        return "<init>(Landroid/content/Context;)V";
    }
}
