/*
 * Bound reference to showCountryChangedPopup on one service, passed through PopupActionSubscriber
 * to the country event bus.
 */
package nl.talririx.services.countrychanged;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.Unit;

final class ShowPopupReference extends FunctionReference implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        ((Number)p1).intValue();
        // The receiver stored by the constructor is the service; the event's value must be a
        // Number, but it is unboxed and not passed on.
        CountryChangedPopupService.showCountryChangedPopup((CountryChangedPopupService)receiver);
        return Unit.INSTANCE;
    }

    /**
     * super(1, service) stores the service as the bound receiver that invoke later casts back.
     */
    ShowPopupReference(CountryChangedPopupService service) {
        super(1, service);
    }

    @Override
    public final String getName() {
        return "showCountryChangedPopup";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(CountryChangedPopupService.class);
    }

    @Override
    public final String getSignature() {
        return "showCountryChangedPopup(I)V";
    }
}
