/*
 * Singleton holder for ServiceManager. It passes the holder a Kotlin function reference that
 * builds a ServiceManager from a Context. The reference also reports the constructor's name, owner
 * class and JVM signature for Kotlin reflection.
 */
package nl.talririx.managers.services;

import android.content.Context;

import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import nl.talririx.fmcore.singleton.SingletonHolder;

public final class ServiceManagerFactory extends SingletonHolder<ServiceManager> {
    private ServiceManagerFactory() {
        // The holder is given the constructor reference as the function it calls to create the
        // instance.
        super(ConstructorReference.INSTANCE);
    }

    /**
     * The byte is ignored; this public overload is what ServiceManager.factory calls.
     */
    public ServiceManagerFactory(byte marker) {
        this();
    }

    /**
     * Function reference to the {@link ServiceManager} constructor taking a {@link Context}.
     */
    static final class ConstructorReference extends FunctionReference implements kotlin.jvm.functions.Function1 {
        public static final ConstructorReference INSTANCE = new ConstructorReference();

        ConstructorReference() {
            // Declares an arity of one, matching the single Context argument.
            super(1);
        }

        @Override
        public final Object invoke(Object o) {
            // Any argument that is not a Context fails here with a ClassCastException.
            Context context = (Context) o;
            return new ServiceManager(context, (byte) 0);
        }

        @Override
        public final String getName() {
            return "<init>";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(ServiceManager.class);
        }

        @Override
        public final String getSignature() {
            // The JVM descriptor of a constructor taking one Context and returning void.
            return "<init>(Landroid/content/Context;)V";
        }
    }
}
