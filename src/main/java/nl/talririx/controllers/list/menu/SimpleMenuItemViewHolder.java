/*
 * Binds a plain text menu row from a FeedbackListItem and hands clicks on the row to the binder's
 * item click listener. The title view is looked up once in the constructor. Each bind chooses the
 * title text and installs a fresh click listener.
 */
package nl.talririx.controllers.list.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.menu.FeedbackListItem;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class SimpleMenuItemViewHolder extends BaseViewHolder {
  private final NightmodeTextView title;
  private final ViewGroup parent;

  public SimpleMenuItemViewHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_menu_simple, parent, false));
    this.parent = parent;
    this.title = (NightmodeTextView) this.itemView.findViewById(ViewIds.menuItemSimpleTitle);
  }

  @Override
  public void bind(Countable countable) {
    final FeedbackListItem item = (FeedbackListItem) countable;
    NightmodeTextView titleView = this.title;
    if (titleView != null) {
      String text;
      // Prefer the literal text, fall back to the string resource
      if (item == null || (text = item.text) == null) {
        // Example: with text null and textResId set, the row shows the resource string; with both
        // null, or with a null item, the title is cleared.
        if (item != null) {
          Integer textResId = item.textResId;
          text = textResId != null ? this.getString(textResId.intValue()) : null;
        } else {
          text = null;
        }
      }

      titleView.setText(text);
    }

    // The listener captures this bind's item as final, and getBinder is called when the click
    // happens rather than when the row is bound.
    this.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        ItemClickListener clickListener = getBinder();
        clickListener.onListItemClicked((Countable) item);
      }
    });
  }
}
