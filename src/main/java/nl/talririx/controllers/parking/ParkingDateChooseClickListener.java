/*
 * Relays a click on the row to the LoaderButton with id chooseButton in that same row, finding it
 * on each click and calling performClick on it.
 */
package nl.talririx.controllers.parking;

import android.view.View;

import be.landeto.touringmobilis.R;

import nl.talririx.views.LoaderButton;

final class ParkingDateChooseClickListener implements View.OnClickListener {
  ParkingDateChooseClickListener(View itemView) {
    this.itemView = itemView;
  }

  @Override
  public final void onClick(View view) {
    ((LoaderButton) itemView.findViewById(R.id.chooseButton)).performClick();
  }

  final View itemView;
}
