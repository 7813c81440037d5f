/*
 * Reacts to a country change event by storing the new country code on the service and then
 * re-evaluating whether Flister should run.
 */
package nl.talririx.services.flister;

import rx.functions.Action1;

final class CountryChangeAction<T> implements Action1 {
    final FlisterService service;

    @Override
    public final void call(Object o) {
        // The event value must be an Integer, and the cast fails with a ClassCastException for any
        // other type.
        Integer country = (Integer) o;
        FlisterService.setCountryCode(this.service, country.intValue());
        FlisterService.refreshService(this.service);
    }

    CountryChangeAction(FlisterService flisterService) {
        this.service = flisterService;
    }
}
