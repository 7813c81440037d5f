/*
 * Shows the final, completed step of the parking walkthrough. It logs an analytics view event,
 * wires the restart link to OpenWalkthroughClickListener and wires the done button to
 * ContinueClickListener. The done target is decided once, when the view is created, from the
 * hosting activity's intent. Views come from a lazy id-to-view cache that is emptied in
 * onDestroyView.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.licenseplate.ParkingIntents;

public final class WhatsNewSignInFragment extends BaseFragment {
  private HashMap viewCache;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_parking_whats_new_sign_in_completed, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    AnalyticsKt.logEventWithParams("parking walkthrough view", new AnalyticsParam("view", "5 completed"));
    ((TextView) this.findView(ViewIds.restartWalkthroughTv)).setOnClickListener(new OpenWalkthroughClickListener(this));
    Object activityObject = this.getActivity();
    Intent nextIntent;
    if (activityObject != null) {
      FragmentActivity activity = (FragmentActivity) activityObject;
      // A ParkingIntentAction extra lets the caller name where to go after the walkthrough;
      // without it the user lands on MainDrawerActivity.
      String action = activity.getIntent().getStringExtra("ParkingIntentAction");
      if (action != null) {
        nextIntent = ParkingIntents.createIntent(view.getContext(), action);
      } else {
        nextIntent = new Intent(view.getContext(), MainDrawerActivity.class);
      }
    } else {
      // With no activity the done listener is still attached, but it holds a null intent.
      nextIntent = null;
    }

    ((TextView) this.findView(ViewIds.doneTv)).setOnClickListener(new ContinueClickListener(this, nextIntent));
  }

  @Override
  public final View findView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    HashMap cache = this.viewCache;
    View view;
    // Failed lookups are stored as null and retried on the next call.
    if (cache.get(id) == null) {
      View root = this.getView();
      if (root == null) {
        return null;
      }

      view = root.findViewById(id);
      cache.put(id, view);
    } else {
      view = (View) cache.get(id);
    }

    return view;
  }

  @Override
  public final String getTitle() {
    return "";
  }

  @Override
  public final void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }

  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    this.clearViewCache();
  }
}
