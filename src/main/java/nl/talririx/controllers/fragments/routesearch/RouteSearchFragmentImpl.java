/*
 * Concrete search fragment that supplies arguments, layout and view binding for
 * RouteSearchFragment. onCreate reads the builder's arguments and creates the destination store.
 * onCreateView inflates the layout, and onViewCreated fires the injection notifier, which calls
 * onViewChanged. onViewChanged looks up every view field and then runs setupSearchScreen.
 * onDestroyView drops the view references, and the next onViewCreated binds them again.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.destinations.DestinationStoreInstance;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.util.KeyboardUtils;
import nl.talririx.views.SearchLayout;
import nl.talririx.views.ShadowBarLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RouteSearchFragmentImpl extends RouteSearchFragment implements HasViews, OnViewChangedListener {
    private View rootView;
    /**
     * Registered with this fragment as its listener during onCreate and fired from onViewCreated.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This notifier is made current so the registration below attaches to it; the previous
        // notifier is restored at the end of onCreate.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        Bundle args = this.getArguments();
        // A field is overwritten only when its key is present, so missing arguments keep the
        // constructor defaults, for example openedFromActivity staying false.
        if (args != null) {
            if (args.containsKey("mOpenedFromActivity")) {
                this.openedFromActivity = args.getBoolean("mOpenedFromActivity");
            }
            if (args.containsKey("mDestinationGroup")) {
                this.destinationGroup = (DestinationType) args.getSerializable("mDestinationGroup");
            }
            if (args.containsKey("mSearchQuery")) {
                this.searchQuery = args.getString("mSearchQuery");
            }
        }
        // The store exists before any view callback, since setupSearchScreen builds the default
        // list from it.
        this.destinationStore = DestinationStoreInstance.create(this.getActivity());
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no root, so every lookup yields
        // null.
        if (this.rootView == null) {
            return null;
        }
        return this.rootView.findViewById(id);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass takes priority; the search layout is inflated only when none
        // is returned.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_route_search, container, false);
        }
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing these keeps no views alive past the view's lifetime; code that runs afterwards
        // sees null fields.
        this.rootView = null;
        this.searchLayout = null;
        this.shadowBar = null;
        this.resultsList = null;
        this.noResultsView = null;
        this.progressBar = null;
        this.noResultsLabel = null;
        this.homeWorkView = null;
        this.homeWorkImage = null;
        this.homeWorkTitle = null;
        this.homeWorkSubtitle = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.injectionHelper.notifyViewChanged((HasViews) this);
    }

    public static RouteSearchFragmentBuilder builder() {
        return new RouteSearchFragmentBuilder();
    }

    /**
     * Every field is assigned before setupSearchScreen, which reads them; an id missing from the
     * layout leaves its field null.
     */
    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.searchLayout = (SearchLayout) hasViews.internalFindViewById(R.id.txtSearch);
        this.shadowBar = (ShadowBarLayout) hasViews.internalFindViewById(R.id.customShadow);
        this.resultsList = (RecyclerView) hasViews.internalFindViewById(R.id.list);
        this.noResultsView = hasViews.internalFindViewById(R.id.viewNoResults);
        this.progressBar = (ProgressBar) hasViews.internalFindViewById(R.id.progressLoader);
        this.noResultsLabel = (TextView) hasViews.internalFindViewById(R.id.lblNoResults);
        this.homeWorkView = hasViews.internalFindViewById(R.id.viewHomeWork);
        this.homeWorkImage = (ImageView) hasViews.internalFindViewById(R.id.imgHomeWork);
        this.homeWorkTitle = (TextView) hasViews.internalFindViewById(R.id.lblHomeWorkTitle);
        this.homeWorkSubtitle = (TextView) hasViews.internalFindViewById(R.id.lblHomeWorkSubtitle);
        this.setupSearchScreen();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Close finishes the activity through closeSearch. Back hides the keyboard and hands over
        // to the activity's back handling. Both report the item as consumed.
        if (itemId == R.id.close) {
            this.closeSearch();
            return true;
        }
        if (itemId == R.id.back) {
            if (this.getActivity() != null) {
                KeyboardUtils.hideKeyboard(this.getActivity());
                this.getActivity().onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
