/*
 * Subclass of SpeedCamManageFragment that supplies its collaborators and binds its views. In
 * onCreate it registers for view-change events and creates the report manager and menu helper
 * before the base onCreate runs. onViewCreated fires onViewChanged, which looks up every view
 * field and then calls restoreScrollPosition to set up the map; that order matters because the
 * setup uses both the views and mapManager. onDestroyView clears the view fields, but the managers
 * are kept for the life of the fragment.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.ActionMenuView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.managers.details.ReportManager;
import nl.talririx.managers.menu.ActionMenuHelperFactory;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpeedCamManageFragmentInjected extends SpeedCamManageFragment implements HasViews, OnViewChangedListener {

  private View contentView_;

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // Registration goes to this fragment's own notifier while it is swapped in; the previous
    // notifier is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    FragmentActivity activity = getActivity();
    // Created before super.onCreate and before any view exists, so it is ready for bindViews in
    // restoreScrollPosition.
    mapManager = new ReportManager(activity);
    settingsManager = ActionMenuHelperFactory.create(getActivity());
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Keeps the inflated layout so internalFindViewById can search it; there is no fallback
    // inflation here.
    return contentView_ = super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // The view fields are cleared after super.onDestroyView so base teardown can still use them;
    // mapManager and settingsManager are not touched.
    contentView_ = null;
    newButton = null;
    shadow = null;
    newSpeedcam = null;
    detailHeader = null;
    detailFooter = null;
    toolbarActionRight = null;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged((HasViews) this);
  }

  @Override
  public final <T extends View> T internalFindViewById(int id) {
    // Returns null when no view exists, before onCreateView or after onDestroyView.
    if (contentView_ == null) {
      return null;
    }
    return ((T) contentView_.findViewById(id));
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    newButton = ((TextView) hasViews.internalFindViewById(R.id.newButton));
    shadow = hasViews.internalFindViewById(R.id.shadow);
    newSpeedcam = ((LinearLayout) hasViews.internalFindViewById(R.id.newSpeedcam));
    detailHeader = ((LinearLayout) hasViews.internalFindViewById(R.id.detailHeader));
    detailFooter = ((LinearLayout) hasViews.internalFindViewById(R.id.detailFooter));
    toolbarActionRight = ((ActionMenuView) hasViews.internalFindViewById(R.id.toolbarActionRight));
    // Every field above must be assigned first, since map setup uses newSpeedcam, detailHeader,
    // detailFooter and newButton right away.
    restoreScrollPosition();
  }

  public static SpeedCamManageFragmentBuilder builder() {
    return new SpeedCamManageFragmentBuilder();
  }

}
