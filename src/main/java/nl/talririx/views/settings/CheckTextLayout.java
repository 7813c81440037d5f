/*
 * A settings row that inflates a check-and-text layout into itself, shows the given text and can
 * reveal a check mark. Click listeners go to an inner container, not to the row. Child views are
 * fetched through a per-instance id cache.
 */
package nl.talririx.views.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class CheckTextLayout extends SettingsLayout {

  /**
   * Created on first use by findCachedView. It is separate from the private cache in
   * SettingsLayout, which this class's override bypasses.
   */
  private HashMap _$_findViewCache;

  public CheckTextLayout(final Context context, final String text) {
    super(context);
    android.view.View.inflate(context, R.layout.view_settings_check_and_text, (ViewGroup)this);
    NightmodeTextView txtPrimary = (NightmodeTextView)findCachedView(ViewIds.txtPrimary);
    txtPrimary.setText(text);
  }

  public final void showChecked() {
    ImageView check = (ImageView)findCachedView(ViewIds.checked);
    // Nothing here hides the check again.
    check.setVisibility(View.VISIBLE);
  }

  /**
   * The listener goes on the inner clickContainer, so it fires only for touches that container
   * receives.
   */
  @Override
  public final void setOnClickListener(OnClickListener listener) {
    ((LinearLayout)findCachedView(ViewIds.clickContainer)).setOnClickListener(listener);
  }

  @Override
  public final View findCachedView(final int id) {
    if(_$_findViewCache == null) {
      _$_findViewCache = new HashMap();
    }

    View view = (View) _$_findViewCache.get(id);
    // A null result is stored too, but get then returns null again, so an id missing from the
    // layout is searched for on every call.
    if(view == null) {
      view = this.findViewById(id);
      _$_findViewCache.put(id, view);
    }

    return view;
  }
}
