/*
 * Supplies the RoadInfoService singleton through SingletonHolder, passing a function reference to
 * the service's Context constructor as the factory. Two static helpers handle travel direction:
 * resolveDirection derives a SortOrder from hectometer posts, and applyDirectionChange decides
 * whether a new direction should be taken, using the service's webservice-update flag as a toggle.
 */
package nl.talririx.fmcore.service.roadinfo;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import nl.talririx.fmcore.data.common.SortOrder;
import nl.talririx.fmcore.service.roadinfo.model.Hmp;
import nl.talririx.fmcore.state.NavigationState;
import nl.talririx.fmcore.singleton.SingletonHolder;

public final class RoadInfoHelper extends SingletonHolder<RoadInfoService> {
    private RoadInfoHelper() {
        super((Function1) ServiceConstructorReference.INSTANCE);
    }

    /**
     * Public entry point to the private constructor; the byte argument only distinguishes the
     * signature.
     */
    public RoadInfoHelper(byte marker) {
        this();
    }

    /** Function reference to the RoadInfoService constructor, used to create the singleton. */
    private static final class ServiceConstructorReference extends FunctionReference implements Function1 {
        static final ServiceConstructorReference INSTANCE = new ServiceConstructorReference();

        ServiceConstructorReference() {
            super(1);
        }

        @Override
        public final Object invoke(Object o) {
            final Context context = (Context)o;
            Intrinsics.checkParameterIsNotNull(context, "p1");
            return new RoadInfoService(context, (byte) 0);
        }

        /**
         * Name, owner and signature let Kotlin reflection describe this reference as
         * RoadInfoService's one-argument Context constructor.
         */
        @Override
        public final String getName() {
            return "<init>";
        }

        @Override
        public final KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(RoadInfoService.class);
        }

        @Override
        public final String getSignature() {
            return "<init>(Landroid/content/Context;)V";
        }
    }


    /**
     * Example: from has no direction code and hectometer 12.5, and to has 12.3; 12.5 > 12.3 gives
     * ASCENDING. Equal hectometers keep NavigationState's direction, and a null from gives
     * UNKNOWN. When from's code is unknown, from must carry a hectometer, because it is unboxed
     * for the comparison.
     */
    static SortOrder resolveDirection(final Hmp from, final Hmp to) {
        SortOrder direction = null;
        if (from != null) {
            direction = NavigationState.getDirection();
            if (from.getDirection() != SortOrder.UNKNOWN) {
                direction = from.getDirection();
            }
            else {
                Float hectometer;
                // The second post's hectometer is the reference. Without it, from is compared with
                // itself, the values come out equal and no order is chosen.
                if (to == null || (hectometer = to.getHectometer()) == null) {
                    hectometer = from.getHectometer();
                }
                final float currentHectometer = from.getHectometer();
                Intrinsics.checkExpressionValueIsNotNull(hectometer, "previousHectometer");
                if (currentHectometer > hectometer) {
                    direction = SortOrder.ASCENDING;
                }
                else if (from.getHectometer() < hectometer) {
                    direction = SortOrder.DESCENDING;
                }
            }
        }
        return (direction != null) ? direction : SortOrder.UNKNOWN;
    }

    /**
     * Returns true when NavigationState has no direction yet and the new one is known. For a
     * differing direction the flag toggles: when it is set, the call clears it and returns true;
     * otherwise it sets it and returns false, so results alternate across differing calls.
     * Matching directions return false and leave the flag alone.
     */
    static boolean applyDirectionChange(final SortOrder otherDirection) {
        final SortOrder direction = NavigationState.getDirection();
        if (direction == SortOrder.UNKNOWN && otherDirection != SortOrder.UNKNOWN) {
            return true;
        }
        if (direction != otherDirection) {
            if (RoadInfoService.isAllowedToUpdateFromWebservice()) {
                RoadInfoService.setAllowedToUpdateFromWebservice$fmcore_release(false);
                return true;
            }
            RoadInfoService.setAllowedToUpdateFromWebservice$fmcore_release(true);
        }
        return false;
    }
}
