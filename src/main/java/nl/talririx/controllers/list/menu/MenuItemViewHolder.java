/*
 * Binds one menu row from an UpgradeListItem. The constructor inflates the row layout into the
 * parent without attaching it, and the field initializers then look up the icon, title and arrow
 * views in that row. bind sets the icon, either as a day/night pair or as a single image, and
 * takes the title from a string resource. It also attaches a MenuLinkClickListener built from this
 * holder and the item, so a click on the row is handled there.
 */
package nl.talririx.controllers.list.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.menu.UpgradeListItem;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextView;
import nl.talririx.views.nightmode.NightmodeView;

public final class MenuItemViewHolder extends BaseViewHolder {
  /**
   * These initializers run after the super constructor call, so itemView is already the inflated
   * row when each lookup happens.
   */
  private final NightmodeImageView icon = (NightmodeImageView) this.itemView.findViewById(ViewIds.menuItemIcon);
  private final NightmodeTextView title = (NightmodeTextView) this.itemView.findViewById(ViewIds.menuItemTitle);
  private final NightmodeView arrow = (NightmodeView) this.itemView.findViewById(ViewIds.menuItemArrow);
  private final ViewGroup parent;

  public MenuItemViewHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu, parent, false));
    this.parent = parent;
  }

  @Override
  public void bind(Countable countable) {
    // Any other Countable subtype fails here with a ClassCastException; a null item leaves the
    // icon as it was and sets a null title.
    UpgradeListItem item = (UpgradeListItem) countable;
    // Items with a night drawable get separate day/night icons
    if((item != null ? item.badgeResId : null) != null) {
      NightmodeImageView iconView = this.icon;
      if(iconView != null) {
        iconView.setDayDrawable(item.iconResId);
        iconView.setNightDrawable(item.badgeResId);
      }
    } else if(item != null) {
      // Without a badge, the icon is set directly with setImageResource instead of as a separate
      // day and night drawable.
      int drawable = item.iconResId;
      NightmodeImageView iconView = this.icon;
      if(iconView != null) {
        iconView.setImageResource(drawable);
      }
    }

    NightmodeTextView titleView = this.title;
    if(titleView != null) {
      String text;
      if(item != null) {
        int textResId = item.textResId;
        Context context = this.getContext();
        text = context.getString(textResId);
      } else {
        text = null;
      }

      titleView.setText(text);
    }

    // Only the row at adapter position 1 shows the arrow. INVISIBLE, so the other rows keep the
    // arrow's space in the layout.
    if(this.getAdapterPosition() == 1) {
      NightmodeView arrowView = this.arrow;
      if(arrowView != null) {
        arrowView.setVisibility(View.VISIBLE);
      }
    } else {
      NightmodeView arrowView = this.arrow;
      if(arrowView != null) {
        arrowView.setVisibility(View.INVISIBLE);
      }
    }

    // A new listener replaces the old one on every bind, so a recycled row reports the item it
    // shows now, not an earlier one.
    this.itemView.setOnClickListener(new MenuLinkClickListener(this, item));
  }
}
