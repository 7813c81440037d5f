/*
 * On a click, hands the customer item bound to a ParkingCustomerViewHolder row to that holder's
 * item click listener.
 */
package nl.talririx.controllers.parking;

import android.view.View;

import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.adapter.items.Countable;
import nl.talririx.models.list.parking.ParkingCustomerListItem;

final class ParkingEntryClickListener implements View.OnClickListener {
  ParkingEntryClickListener(ParkingCustomerViewHolder owner, ParkingCustomerListItem item) {
    this.owner = owner;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    // Looked up at click time rather than stored, and skipped when null, so a row with no binder
    // attached swallows the click.
    ItemClickListener clickListener = this.owner.getBinder();
    if(clickListener != null) {
      clickListener.onListItemClicked((Countable) item);
    }
  }

  final ParkingCustomerViewHolder owner;
  final ParkingCustomerListItem item;
}
