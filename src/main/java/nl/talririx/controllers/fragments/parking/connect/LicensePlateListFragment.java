/*
 * Shows the chosen customer as a header row above that customer's license plates, and starts a
 * parking session for the plate picked. Each redraw rebuilds every row from the public fields and
 * `selectedLicensePlate`. With no pick, every plate is DEFAULT; otherwise the picked plate is
 * LOADING and the rest FADE_OUT. A pick stores the plate on the hosting Parking4411ActivityOld and
 * asks Parking4411Service to start a session with the activity's location code, customer, plate
 * and current location. It then logs the plate's index. The session callback clears the selection,
 * then finishes the activity on success or redraws the list on failure.
 */
package nl.talririx.controllers.fragments.parking.connect;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import nl.talririx.adapter.items.Countable;
import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.controllers.activities.parking.touring.Parking4411ActivityOld;
import nl.talririx.controllers.list.ItemListAdapter;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.list.parking.ParkingLicensePlateListItem;
import nl.talririx.models.list.parking.SelectedParkingCustomerListItem;
import nl.talririx.models.types.TransitionState;
import nl.talririx.services.parking.Parking4411Service;
import nl.talririx.services.parking.model.common.Parking4411Customer;
import nl.talririx.services.parking.model.common.Parking4411LicensePlate;

public final class LicensePlateListFragment extends BaseFragment {
    /**
     * Shown in the header row together with currentParkingLocationCode; both are set from outside
     * before the view is created.
     */
    public Parking4411Customer currentCustomer;
    public String currentParkingLocationCode;
    private Parking4411LicensePlate selectedLicensePlate;
    /**
     * Must be non-null before onViewCreated, because refreshItems iterates it without a check.
     */
    public List<Parking4411LicensePlate> licensePlatesForCustomer;
    /**
     * Built once in the constructor, so the same adapter and click binder survive view recreation.
     */
    private final ItemListAdapter adapter;
    private HashMap _$_findViewCache;

    public LicensePlateListFragment() {
        ItemListAdapter adapter = new ItemListAdapter();
        adapter.setHighlight(false);
        adapter.setDecorated(false);
        adapter.setBinder(new LicensePlateListFragment.LicensePlateClickListener(this));
        this.adapter = adapter;

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is the RecyclerView itself, so onViewCreated casts it directly.
        return new RecyclerView(inflater.getContext());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(this.adapter);
        // Fills the list at once, so any selection made earlier is already drawn.
        this.refreshItems();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so findView cannot hand out views of the destroyed hierarchy.
        this.clearViewCache();
    }

    private final void refreshItems() {
        List items = new ArrayList();
        // The customer header is always the first item, ahead of every plate row.
        items.add(new SelectedParkingCustomerListItem(this.currentParkingLocationCode, this.currentCustomer));
        Parking4411LicensePlate selected = this.selectedLicensePlate;
        Iterable<Parking4411LicensePlate> plates = this.licensePlatesForCustomer;

        Iterator<Parking4411LicensePlate> iterator = plates.iterator();

        while(iterator.hasNext()) {
            Parking4411LicensePlate it = iterator.next();
            TransitionState state;
            // Example: plates P1, P2 with P2 selected give the header, then P1 FADE_OUT, then P2
            // LOADING.
            if (selected == null) {
                state = TransitionState.DEFAULT;
            } else if (Intrinsics.areEqual(selected, it)) {
                state = TransitionState.LOADING;
            } else {
                state = TransitionState.FADE_OUT;
            }

            items.add(new ParkingLicensePlateListItem(it, state));
        }

        this.adapter.replaceItems(items);
    }

    public static final void onLicensePlatePicked(LicensePlateListFragment fragment, Parking4411LicensePlate licensePlate) {
        // The selection is stored and drawn before the session request, so the picked row shows
        // LOADING at once.
        fragment.selectedLicensePlate = licensePlate;
        fragment.refreshItems();
        FragmentActivity activity = fragment.getActivity();
        Parking4411ActivityOld parkingActivity;
        if (activity instanceof Parking4411ActivityOld) {
            parkingActivity = (Parking4411ActivityOld)activity;
        } else {
            parkingActivity = null;
        }

        if (parkingActivity != null) {
            kotlin.jvm.functions.Function1<Boolean, Unit> callback = new LicensePlateListFragment.LicensePlateSelectCallback(parkingActivity, fragment, licensePlate);
            // Start a parking session once location code, customer and license plate are known
            parkingActivity.selectedLicensePlate = licensePlate;
            // Reading the field back means the session uses the plate the activity now holds,
            // which is null only if a null plate was picked.
            Parking4411LicensePlate plate = parkingActivity.selectedLicensePlate;
            if (plate != null) {
                // statusMessage serves as the location code. If it, the plate or the activity's
                // selected customer is null, no session starts and the rows keep their LOADING and
                // FADE_OUT states.
                String locationCode = parkingActivity.statusMessage;
                if (locationCode != null) {
                    Parking4411Customer customer = parkingActivity.selectedCustomer;
                    if (customer != null) {
                        Parking4411Service.Companion.getInstance(parkingActivity)
                                .startParkingSession(locationCode, customer, plate, parkingActivity.currentLocation, callback);
                    }
                }
            }
        }

        AnalyticsParam[] params = new AnalyticsParam[1];
        // indexOf gives -1 for a plate not in the list, and that is logged as "-1".
        String index = String.valueOf(fragment.licensePlatesForCustomer.indexOf(licensePlate));

        params[0] = new AnalyticsParam("index", index);
        AnalyticsKt.logEventWithParams("parking4411 - picked licenseplate", params);
    }

    @Override
    public final View findView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A cached null is not reused: it falls through to findViewById again on the next call.
        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Returns null while the fragment has no view, without caching anything.
                return null;
            }

            view = root.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    public static final void clearSelectedLicensePlate(LicensePlateListFragment fragment) {
        fragment.selectedLicensePlate = null;
    }

    public static final void refreshItems(LicensePlateListFragment fragment) {
        fragment.refreshItems();
    }

    /**
     * Receives clicks from the adapter; the header row and any other non-plate item are ignored.
     */
    static final class LicensePlateClickListener<T extends Countable> implements ItemClickListener<Countable> {
        final LicensePlateListFragment fragment;

        @Override
        public final void onListItemClicked(Countable clicked) {
            ParkingLicensePlateListItem item = (ParkingLicensePlateListItem)(!(clicked instanceof ParkingLicensePlateListItem)?null:clicked);
            if(item != null) {
                LicensePlateListFragment.onLicensePlatePicked(this.fragment, item.licensePlate);
            }

        }

        LicensePlateClickListener(LicensePlateListFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Handles the Boolean outcome of startParkingSession. The selection is cleared first. On true
     * the whole activity is finished; on false the list is redrawn so every plate returns to
     * DEFAULT.
     */
    static final class LicensePlateSelectCallback extends Lambda implements kotlin.jvm.functions.Function1 {
        final Parking4411ActivityOld activity;
        final LicensePlateListFragment fragment;
        final Parking4411LicensePlate licensePlate;

        @Override
        public final Object invoke(Object result) {
            boolean success = (Boolean)result;
            LicensePlateListFragment.clearSelectedLicensePlate(this.fragment);
            if(success) {
                this.activity.finish();
            } else {
                LicensePlateListFragment.refreshItems(this.fragment);
            }

            return Unit.INSTANCE;
        }

        LicensePlateSelectCallback(Parking4411ActivityOld activity, LicensePlateListFragment fragment, Parking4411LicensePlate licensePlate) {
            super(1);
            this.activity = activity;
            this.fragment = fragment;
            this.licensePlate = licensePlate;
        }

    }
}
