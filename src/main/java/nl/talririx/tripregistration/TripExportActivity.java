/*
 * Runs the trip export screen. onCreate wires the toolbar, two date views that open pickers, and
 * the share button, then fetches the TripViewModel. The pick listeners write fromDate and toDate
 * and fill the date views; when sharing, getSelectedTrips reads the views' text to decide whether
 * a date range applies, reads the selected tab to choose private, business or all trips, and
 * queries the view model. writeCsv then writes the result as a semicolon-separated file named
 * after the current date and time.
 */
package nl.talririx.tripregistration;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import be.landeto.touringmobilis.R;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.extensions.TripFormatKt;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class TripExportActivity extends BaseActivity {

   /**
    * Maps view ids to found views; created on first lookup and emptied by
    * _$_clearFindViewByIdCache.
    */
   private HashMap _$_findViewCache;
   /**
    * Package-private so the pick listeners can replace these; both start at the moment the
    * activity object is created.
    */
   Calendar fromDate = Calendar.getInstance();
   Calendar toDate = Calendar.getInstance();
   /**
    * Null until the end of onCreate; getSelectedTrips returns null while it is unset.
    */
   private TripViewModel tripViewModel;

   /**
    * Static entry point that gives the share listener access to the private writeCsv.
    */
   public static final File exportToFile(TripExportActivity activity, File directory, List trips) {
      return activity.writeCsv(directory, trips);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_trip_export);

      setSupportActionBar((Toolbar)_$_findCachedViewById(ViewIds.activityTripExportToolbar));

      // The title is cleared and the up indicator replaced by the left-arrow drawable; the null
      // check covers an activity without a support action bar.
      android.support.v7.app.ActionBar supportActionBar = getSupportActionBar();
      if(supportActionBar != null) {
         supportActionBar.setTitle("");
         supportActionBar.setDisplayHomeAsUpEnabled(true);
         supportActionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_left);
      }

      ((Toolbar)_$_findCachedViewById(ViewIds.activityTripExportToolbar)).setNavigationOnClickListener(
              new ExportBackClickListener(this));
      ((NightmodeTextView)_$_findCachedViewById(ViewIds.activityTripExportDateFrom)).setOnClickListener(
              new DateFromClickListener(this, this));
      // From here both fields name one Calendar; the first pick of either date replaces that field
      // with a new object, so until the end date is picked toDate keeps the creation time.
      this.toDate = this.fromDate;
      ((NightmodeTextView)_$_findCachedViewById(ViewIds.activityTripExportDateTo)).setOnClickListener(
              new DateToClickListener(this, this));
      ((Button)_$_findCachedViewById(ViewIds.activityTripExportButton)).setOnClickListener(
              new ShareClickListener(this));
      // The view model comes from the activity's ViewModelProvider, so the same instance survives
      // configuration changes; the share button depends on it being set.
      this.tripViewModel = ViewModelProviders.of(this).get(TripViewModel.class);
   }

   /**
    * The returned file is null only when an exception is thrown before the File object is built,
    * which the share listener checks for.
    */
   private final File writeCsv(final File directory, final List<Trip> trips) {
      DateFormat.getTimeInstance().format(new Date(System.currentTimeMillis()));
      PrintWriter writer = null;
      File file = null;

      try {
         DateFormat dateFormat = DateFormat.getDateTimeInstance();

         // The name is the default-locale date-time text for the current moment followed by
         // EXPORT_TRIPS.csv.
         file = new File(directory,
                         dateFormat.format(new Date(System.currentTimeMillis()))
                         +  "EXPORT_TRIPS.csv");

         // createNewFile returns false without error when a file of that name exists; FileWriter
         // then overwrites it.
         file.createNewFile();

         writer = new PrintWriter(new FileWriter(file));

         // Header of eight semicolon-separated columns; each trip then adds one line formatted by
         // TripFormatKt.toCsvLine.
         writer.println("tripID;tripTarget;startTime;endTime;startAddress;endAddress;lengthInKM;isDriving");
         for (Trip trip : trips) {
            writer.println(TripFormatKt.toCsvLine(trip, this));
         }
      } catch (Exception e) {
         // a failed export still hands back the file as far as it got
         return file;
      } finally {
         // The writer is closed on every path, including the early return from the catch block,
         // which also flushes what was written.
         if (writer != null) {
            writer.close();
         }
      }

      return file;
   }

   // tab 1 selects private trips, tab 2 business trips, any other tab all trips
   public static final List getSelectedTrips(TripExportActivity activity) {
      // The date views' text, not the Calendar fields, tells whether a date was picked, since both
      // fields always hold a value.
      NightmodeTextView dateFromView = (NightmodeTextView)activity._$_findCachedViewById(ViewIds.activityTripExportDateFrom);
      if(TextUtils.isEmpty(dateFromView.getText())) {
         NightmodeTextView dateToView = (NightmodeTextView)activity._$_findCachedViewById(ViewIds.activityTripExportDateTo);
         if(TextUtils.isEmpty(dateToView.getText())) {
            NightmodeTextView dateFromCheckView = (NightmodeTextView)activity._$_findCachedViewById(ViewIds.activityTripExportDateFrom);
            if(TextUtils.isEmpty(dateFromCheckView.getText())) {
               TabLayout tabLayout = (TabLayout)activity._$_findCachedViewById(ViewIds.activityTripExportTabLayout);
               // Tab positions are zero-based, so position 0 falls to the default branch and
               // exports every trip.
               switch(tabLayout.getSelectedTabPosition()) {
                  case 1: {
                     TripViewModel viewModel = activity.tripViewModel;
                     if(viewModel != null) {
                        // With neither date picked, no date bound applies.
                        return viewModel.getTripsByTarget(TripTarget.PRIVATE.value);
                     }
                     return null;
                  }
                  case 2: {
                     TripViewModel viewModel = activity.tripViewModel;
                     if(viewModel != null) {
                        return viewModel.getTripsByTarget(TripTarget.BUSINESS.value);
                     }
                     return null;
                  }
                  default: {
                     TripViewModel viewModel = activity.tripViewModel;
                     if(viewModel != null) {
                        // All trips are fetched straight from the repository's DAO rather than
                        // through a view-model query method.
                        return viewModel.repository.tripDao.getAllTrips();
                     }
                     return null;
                  }
               }
            }
            NightmodeTextView dateToCheckView = (NightmodeTextView)activity._$_findCachedViewById(ViewIds.activityTripExportDateTo);
            if(TextUtils.isEmpty(dateToCheckView.getText())) {
               TabLayout tabLayout = (TabLayout)activity._$_findCachedViewById(ViewIds.activityTripExportTabLayout);
               switch(tabLayout.getSelectedTabPosition()) {
                  case 1: {
                     TripViewModel viewModel = activity.tripViewModel;
                     if(viewModel != null) {
                        return viewModel.getTripsByTargetBetween(TripTarget.PRIVATE.value, activity.fromDate.getTimeInMillis(), new Date().getTime());
                     }
                     return null;
                  }
                  case 2: {
                     TripViewModel viewModel = activity.tripViewModel;
                     if(viewModel != null) {
                        return viewModel.getTripsByTargetBetween(TripTarget.BUSINESS.value, activity.fromDate.getTimeInMillis(), new Date().getTime());
                     }
                     return null;
                  }
                  default: {
                     TripViewModel viewModel = activity.tripViewModel;
                     if(viewModel != null) {
                        return viewModel.getTripsBetween(activity.fromDate.getTimeInMillis(), new Date().getTime());
                     }
                     return null;
                  }
               }
            }
            TabLayout tabLayout = (TabLayout)activity._$_findCachedViewById(ViewIds.activityTripExportTabLayout);
            switch(tabLayout.getSelectedTabPosition()) {
               case 1: {
                  TripViewModel viewModel = activity.tripViewModel;
                  if(viewModel != null) {
                     return viewModel.getTripsByTarget(TripTarget.PRIVATE.value);
                  }
                  return null;
               }
               case 2: {
                  TripViewModel viewModel = activity.tripViewModel;
                  if(viewModel != null) {
                     return viewModel.getTripsByTarget(TripTarget.BUSINESS.value);
                  }
                  return null;
               }
               default: {
                  TripViewModel viewModel = activity.tripViewModel;
                  if(viewModel != null) {
                     return viewModel.repository.tripDao.getAllTrips();
                  }
                  return null;
               }
            }
         }
      }
      // At least one date was picked: without a start date the range starts at the epoch.
      TabLayout tabLayout = (TabLayout)activity._$_findCachedViewById(ViewIds.activityTripExportTabLayout);
      switch(tabLayout.getSelectedTabPosition()) {
         case 1: {
            TripViewModel viewModel = activity.tripViewModel;
            if(viewModel != null) {
               // Example: with only the end day picked, the bounds are 0 and that day at the time
               // of day it was picked; with only the start picked, toDate still holds the
               // activity's creation time.
               return viewModel.getTripsByTargetBetween(TripTarget.PRIVATE.value, TextUtils.isEmpty(dateFromView.getText()) ? 0L : activity.fromDate.getTimeInMillis(), activity.toDate.getTimeInMillis());
            }
            return null;
         }
         case 2: {
            TripViewModel viewModel = activity.tripViewModel;
            if(viewModel != null) {
               return viewModel.getTripsByTargetBetween(TripTarget.BUSINESS.value, TextUtils.isEmpty(dateFromView.getText()) ? 0L : activity.fromDate.getTimeInMillis(), activity.toDate.getTimeInMillis());
            }
            return null;
         }
         default: {
            // The default branch covers tab 0 and any other position, querying by date range
            // without a target filter.
            TripViewModel viewModel = activity.tripViewModel;
            if(viewModel != null) {
               return viewModel.getTripsBetween(TextUtils.isEmpty(dateFromView.getText()) ? 0L : activity.fromDate.getTimeInMillis(), activity.toDate.getTimeInMillis());
            }
            return null;
         }
      }
   }

   @Override
   public final void _$_clearFindViewByIdCache() {
      // Clearing forces later lookups to search the view hierarchy again, which matters if the
      // layout is replaced.
      if(this._$_findViewCache != null) {
         this._$_findViewCache.clear();
      }
   }

   @Override
   public final View _$_findCachedViewById(int id) {
      // The map is created lazily on the first lookup.
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
      // A miss calls findViewById and stores the result; a null result is stored too, but since
      // get then returns null, the id is searched again next time.
      if(view == null) {
         view = this.findViewById(id);
         this._$_findViewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

}
