/*
 * Saves the show-advertisements switch to app preferences whenever that list item changes.
 */
package nl.talririx.controllers.fragments.account;

import be.landeto.touringmobilis.R;

import nl.talririx.models.items.resource.SeekBarItem;
import nl.talririx.adapter.items.Countable;
import nl.talririx.widget.item.ItemChangeListener;
import nl.talririx.util.AppPreferences;

final class AdsToggleListener<T extends Countable> implements ItemChangeListener<Countable> {

    @Override public final void onItemChanged(Countable item, Boolean changed) {
        SeekBarItem seekBarItem = item instanceof SeekBarItem ? (SeekBarItem) item : null;
        // Only the SeekBarItem whose getMax() equals R.string.show_advertisements is stored, and
        // the preference takes the new value of changed; other item types and other SeekBarItems
        // have no effect.
        if (seekBarItem != null && seekBarItem.getMax() == R.string.show_advertisements) {
            AppPreferences.setBoolean(fragment.getContext(), AppPreferences.fmProUserShowAds, changed);
        }
    }

    AdsToggleListener(AccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    final AccountFragment fragment;
}
