/*
 * Inflates the progress-bar list row into a holder whose row looks the same for every item.
 */
package nl.talririx.controllers.progress;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;

public final class ProgressViewHolder extends BaseViewHolder {
    private final ViewGroup parent;

    /**
     * Does nothing, so whatever item this holder is given, the row stays as it was inflated.
     */
    @Override
    public final void bind(Countable listItem) {
    }

    public ProgressViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_progress_bar, parent, false));
        this.parent = parent;
    }
}
