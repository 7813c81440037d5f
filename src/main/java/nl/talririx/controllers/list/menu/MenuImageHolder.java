/*
 * Shows a logo in a menu row: bind resolves the LogoListItem's logoResId to a drawable through the
 * context and sets it on the row's ImageView.
 */
package nl.talririx.controllers.list.menu;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.menu.LogoListItem;

public final class MenuImageHolder extends BaseViewHolder {
    private final ImageView image;
    private final ViewGroup parent;

    public MenuImageHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu_image, parent, false));
        this.parent = parent;
        this.image = (ImageView) this.itemView.findViewById(ViewIds.image);
    }

    @Override
    public final void bind(Countable element) {
        LogoListItem item = (LogoListItem) element;
        // A null item clears the image, so a recycled row does not keep its old logo.
        this.image.setImageDrawable(item != null ? this.getContext().getDrawable(item.logoResId) : null);
    }

}
