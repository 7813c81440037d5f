/*
 * Pull-to-refresh handler for the speed trap history list: starting a refresh reloads the list
 * through the fragment.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

final class PullToRefreshHandler implements PtrHandler {
  final SpeedTrapHistoryFragment fragment;

  @Override
  public final boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
    // Always true here. The fragment's scroll listener disables the whole refresh layout when the
    // list is not at the top.
    return true;
  }

  @Override
  public final void onRefreshBegin(PtrFrameLayout frame) {
    this.fragment.reloadSpeedTraps();
  }

  PullToRefreshHandler(SpeedTrapHistoryFragment fragment) {
    this.fragment = fragment;
  }
}
