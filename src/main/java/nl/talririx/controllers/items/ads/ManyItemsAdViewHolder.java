/*
 * Takes its ad unit id from the country ad-tag JSON under its own key, or an empty string when
 * that value is absent.
 */
package nl.talririx.controllers.items.ads;

import android.view.ViewGroup;

public final class ManyItemsAdViewHolder extends DfpAdViewHolder {
    public ManyItemsAdViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    protected final String getAdUnitId() {
        return getAdConfigValue("FLITSERS_SCHERM_VEEL_ITEMS");
    }
}
