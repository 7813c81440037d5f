/*
 * Concrete dashboard fragment that connects BaseDashboardFragment to its layout through the
 * androidannotations view notifier. onCreate installs the fragment's own OnViewChangedNotifier,
 * registers itself, and fills reportSource and presenter from the activity before restoring the
 * previous notifier. onCreateView inflates fragment_dashboard unless the superclass already
 * returned a view. onViewCreated then fires the notifier, so onViewChanged looks up smileyView and
 * ptrFrame and calls initRefresh. onDestroyView drops the view references.
 */
package nl.talririx.controllers.fragments.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.app.AppContextSingleton;
import nl.talririx.destinations.DestinationStoreInstance;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DashboardFragment extends BaseDashboardFragment implements HasViews, OnViewChangedListener {
  private View rootView;

  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current. The registration below lands in
    // viewInjector, and the previous notifier is restored at the end so other components are
    // unaffected.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Both fields are set before super.onCreate, so they are available to the base class from that
    // point on.
    reportSource = DestinationStoreInstance.create(this.getActivity());
    presenter = AppContextSingleton.getInstance(this.getActivity());
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public final <T extends View> T internalFindViewById(int id) {
    if (rootView == null) {
      // Returns null before onCreateView and after onDestroyView.
      return null;
    }
    return rootView.findViewById(id);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
    }
    return rootView;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    rootView = null;
    // This retained fragment outlives its views, so the references are cleared. resetSmiley checks
    // for null for this reason.
    this.smileyView = null;
    this.pullToRefresh = null;
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Calls onViewChanged on this fragment, the listener registered in onCreate.
    viewInjector.notifyViewChanged(this);
  }

  public static DashboardFragmentBuilder builder() {
    return new DashboardFragmentBuilder();
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    smileyView = hasViews.internalFindViewById(R.id.smileyView);
    pullToRefresh = hasViews.internalFindViewById(R.id.ptrFrame);
    // initRefresh dereferences both smileyView and pullToRefresh, so it must run after both
    // lookups.
    initRefresh();
  }
}
