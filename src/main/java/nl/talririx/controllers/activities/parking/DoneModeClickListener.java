/*
 * Leaves the overview's edit mode and undoes what EditModeClickListener set. It clears the
 * deleting flag, shows the add button, collapses plate rows, hides the done button and shows the
 * edit button again. It reaches the fragment and the activity through the EditModeClickListener
 * that created it.
 */
package nl.talririx.controllers.activities.parking;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.parking.LicensePlateOverviewFragment;
import nl.talririx.models.list.parking.ParkingLicensePlateSelectionListItem;

final class DoneModeClickListener
  implements View.OnClickListener
{
  final EditModeClickListener editMode;
  
  // Leaves edit mode and shows the edit button again
  @Override
  public final void onClick(View doneTv)
  {
    // The cast holds because updateEditNav only builds an EditModeClickListener when the current
    // fragment is a LicensePlateOverviewFragment.
    LicensePlateOverviewFragment overview = (LicensePlateOverviewFragment)editMode.fragment;
    overview.deleting = false;
    TextView addLicensePlateBtn = (TextView)overview.findView(ViewIds.addLicensePlateBtn);
    addLicensePlateBtn.setVisibility(View.VISIBLE);
    List listItems = overview.adapter.items;
    int position = 0;
    // Mirrors the edit loop: every row is notified.
    for (Object item : listItems)
    {
      int nextPosition = position + 1;
      if (item instanceof ParkingLicensePlateSelectionListItem) {
        ((ParkingLicensePlateSelectionListItem)item).expanded = false;
      }
      // Every row is notified, not only plate items, and position advances for every entry, so
      // adapter positions line up with list indexes.
      overview.adapter.notifyItemChanged(position);
      position = nextPosition;
    }
    // doneTv is the view that was clicked, which is the done button.
    doneTv.setVisibility(View.GONE);
    TextView navBarEditTv = (TextView)editMode.activity._$_findCachedViewById(ViewIds.navBarEditTv);
    navBarEditTv.setVisibility(View.VISIBLE);
  }
  
  DoneModeClickListener(EditModeClickListener editMode)
  {
    this.editMode = editMode;
  }
}
