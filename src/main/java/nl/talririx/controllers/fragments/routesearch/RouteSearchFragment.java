/*
 * Destination search screen for route planning. With an empty query it lists a default set: the
 * next calendar event, home and work rows, then any stored other destinations under a
 * recent-searches header. Typed text starts an address search whose asynchronous results replace
 * the list, or it shows a no-results view. Picking an item stores it and opens a
 * RouteSelectFragment. When destinationGroup is HOME or WORK, the screen instead picks that
 * address and shows a shortcut panel. The view fields must be bound before setupSearchScreen runs;
 * that method wires the search layout to onValueSelected, the mic button to speech input, and the
 * adapter's clicks to onListItemClicked.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import be.landeto.touringmobilis.R;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import nl.talririx.adapter.items.Countable;
import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.widget.holder.ValueListener;
import nl.talririx.controllers.activities.route.RouteActivity;
import nl.talririx.controllers.list.ItemListAdapter;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.calendar.CalendarReader;
import nl.talririx.destinations.DestinationStore;
import nl.talririx.fmcore.permission.PermissionRequester;
import nl.talririx.fmcore.util.OrientationUtils;
import nl.talririx.managers.geocoding.AddressSearch;
import nl.talririx.managers.speech.CaughtTextUpdater;
import nl.talririx.managers.speech.SpeechOverlayStarter;
import nl.talririx.managers.speech.SpeechResultHandler;
import nl.talririx.managers.speech.SpeechResultListener;
import nl.talririx.managers.speech.SpeechSession;
import nl.talririx.models.data.calendar.AppCalendarEvent;
import nl.talririx.models.data.destination.CalendarDestination;
import nl.talririx.models.data.destination.DestinationItem;
import nl.talririx.models.data.destination.DestinationType;
import nl.talririx.models.list.destination.DestinationList;
import nl.talririx.models.items.recent.RecentSearchesItem;
import nl.talririx.models.types.HintType;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.KeyboardUtils;
import nl.talririx.util.RecyclerViewUtils;
import nl.talririx.util.RoutePlannerWidgetUpdater;
import nl.talririx.views.ActionItem;
import nl.talririx.views.Mode;
import nl.talririx.views.SearchLayout;
import nl.talririx.views.ShadowBarLayout;

public class RouteSearchFragment extends BaseFragment implements ItemClickListener, ValueListener {
    /**
     * When this is false and destinationGroup is set, the toolbar gets a back menu; otherwise it
     * gets a close menu.
     */
    protected boolean openedFromActivity;
    /**
     * Null for an ordinary search; HOME or WORK switches to address-picking mode, and a picked
     * item's type is overwritten with it.
     */
    protected DestinationType destinationGroup;
    /**
     * Initial text, applied once by setupSearchScreen, which also runs the search for it.
     */
    protected String searchQuery;
    protected SearchLayout searchLayout;
    protected ShadowBarLayout shadowBar;
    protected RecyclerView resultsList;
    protected View noResultsView;
    protected ProgressBar progressBar;
    protected TextView noResultsLabel;
    protected View homeWorkView;
    protected ImageView homeWorkImage;
    protected TextView homeWorkTitle;
    protected TextView homeWorkSubtitle;
    /**
     * Must be assigned before setupSearchScreen or any list building, since almost every path
     * reads from or writes to it.
     */
    public DestinationStore destinationStore;
    /**
     * Set by casting the host activity in setupSearchScreen; the toolbar and the delete dialog
     * depend on it.
     */
    private RouteActivity routeActivity;
    private ItemListAdapter resultsAdapter;
    /**
     * True while the adapter shows search results, so a new keystroke keeps the old results on
     * screen until the new ones arrive instead of blanking the list.
     */
    private boolean hasResults;
    /**
     * Blocks re-entrant clicks; every exit path that follows setting it resets it.
     */
    private boolean itemClickInProgress;
    public RouteSearchFragment() {
        this.openedFromActivity = false;
        this.resultsAdapter = new ItemListAdapter();
        this.hasResults = false;
        this.itemClickInProgress = false;
    }

    /**
     * An empty query restores the default list, or the shortcut panel in group mode, and resets
     * hasResults. Otherwise the home/work panel is hidden, the list is cleared only if it holds no
     * results, and an address search runs. Example: "ab" searches silently, but "abc" also queues
     * the loading spinner.
     */
    @Override
    public final void onValueSelected(String query) {
        if (query.length() == 0) {
            this.noResultsView.setVisibility(View.GONE);
            this.homeWorkView.setVisibility(View.GONE);

            if (this.destinationGroup != null) {
                this.showHomeWorkShortcut();
            } else {
                this.resultsAdapter.setItems(this.buildDestinationList());
            }

            this.hasResults = false;
            return;
        }

        if (this.homeWorkView != null) {
            this.homeWorkView.setVisibility(View.GONE);
        }

        if (!this.hasResults) {
            this.resultsAdapter.setItems(new ArrayList());
        }

        if (query.length() > 2) {
            // The spinner is posted rather than shown directly; showNoResults checks the adapter
            // count when it runs, so a list that is already filled keeps it hidden.
            new Handler(Looper.getMainLooper()).post(() -> this.showNoResults());
        }

        if (this.getContext() != null) {
            // The callback can arrive after the fragment is detached, which is why
            // showSearchResults checks isAdded.
            AddressSearch.search(this.getContext(), query, results -> this.showSearchResults(results));
        }
    }

    /**
     * The loading state: progress bar visible, label invisible but still taking up space; it is
     * shown only while the list is empty.
     */
    private void showNoResults() {
        if (this.isAdded() && this.resultsAdapter.getItemCount() == 0) {
            this.noResultsView.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.VISIBLE);
            this.noResultsLabel.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A non-empty result list replaces the adapter items and sets hasResults. A null or empty
     * result empties the list and shows the no-results label without the spinner.
     */
    private Unit showSearchResults(List results) {
        if (this.isAdded()) {
            if (results != null && results.size() > 0) {
                if (this.noResultsView != null) {
                    this.noResultsView.setVisibility(View.GONE);
                }

                if (this.homeWorkView != null) {
                    this.homeWorkView.setVisibility(View.GONE);
                }

                this.resultsAdapter.setItems(results);
                this.hasResults = true;
            } else {
                this.resultsAdapter.setItems(new ArrayList());
                this.noResultsView.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.INVISIBLE);
                this.noResultsLabel.setVisibility(View.VISIBLE);
                this.hasResults = false;
            }
        }
        return null;
    }

    /**
     * Calendar events copy their location name into the search field. Destination items are either
     * stored and routed, or, for home and work, opened directly in RouteSelectFragment. Early
     * returns ignore clicks while detached or while another click is in progress.
     */
    @Override
    public void onListItemClicked(Countable item) {
        if (!this.isAdded()) {
            return;
        }
        if (this.itemClickInProgress) {
            return;
        }
        this.itemClickInProgress = true;
        if (item instanceof CalendarDestination) {
            String locationName = ((CalendarDestination) item).event.locationName;
            if (this.searchLayout != null && this.searchLayout.searchText != null) {
                this.searchLayout.searchText.setText(locationName);
                KeyboardUtils.closeKeyboard(this.searchLayout.searchText);
            }
        }

        if (item instanceof DestinationItem) {
            if (this.searchLayout != null && this.searchLayout.searchText != null) {
                KeyboardUtils.closeKeyboard(this.searchLayout.searchText);
            }
            DestinationItem destinationItem = (DestinationItem) item;
            // Disabled items only show a generic error; the guard is reset here because this
            // return skips the reset at the end.
            if (!destinationItem.enabled) {
                Toast.makeText(this.getContext(), this.getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
                this.itemClickInProgress = false;
                return;
            }

            // Home and work rows are never restamped or re-saved here; only other destinations go
            // through the store.
            if (!destinationItem.type.equals(DestinationType.HOME) && !destinationItem.type.equals(DestinationType.WORK)) {
                // The stored copy is preferred so its saved fields survive; the clicked item is
                // used if the id is not found.
                DestinationItem newItem = this.destinationStore.getDestinationById(destinationItem.getId());
                if (newItem != null) {
                    destinationItem = newItem;
                }

                destinationItem.timestamp = System.currentTimeMillis();
                destinationItem.recent = true;
                // In picking mode the chosen address is retyped as the home or work destination
                // before saving, and the route planner widgets get the new value.
                if (this.destinationGroup != null) {
                    destinationItem.type = this.destinationGroup;
                    RoutePlannerWidgetUpdater.updateRoutePlannerWidgets(this.getContext(), destinationItem);
                }

                this.destinationStore.saveDestination(destinationItem);
                this.selectDestination(destinationItem);
            } else if (destinationItem.archived) {
                if (this.searchLayout != null && this.searchLayout.searchText != null) {
                    KeyboardUtils.closeKeyboard(this.searchLayout.searchText);
                }
                RouteSelectFragment routeSelectFragment = new RouteSelectFragment();
                routeSelectFragment.destinationItem = destinationItem;
                this.replaceFragment(routeSelectFragment, true, false, false);
            } else {
                RouteSelectFragment routeSelectFragment = new RouteSelectFragment();
                routeSelectFragment.destinationItem = destinationItem;
                routeSelectFragment.hasBackMenu = true;
                this.replaceFragment(routeSelectFragment, true, false, false);
            }
        }

        // Reached after every branch except the disabled-item return, so later clicks are handled
        // again.
        this.itemClickInProgress = false;
    }

    @Override
    public void onPause() {
        if (this.getActivity() != null) {
            KeyboardUtils.hideKeyboard(this.getActivity());
        }

        super.onPause();
    }

    /**
     * Ends the search by finishing the host activity; the hint is cleared first, and the keyboard
     * is hidden only if an activity is attached.
     */
    protected final void closeSearch() {
        this.searchLayout.setHintType(HintType.NONE);
        if (this.getActivity() != null) {
            KeyboardUtils.hideKeyboard(this.getActivity());
            this.getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * createSpeechRecognizer is used both as the attachment check and to build the session. The
     * session's recognizer gets a listener that combines a SpeechResultHandler and a
     * CaughtTextUpdater, and the RECORD_AUDIO request is given a SpeechOverlayStarter as its
     * callback.
     */
    private void startVoiceSearch(View view) {
        KeyboardUtils.hideKeyboard((View) this.searchLayout.searchText);
        if (this.createSpeechRecognizer() != null) {
            SpeechSession speechSession = this.createSpeechRecognizer();
            speechSession.recognizer.setRecognitionListener(new SpeechResultListener(
                    new SpeechResultHandler(speechSession),
                    new CaughtTextUpdater(speechSession)));
            PermissionRequester.requestPermissions(speechSession.activity, new String[]{"android.permission.RECORD_AUDIO"},
                    new SpeechOverlayStarter(speechSession));
        }
    }

    /**
     * Returns null when detached; otherwise the session reports its outcome to onSpeechResult.
     */
    private SpeechSession createSpeechRecognizer() {
        if (this.getActivity() != null) {
            return new SpeechSession(this.getActivity(), (success, text) -> this.onSpeechResult(success, text));
        }
        return null;
    }

    /**
     * success is unboxed, so it must not be null. Recognized text is written into the search field
     * with the icon switched to clear mode, and otherwise a toast reports that no speech was
     * recognized.
     */
    private Unit onSpeechResult(Boolean success, String text) {
        if (success) {
            if (this.searchLayout != null) {
                this.searchLayout.setIconMode(Mode.CLEAR);
                this.searchLayout.searchText.setText(text);
            }
        } else if (this.getActivity() != null) {
            Toast.makeText(this.getActivity(), this.getString(R.string.no_speech_recognized), Toast.LENGTH_LONG).show();
        }
        return Unit.INSTANCE;
    }

    /**
     * Opens route selection with a back menu. searchLayout must still be bound, because the
     * keyboard is closed through its text field after the replacement.
     */
    private void selectDestination(DestinationItem destination) {
        RouteSelectFragment routeSelectFragment = new RouteSelectFragment();
        routeSelectFragment.destinationItem = destination;
        routeSelectFragment.hasBackMenu = true;
        this.replaceFragment(routeSelectFragment, true, false, false);
        KeyboardUtils.closeKeyboard(this.searchLayout.searchText);
    }

    /**
     * Sets shadow style 1 once the list is scrolled away from the top and 0 at the top. It returns
     * false so the touch still reaches the list for scrolling.
     */
    private boolean onListTouched(View view, MotionEvent event) {
        if (this.shadowBar != null) {
            if (RecyclerViewUtils.isNotAtTop(this.resultsList)) {
                this.shadowBar.setShadowStyle(1);
            } else {
                this.shadowBar.setShadowStyle(0);
            }
        }

        return false;
    }

    /**
     * Empties the list and shows the home/work panel, taking focus for the search field only in
     * portrait. Only WORK changes the panel's image and texts; for HOME the layout's own content
     * stays.
     */
    private void showHomeWorkShortcut() {
        this.resultsAdapter.setItems(new ArrayList());
        this.noResultsView.setVisibility(View.GONE);
        this.homeWorkView.setVisibility(View.VISIBLE);
        if (OrientationUtils.isPortrait(this.getContext())) {
            this.searchLayout.searchText.requestFocus();
        }

        if (this.destinationGroup == DestinationType.WORK) {
            this.homeWorkImage.setImageDrawable(this.getResources().getDrawable(R.drawable.routes_icon_werk));
            this.homeWorkTitle.setText(this.getString(R.string.common_to_work));
            this.homeWorkSubtitle.setText(this.getString(R.string.route_add_work));
        }
    }

    /**
     * Order: next event from the linked calendars if there is one, home row, work row, then the
     * header and the stored other destinations only when there are any. Example: with no event and
     * no stored destinations the list has exactly two entries.
     */
    private List<Countable> buildDestinationList() {
        List<Countable> destinations = new ArrayList<>();
        DestinationList allDestinations = this.destinationStore.getOtherDestinations();
        // Run by the recent-searches header to offer deleting the recents.
        Runnable recentsAction = () -> this.postDeleteRecentsDialog();
        Set<String> linkedCalendars = AppPreferences.getStringSet(this.getContext(), AppPreferences.linkedCalendars);
        AppCalendarEvent appCalendarEvent = CalendarReader.getNextEvent(this.getContext(), linkedCalendars);
        if (appCalendarEvent != null) {
            destinations.add(new CalendarDestination(appCalendarEvent));
        }

        destinations.add(this.buildHomeWorkRow(DestinationType.HOME));
        destinations.add(this.buildHomeWorkRow(DestinationType.WORK));
        if (allDestinations.size() > 0) {
            destinations.add(new RecentSearchesItem(recentsAction));
            destinations.addAll(allDestinations);
        }

        return destinations;
    }

    private void postDeleteRecentsDialog() {
        // Posting to the main looper shows the dialog on the UI thread whichever thread runs the
        // header action.
        new Handler(Looper.getMainLooper()).post(() -> this.showDeleteRecentsDialog());
    }

    /**
     * Yes deletes the recents; No cancels the dialog. It uses routeActivity as its context, so
     * setupSearchScreen must already have run.
     */
    private void showDeleteRecentsDialog() {
        new TextInputDialogBuilder(this.routeActivity, R.style.Theme_Default_Dialog_Alert)
                .setTitle(this.getString(R.string.action_delete)).setMessage(this.getString(R.string.route_delete_recents))
                .setPositiveButton(this.getString(R.string.action_yes), (dialog, which) -> this.deleteRecentDestinations(dialog, which))
                .setNegativeButton(this.getString(R.string.action_no), (dialog, which) -> cancelDialog(dialog, which)).setCancelable(true).show();
    }

    /**
     * Rebuilds the stored list without plain recents, writes it back, and refreshes the default
     * list. Example: an OTHER entry that is recent but a favorite is kept; the same entry without
     * the favorite flag is dropped.
     */
    private void deleteRecentDestinations(DialogInterface dialog, int which) {
        DestinationStore store = this.destinationStore;
        DestinationList loadedDestinations = store.loadDestinations();
        DestinationList allDestinations = new DestinationList();
        for (DestinationItem destination : loadedDestinations) {
            // Plain recent searches are dropped; home, work and favorites are kept
            if (destination.type == DestinationType.OTHER && destination.recent && !destination.favorite) {
                continue;
            }
            allDestinations.add(destination);
        }
        // The filtered list replaces what was stored under this key in the store's preferences.
        allDestinations.saveToPreferences(store.preferences, "pref_destination_items");
        this.resultsAdapter.setItems(this.buildDestinationList());
    }

    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Takes the first stored destination of the type, so that list must be non-empty. A
     * non-archived destination gives a titled row that selects it. An archived one gives an
     * add-address row that opens a picking search, or null in picking mode.
     */
    private ActionItem buildHomeWorkRow(DestinationType type) {
        DestinationItem destination = this.destinationStore.getHomeOrWorkDestinations(type).get(0);
        int icon;
        // Any type other than HOME gets the work icon.
        if (type == DestinationType.HOME) {
            icon = R.drawable.routes_icon_thuis;
        } else {
            icon = R.drawable.routes_icon_werk;
        }
        ActionItem result;
        if (!destination.archived) {
            String title = this.getString(type == DestinationType.HOME ? R.string.common_home : R.string.common_work);
            String subtitle = destination.getLabel();
            result = new ActionItem(title, subtitle, icon, view -> this.onDestinationClicked(destination, view));
        } else {
            if (this.destinationGroup != null) {
                return null;
            }

            String title = this.getString(type == DestinationType.HOME
                    ? R.string.route_add_home_address : R.string.route_add_work_address);
            String address = destination.address;
            result = new ActionItem(title, address, icon, view -> this.onAddHomeWorkClicked(type, view));
        }

        return result;
    }

    private void onDestinationClicked(DestinationItem destination, View view) {
        this.selectDestination(destination);
    }

    /**
     * Pushes a new search fragment in picking mode for this type. openedFromActivity is false, so
     * it shows a back menu, and the back stack entry brings the user back here. The commit is
     * allowed even after state has been saved.
     */
    private void onAddHomeWorkClicked(DestinationType type, View view) {
        if (this.getActivity() != null) {
            this.getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_left,
                            R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right)
                    .replace(R.id.fragmentContainer, new RouteSearchFragmentBuilder().setDestinationGroup(type).setOpenedFromActivity(false).build())
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The view fields must be bound before this runs; the host must be a RouteActivity or the cast
     * fails. It sets the toolbar title and the hint per mode, applies the initial query, then
     * attaches the adapter and listeners and loads the default list only while the fragment is
     * added.
     */
    protected final void setupSearchScreen() {
        this.routeActivity = (RouteActivity) this.getActivity();
        this.searchLayout.textListener = this;
        if (this.destinationGroup != null) {
            if (this.destinationGroup == DestinationType.HOME) {
                this.routeActivity.getToolbar().setTitle(this.getString(R.string.home_address_search_title));
                this.searchLayout.setHintType(HintType.HOME);
            } else if (this.destinationGroup == DestinationType.WORK) {
                this.routeActivity.getToolbar().setTitle(this.getString(R.string.work_address_search_title));
                this.searchLayout.setHintType(HintType.WORK);
            }
        } else {
            this.routeActivity.getToolbar().setTitle(this.getString(R.string.activity_route_search_title));
            this.searchLayout.setHintType(HintType.ROUTE);
        }

        this.routeActivity.getToolbar().clearRightIcons();
        this.routeActivity.getToolbar().setFragment(this);
        // A back arrow is shown only for a picking search pushed from inside this screen;
        // otherwise the screen offers close, which finishes the activity.
        if (this.destinationGroup != null && !this.openedFromActivity) {
            this.routeActivity.getToolbar().inflateLeftMenu(R.menu.a_menu_back);
        } else {
            this.routeActivity.getToolbar().inflateLeftMenu(R.menu.menu_close);
        }

        if (this.searchQuery != null) {
            this.searchLayout.searchText.setText(this.searchQuery);
            // Puts the cursor after the initial text before searching for it.
            this.searchLayout.searchText.setSelection(this.searchQuery.length());
            this.onValueSelected(this.searchQuery);
        }

        this.searchLayout.micButton.setOnClickListener(view -> this.startVoiceSearch(view));
        if (this.isAdded()) {
            // Clicks on adapter items come back to this fragment through its ItemClickListener
            // side.
            this.resultsAdapter.binder = this;
            this.resultsAdapter.setHighlight(true);
            // Applies the same shadow rule as onListTouched, so the shadow follows both flings and
            // touches.
            this.resultsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (shadowBar != null) {
                        shadowBar.setShadowStyle(RecyclerViewUtils.isNotAtTop(recyclerView) ? 1 : 0);
                    }
                }
            });
            this.resultsList.setAdapter(this.resultsAdapter);
            this.resultsList.setLayoutManager(new LinearLayoutManager(this.getContext()));
            if (this.shadowBar != null) {
                this.shadowBar.setShadowStyle(0);
            }

            this.resultsList.setOnTouchListener((view, event) -> this.onListTouched(view, event));
            ArrayList items = new ArrayList<>(this.buildDestinationList());
            this.resultsAdapter.setItems(items);
            // In picking mode the default list just loaded is replaced at once by the shortcut
            // panel.
            if (this.destinationGroup != null) {
                this.showHomeWorkShortcut();
            }
        }
    }

    /**
     * Empty, because the toolbar title is set directly in setupSearchScreen.
     */
    @Override
    public final String getTitle() {
        return "";
    }
}
