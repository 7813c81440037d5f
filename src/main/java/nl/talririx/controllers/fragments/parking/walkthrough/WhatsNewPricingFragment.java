/*
 * Shows the pricing step of the parking walkthrough: it inflates its layout and fills the
 * description with a formatted string that contains the stored parking transaction cost. Views are
 * looked up through a per-fragment cache that findView fills lazily and onDestroyView empties, so
 * cached views are dropped along with the view they came from.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.extensions.HtmlFormatter;
import nl.talririx.util.AppPreferences;

public final class WhatsNewPricingFragment extends BaseFragment {
  private HashMap viewCache;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_parking_whats_new_pricing, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    // The stored int is divided by 100.0F rather than 100, so a stored 35 becomes 0.35 instead of
    // being truncated to 0.
    TextView descriptionTv = (TextView) this.findView(ViewIds.descriptionTv);
    Context context = view.getContext();
    // Stored cost is in cents, shown in whole currency units
    descriptionTv.setText(HtmlFormatter.formatStringResource(context, R.string.parking_pricing_cheaper_description,
        Float.valueOf(AppPreferences.getInt(view.getContext(), AppPreferences.parkingTransactionCost).intValue() / 100.0F)));
  }

  @Override
  public final View findView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    HashMap cache = this.viewCache;
    View view;
    // A null entry means the id was either never looked up or not found, so a failed lookup is
    // retried on the next call rather than remembered.
    if (cache.get(id) == null) {
      View root = this.getView();
      // Before onCreateView or after the view is destroyed there is nothing to search, and nothing
      // is cached.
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
