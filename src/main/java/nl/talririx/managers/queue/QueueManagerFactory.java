/*
 * Kotlin function reference to the QueueManager constructor taking a Context, passed to
 * QueueManagerHolder as its factory.
 */
package nl.talririx.managers.queue;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.jetbrains.annotations.NotNull;

final class QueueManagerFactory extends FunctionReference implements Function1 {

    final static QueueManagerFactory INSTANCE = new QueueManagerFactory();

    QueueManagerFactory() {
        super(1);
    }

    @SuppressWarnings("KotlinInternalInJava")
    @Override
    public final Object invoke(Object p1) {
        // Bridges the erased Function1 call to the typed overload; an argument that is not a
        // Context throws ClassCastException.
        return invoke((Context) p1);
    }

    @NotNull
    public QueueManager invoke(@NotNull Context context) {
        return new QueueManager(context);
    }

    /**
     * getOwner, getName and getSignature describe the referenced constructor to Kotlin reflection.
     * In JVM descriptor form it is the constructor named <init>, with one Context parameter and a
     * void return.
     */
    @Override
    public KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(QueueManager.class);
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
