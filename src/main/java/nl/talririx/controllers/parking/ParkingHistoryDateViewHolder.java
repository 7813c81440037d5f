/*
 * Renders a date header row in the parking history list. The constructor inflates the row layout.
 * bind writes the item's date string into the text view of the SettingsHeaderLayout inside the row
 * and hides that header's separator.
 */
package nl.talririx.controllers.parking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.parking.ParkingDateListItem;
import nl.talririx.views.nightmode.NightmodeTextView;
import nl.talririx.views.settings.SettingsHeaderLayout;

public final class ParkingHistoryDateViewHolder extends BaseViewHolder {
  private final ViewGroup parent;

  public ParkingHistoryDateViewHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_parking_history_date, parent, false));
    this.parent = parent;
  }

  @Override
  public void bind(Countable countable) {
    ParkingDateListItem parkingDateListItem = (ParkingDateListItem) countable;
    // A null item writes nothing, so a recycled header keeps the date it showed before.
    if(parkingDateListItem != null) {
      View itemView = this.itemView;
      if(itemView != null) {
        SettingsHeaderLayout header = (SettingsHeaderLayout) itemView.findViewById(ViewIds.parkingHistoryDateHeader);
        header.hideSeparator();
        String date = parkingDateListItem.date;
        // The text view is found through the header's findCachedView, not through findViewById on
        // the row.
        NightmodeTextView textView = (NightmodeTextView) header.findCachedView(ViewIds.txt);
        textView.setText(date);
      }
    }

  }
}
