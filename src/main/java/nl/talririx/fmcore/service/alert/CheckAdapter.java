/*
 * A Kotlin function reference bound to a SpeedCamNotifier. invoke casts its argument to Location
 * and forwards it through the static access method to the notifier held as receiver, then returns
 * Unit. The name, owner and signature overrides let Kotlin reflection describe it as the
 * notifier's location check.
 */
package nl.talririx.fmcore.service.alert;

import android.location.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

final class CheckAdapter extends FunctionReference implements Function1 {
    @Override
    public final Object invoke(Object value) {
        // An argument that is not a Location throws ClassCastException here.
        Location location = (Location) value;
        SpeedCamNotifier.access$checkIfSpeedCamsShouldBeNotified((SpeedCamNotifier) this.receiver, location);
        return Unit.INSTANCE;
    }

    CheckAdapter(SpeedCamNotifier speedCamNotifier) {
        super(1, speedCamNotifier);
    }

    @Override
    public final String getName() {
        return "checkIfSpeedCamsShouldBeNotified";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SpeedCamNotifier.class);
    }

    @Override
    public final String getSignature() {
        return "checkIfSpeedCamsShouldBeNotified(Landroid/location/Location;)V";
    }
}
