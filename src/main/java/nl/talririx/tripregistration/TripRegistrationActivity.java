/*
 * Shows the trip registration layout with its toolbar as the action bar, an empty title and a
 * close icon, and makes that icon trigger onBackPressed; views are looked up through a lazily
 * built id-to-view cache.
 */
package nl.talririx.tripregistration;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.base.BaseActivity;

public final class TripRegistrationActivity extends BaseActivity {
   private HashMap _$_findViewCache;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_trip_registration);

      setSupportActionBar((Toolbar)this._$_findCachedViewById(ViewIds.activityTripRegistrationToolbar));

      // The null check covers the case where no support action bar is available.
      android.support.v7.app.ActionBar supportActionBar = this.getSupportActionBar();
      if(supportActionBar != null) {
         supportActionBar.setTitle("");
         supportActionBar.setDisplayHomeAsUpEnabled(true);
         supportActionBar.setHomeAsUpIndicator(R.drawable.ic_action_close);
      }

      ((Toolbar)this._$_findCachedViewById(ViewIds.activityTripRegistrationToolbar)).setNavigationOnClickListener(
              new RegistrationBackClickListener(this));
   }

   @Override
   public final void _$_clearFindViewByIdCache() {
      if(this._$_findViewCache != null) {
         this._$_findViewCache.clear();
      }
   }

   @Override
   public final View _$_findCachedViewById(int id) {
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this._$_findViewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }
}
