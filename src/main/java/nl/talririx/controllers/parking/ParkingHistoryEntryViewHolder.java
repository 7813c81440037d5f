/*
 * Fills one parking history row from a ParkingSessionListItem. Zone code, partner name, time
 * range, cost and license plate all come from the item's session and its details. The time range
 * and cost are formatted by ParkingFormatKt, and the zone code is inserted into the
 * zone_common_formattable string resource. Each view is looked up by id on every bind instead of
 * being cached in a field.
 */
package nl.talririx.controllers.parking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.ViewIds;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.extensions.ParkingFormatKt;
import nl.talririx.models.list.parking.ParkingSessionListItem;
import nl.talririx.services.parking.model.common.Parking4411Session;
import nl.talririx.views.nightmode.NightmodeTextView;
import nl.talririx.views.parking.licenseplates.LicensePlateViewNL;

public final class ParkingHistoryEntryViewHolder extends BaseViewHolder {
  private final ViewGroup parent;

  public ParkingHistoryEntryViewHolder(ViewGroup parent) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_parking_history_entry, parent, false));
    this.parent = parent;
  }

  @Override
  public void bind(Countable countable) {
    ParkingSessionListItem parkingSessionListItem = (ParkingSessionListItem) countable;
    // With a null item nothing is written, so a recycled row keeps the values of the session it
    // showed before.
    if(parkingSessionListItem != null) {
      View itemView = this.itemView;
      if(itemView != null) {
        ((NightmodeTextView) itemView.findViewById(ViewIds.zoneCodeLabelTv)).setText(itemView.getContext().getString(R.string.zone_common_formattable, parkingSessionListItem.session.getDetails().getLocationCode()));
        ((NightmodeTextView) itemView.findViewById(ViewIds.zoneLocationLabelTv)).setText(parkingSessionListItem.session.getDetails().getPartner());
        ((NightmodeTextView) itemView.findViewById(ViewIds.timeLabelTv)).setText(ParkingFormatKt.formatTimeRange(parkingSessionListItem.session));
        NightmodeTextView costLabel = (NightmodeTextView) itemView.findViewById(ViewIds.costLabelTv);
        Parking4411Session session = parkingSessionListItem.session;
        Context context = itemView.getContext();
        // The euro sign is prepended here, before formatCost's text; for example, if formatCost
        // returned "2,50" the label would read "€2,50".
        costLabel.setText("€" + ParkingFormatKt.formatCost(session, context));
        ((LicensePlateViewNL) itemView.findViewById(ViewIds.licensePlateView)).setLicensePlate(parkingSessionListItem.session.getDetails().getLicensePlate());
      }
    }

  }
}
