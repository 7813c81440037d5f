/*
 * Tracks how far the history list has scrolled by summing vertical deltas. It enables
 * pull-to-refresh only while that sum is zero or less.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.support.v7.widget.RecyclerView;

final class SpeedTrapScrollListener extends RecyclerView.OnScrollListener {
  final SpeedTrapHistoryFragment fragment;

  @Override
  public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    // Pull-to-refresh is only allowed while the list is scrolled to the top.
    this.fragment.scrollOffset += dy;
    // Scrolling down 120 and back up 120 returns the sum to 0 and re-enables the layout.
    this.fragment.refreshLayout.setEnabled(this.fragment.scrollOffset <= 0);
  }

  SpeedTrapScrollListener(SpeedTrapHistoryFragment fragment) {
    this.fragment = fragment;
  }
}
