/*
 * Binds an app-menu row from an IconTextListItem. It sets the icon, giving night mode a separate
 * drawable when badgeResId is set, the title from textResId, a check mark that follows enabled,
 * and a divider shown only at adapter position 1. Views are looked up once in the constructor, and
 * bind overwrites them on each call. Taps go through AppMenuClickListener to the binder.
 */
package nl.talririx.controllers.list.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.menu.IconTextListItem;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextView;
import nl.talririx.views.nightmode.NightmodeView;

public final class AppMenuHolder extends BaseViewHolder {
    private final ViewGroup parent;
    private final NightmodeImageView iconImage;
    private final NightmodeTextView titleText;
    private final NightmodeView divider;
    private final ImageView checkedIcon;

    public AppMenuHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu_app_menu, parent, false));
        this.parent = parent;
        // findViewById returns null when the id is not in the layout; bind checks iconImage,
        // titleText and divider for null before use, but not checkedIcon.
        this.iconImage = (NightmodeImageView) this.itemView.findViewById(ViewIds.menuIcon);
        this.titleText = (NightmodeTextView) this.itemView.findViewById(ViewIds.menuTitle);
        this.divider = (NightmodeView) this.itemView.findViewById(ViewIds.menuDivider);
        this.checkedIcon = (ImageView) this.itemView.findViewById(ViewIds.checkedIcon);
    }

    @Override
    public final void bind(Countable element) {
        IconTextListItem item = (IconTextListItem) element;
        // With a badgeResId, iconResId is the day drawable and badgeResId the night drawable;
        // without one, iconResId is set through plain setImageResource. A null item leaves the
        // icon unchanged.
        if (item != null && item.badgeResId != null) {
            NightmodeImageView icon = this.iconImage;
            if (icon != null) {
                icon.setDayDrawable(item.iconResId);
                icon.setNightDrawable(item.badgeResId);
            }
        } else if (item != null) {
            int iconResId = item.iconResId;
            NightmodeImageView icon = this.iconImage;
            if (icon != null) {
                icon.setImageResource(iconResId);
            }
        }

        // The check mark shows only when the item is enabled.
        if (item != null && item.enabled) {
            this.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            this.checkedIcon.setVisibility(View.GONE);
        }

        NightmodeTextView title = this.titleText;
        if (title != null) {
            // A null item clears the title; otherwise textResId is resolved to a string through
            // the holder's context.
            title.setText(item != null ? this.getContext().getString(item.textResId) : null);
        }

        // Only the row at adapter position 1 shows its divider. Every other row sets it INVISIBLE,
        // which unlike GONE still reserves its space. The position is read at bind time.
        if (this.getAdapterPosition() == 1) {
            NightmodeView dividerView = this.divider;
            if (dividerView != null) {
                dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            NightmodeView dividerView = this.divider;
            if (dividerView != null) {
                dividerView.setVisibility(View.INVISIBLE);
            }
        }

        // A new listener is made on each bind so that it carries this bind's item, even when that
        // item is null.
        this.itemView.setOnClickListener(new AppMenuClickListener(this, item));
    }
}
