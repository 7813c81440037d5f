/*
 * Lets the user pick a reaction emoji from a two-column grid and saves the choice in
 * AppPreferences. setupRecyclerView builds one IconItem per ReactionEmoji value plus a trailing
 * spacer. It checks the item that matches the stored preference and routes item clicks back to
 * onListItemClicked through the adapter's binder. recyclerView and continueButton must be assigned
 * by a subclass before setupRecyclerView runs.
 */
package nl.talririx.controllers.fragments.smiley;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.list.ItemListAdapter;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.models.items.image.IconItem;
import nl.talririx.models.list.spacer.SpacerListItem;
import nl.talririx.models.types.ReactionEmoji;
import nl.talririx.util.AppPreferences;

public class SmileyListFragment extends BaseFragment implements ItemClickListener<Countable> {
  protected RecyclerView recyclerView;
  protected Button continueButton;
  private ItemListAdapter adapter;
  private List<Countable> items;

  protected final void setupRecyclerView() {
    this.recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 2));
    // The stored name is resolved with fromNameOrDefault; since enum values are distinct, at most
    // one item below gets checked.
    ReactionEmoji selectedEmoji = ReactionEmoji.fromNameOrDefault(AppPreferences.getString(this.getContext(), AppPreferences.smileyEmoji));
    this.items = new ArrayList<>();
    ReactionEmoji[] emojis = ReactionEmoji.values();
    IconItem selectedItem = null;
    for (ReactionEmoji emoji : emojis) {
      IconItem iconItem = new IconItem(emoji);
      if (emoji.equals(selectedEmoji)) {
        iconItem.checked = true;
        selectedItem = iconItem;
      }
      this.items.add(iconItem);
    }
    // Bottom spacing below the grid
    this.items.add(new SpacerListItem(DimensionUtils.dpToPx(128)));
    this.adapter = new ItemListAdapter();
    this.adapter.decorated = false;
    this.adapter.setItems(this.items);
    this.recyclerView.setAdapter(this.adapter);
    // The grid opens scrolled to the saved choice; for example, with the third emoji selected it
    // scrolls to position 2.
    if (selectedItem != null) {
      this.recyclerView.getLayoutManager().scrollToPosition(this.items.indexOf(selectedItem));
    }
    this.adapter.binder = this;
    SmileyListFragment fragment = this;
    this.continueButton.setOnClickListener(view -> fragment.onBackClicked(view));
  }

  private void onBackClicked(View view) {
    this.getActivity().onBackPressed();
  }

  @Override
  public void onListItemClicked(Countable clickedItem) {
    // The spacer is skipped by the instanceof check, and every IconItem other than the clicked one
    // is unchecked, so only the clicked one stays selected and its name is saved.
    for (Countable item : this.items) {
      if (item instanceof IconItem) {
        if (clickedItem.equals(item)) {
          IconItem iconItem = (IconItem) item;
          iconItem.checked = true;
          AppPreferences.setString(this.getContext(), AppPreferences.smileyEmoji, iconItem.icon.name());
          continue;
        }
        ((IconItem) item).checked = false;
      }
    }
    // The whole list is rebound because both the old and the new selection change.
    this.adapter.notifyDataSetChanged();
  }

  @Override
  public final String getTitle() {
    return "";
  }
}
