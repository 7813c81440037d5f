package nl.talririx.controllers.activities.parking;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.parking.LicensePlateOverviewFragment;
import nl.talririx.models.list.parking.ParkingLicensePlateSelectionListItem;

final class EditModeClickListener
  implements View.OnClickListener
{
  /**
   * The fragment was captured when the edit button was bound and must be an
   * LicensePlateOverviewFragment, or the cast below fails.
   */
  final Parking4411Activity activity;
  final Fragment fragment;
  
  // Switches the overview into edit mode and shows the done button
  @Override
  public final void onClick(View editTv)
  {
    editTv.setVisibility(View.GONE);
    TextView doneTv = (TextView)activity._$_findCachedViewById(ViewIds.navBarDoneTv);
    int position = 0;
    doneTv.setVisibility(View.VISIBLE);
    // The done listener keeps this instance so it can reach the same fragment and activity.
    doneTv.setOnClickListener(new DoneModeClickListener(this));
    LicensePlateOverviewFragment overview = (LicensePlateOverviewFragment)fragment;
    overview.deleting = true;
    TextView addLicensePlateBtn = (TextView)overview.findView(ViewIds.addLicensePlateBtn);
    // Invisible rather than gone, so the button keeps its space in the layout.
    addLicensePlateBtn.setVisibility(View.INVISIBLE);
    List listItems = overview.adapter.items;
    for (Object item : listItems)
    {
      // position tracks the adapter position. Every item is notified, not only plate items, so
      // each row redraws in edit mode.
      int nextPosition = position + 1;
      if (item instanceof ParkingLicensePlateSelectionListItem) {
        ((ParkingLicensePlateSelectionListItem)item).expanded = true;
      }
      overview.adapter.notifyItemChanged(position);
      position = nextPosition;
    }
  }
  
  EditModeClickListener(Parking4411Activity activity, Fragment fragment)
  {
    this.activity = activity;
    this.fragment = fragment;
  }
}
