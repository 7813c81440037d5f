/*
 * Lists the speed traps reported for one country on one day. The list reloads when the country
 * picker reports a country, when a date is picked, or on a pull. Each reload runs a background
 * task that calls fetchSpeedTraps, which builds a query from the date and country code, fetches it
 * through the shared client and sorts the result. The date fields start at -1 and fall back to
 * today on first use. The date picker limits choices to the last 365 days.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.talririx.sorting.comparators.ReportTextComparator;
import nl.talririx.controllers.activities.settings.SettingsActivity;
import nl.talririx.controllers.list.ItemListAdapter;
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.BitEncoder;
import nl.talririx.fmcore.data.common.Countries;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.data.model.reports.SpeedTrap;
import nl.talririx.fmcore.data.parsers.SpeedTrapParser;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.network.SharedWebserviceClient;
import nl.talririx.fmcore.network.WebserviceClient;
import nl.talririx.fmcore.state.SessionSettings;
import nl.talririx.views.CountryPickerView;
import nl.talririx.views.OnCountListener;

public final class SpeedTrapHistoryFragment extends BaseSettingsFragment implements DatePickerDialog.OnDateSetListener, OnCountListener {
  protected RecyclerView speedTrapList;
  protected PtrClassicFrameLayout refreshLayout;
  protected CountryPickerView countryPicker;
  protected WebserviceClient client;
  ItemListAdapter adapter = new ItemListAdapter();
  /**
   * Country for the request. It starts as the session mode and is replaced by each picker
   * callback.
   */
  private Integer countryCode;
  /**
   * year, month and day stay -1 until a date is picked or getDateString fills in today. month is
   * 0-based, as in Calendar.
   */
  private int year;
  private int month;
  private int day;
  /**
   * Running sum of vertical scroll deltas, which the scroll listener compares with 0 to judge
   * whether the list is at the top.
   */
  int scrollOffset;

  public SpeedTrapHistoryFragment() {
    this.countryCode = SessionSettings.getMode();
    this.year = -1;
    this.month = -1;
    this.day = -1;
    this.scrollOffset = 0;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    this.client = SharedWebserviceClient.getInstance(this.getContext());
    View view = inflater.inflate(R.layout.view_flitshistorie, container, false);
    this.refreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptrFrame);
    this.speedTrapList = (RecyclerView) view.findViewById(R.id.speedTrapList);
    this.countryPicker = (CountryPickerView) view.findViewById(R.id.countryPickerView);
    this.adapter.setHighlight(true);
    SettingsActivity settingsActivity = (SettingsActivity) this.getActivity();
    // The activity's date menu action calls restoreScrollPosition, which builds and shows the date
    // picker dialog.
    settingsActivity.showDatePickerMenu(() -> {
      this.restoreScrollPosition();
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
    this.speedTrapList.setLayoutManager(layoutManager);
    this.speedTrapList.setAdapter(this.adapter);
    this.refreshLayout.setLastUpdateTimeRelateObject(this);
    this.refreshLayout.setPtrHandler(new PullToRefreshHandler(this));
    // The scroll listener switches pull-to-refresh on and off as the list moves.
    this.speedTrapList.addOnScrollListener(new SpeedTrapScrollListener(this));
    this.countryPicker.setOnCountListener(this);
    return view;
  }

  @Override
  public final void onStart() {
    super.onStart();
    AnalyticsKt.logEvent("Flitshistorie - start");
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  @Override
  public final String getTitle() {
    return this.getString(R.string.flitshistorie);
  }

  @Override
  public final void onCount(Integer integer) {
    this.countryCode = integer;
    this.reloadSpeedTraps();
  }

  @Override
  public final void onDateSet(DatePickerDialog view, int year, int month, int day) {
    // The picker's month is 0-based like Calendar's, so it is stored as given and incremented only
    // when formatted.
    this.year = year;
    this.month = month;
    this.day = day;
    AnalyticsKt.logEventWithParams("Flitshistorie - datepicker", new AnalyticsParam("Date", this.getDateString()));
    this.reloadSpeedTraps();
  }

  final void reloadSpeedTraps() {
    // The task runs on the thread pool executor, so it is not queued behind other tasks on the
    // default serial executor.
    new SpeedTrapLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    // The pull indicator ends right away, before the task finishes, so it never waits for the
    // data.
    this.refreshLayout.refreshComplete();
  }

  final List<SpeedTrap> fetchSpeedTraps() {
    // The query text is bit-encoded and passed to the string provider, and the result is used as
    // the request URL.
    String tempUrl = ConfigHolder.getStringProvider().getTitleByKey(this.getActivity(), BitEncoder.toBitString("getFlitsersHistory&date=" + this.getDateString() + "&landcode=" + Countries.getCode(this.countryCode)));
    List speedTraps = null;

    try {
      // This runs on the load task's background thread, so the blocking client call stays off the
      // UI thread.
      speedTraps = (List) this.client.get(tempUrl, new SpeedTrapParser(this.countryCode));
      if (speedTraps != null) {
        Collections.sort(speedTraps, new ReportTextComparator());
      }
    } catch (Exception ex) {
      (new StringBuilder()).append("Exception getting historical speed traps: ").append(ex);
    }

    // Returns null on any exception or when the client returns nothing. The load task then shows
    // the no-speed-traps heading.
    return speedTraps;
  }

  final String getDateString() {
    // All three at -1 means no date has been chosen. Today's date is then stored, so later calls
    // and the picker reuse it.
    if (this.day == -1 && this.month == -1 && this.year == -1) {
      Calendar calendar = Calendar.getInstance();
      // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR.
      this.day = calendar.get(5);
      this.month = calendar.get(2);
      this.year = calendar.get(1);
    }

    // One is added to the 0-based month, with no zero padding. Day 5 and month 0 give a string
    // starting "5-1-" followed by the year.
    return String.format("%s-%s-%s", this.day, this.month + 1, this.year);
  }

  public final void restoreScrollPosition() {
    // The picker opens preset to the stored year, month and day, and this fragment receives the
    // chosen date in onDateSet.
    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, this.year, this.month, this.day);
    datePickerDialog.setAccentColor(this.getActivity().getResources().getColor(R.color.datepickercolor));
    datePickerDialog.setThemeDark(false);
    datePickerDialog.vibrate(false);
    Calendar today = Calendar.getInstance();
    today.setTime(new Date(System.currentTimeMillis()));
    // Dates after now can't be chosen.
    datePickerDialog.setMaxDate(today);
    Calendar minDate = Calendar.getInstance();
    // The earliest selectable date is 365 days of milliseconds before now.
    minDate.setTime(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(365L)));
    datePickerDialog.setMinDate(minDate);
    datePickerDialog.show(this.getActivity().getFragmentManager(), "Datepickerdialog");
  }
}
