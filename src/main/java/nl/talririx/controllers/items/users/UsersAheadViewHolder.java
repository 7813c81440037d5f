package nl.talririx.controllers.items.users;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.adapter.items.Countable;

/**
 * A view holder for the users ahead layout; it has no item data to bind.
 */

public final class UsersAheadViewHolder extends BaseViewHolder {

    /**
     * The row is inflated with attachToRoot false because the RecyclerView adds it itself; the
     * parent only supplies the layout params.
     */
    public UsersAheadViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_users_ahead, parent, false));
    }

    @Override
    public final void bind(Countable listItem) {
    }
}
