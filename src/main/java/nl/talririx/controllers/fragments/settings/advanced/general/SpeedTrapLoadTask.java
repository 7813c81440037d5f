/*
 * Background loader for the history list. doInBackground fetches speed traps through the fragment,
 * wraps each in a list item and sorts them. onPostExecute then puts a heading with the count and
 * date on top and hands the list to the adapter.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.os.AsyncTask;

import be.landeto.touringmobilis.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nl.talririx.sorting.reports.ReportComparator;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.models.list.heading.HeadingListItem;
import nl.talririx.models.items.report.speedtrap.SpeedTrapSecondaryItem;

final class SpeedTrapLoadTask extends AsyncTask<Void, Void, List> {
  final SpeedTrapHistoryFragment fragment;

  @Override
  protected final List doInBackground(Void... params) {
    List result = new ArrayList();
    // If the fragment is detached or has no context, nothing is fetched and an empty list is
    // returned.
    if (this.fragment.isAdded() && this.fragment.getContext() != null) {
      List<SpeedTrap> speedTraps = this.fragment.fetchSpeedTraps();
      if (speedTraps != null) {
        for (SpeedTrap speedTrap : speedTraps) {
          result.add(new SpeedTrapSecondaryItem(speedTrap));
        }
      }
    }

    // A second sort is applied after wrapping, this time with the report comparator on the list
    // items.
    Collections.sort(result, new ReportComparator());
    return result;
  }

  @Override
  protected final void onPostExecute(List result) {
    // Results are dropped if the fragment was detached while the task ran, since getText needs an
    // attached fragment.
    if (this.fragment.isAdded()) {
      // The count is taken before the heading is inserted, so it counts only speed traps. A count
      // of 1 uses the singular string, and 3 fills the plural string with 3 and the date.
      int resultSize = result.size();
      if (resultSize > 0) {
        if (resultSize == 1) {
          result.add(0, (new HeadingListItem(String.format(this.fragment.getText(R.string.flitshistorie_1_speed_trap_on).toString(), this.fragment.getDateString()))));
        } else {
          result.add(0, (new HeadingListItem(String.format(this.fragment.getText(R.string.flitshistorie_x_speed_trap_on).toString(), resultSize, this.fragment.getDateString()))));
        }

        this.fragment.adapter.setItems(result);
      } else {
        // An empty result still gets a heading naming the date, so the list is never left blank.
        result.add(0, (new HeadingListItem(String.format(this.fragment.getText(R.string.flitshistorie_no_speed_trap_on).toString(), this.fragment.getDateString()))));
        this.fragment.adapter.setItems(result);
      }

    }
  }

  SpeedTrapLoadTask(SpeedTrapHistoryFragment fragment) {
    this.fragment = fragment;
  }
}
