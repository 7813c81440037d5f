/*
 * Shows a tappable list of parking customers and starts loading license plates for the one picked.
 * Each redraw rebuilds every row from `customers` and `selectedCustomer`. With nothing picked, all
 * rows are DEFAULT; otherwise the picked row is LOADING and the rest FADE_OUT. A pick sets the
 * selection, redraws, and hands the customer and a callback to the hosting Parking4411ActivityOld,
 * then logs the row index. The callback clears the selection and redraws only when the load
 * reports false.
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
import nl.talririx.models.list.parking.ParkingCustomerListItem;
import nl.talririx.models.types.TransitionState;
import nl.talririx.services.parking.model.common.Parking4411Customer;

public final class CustomerListFragment extends BaseFragment {
    /**
     * Built once in the constructor, so the same adapter and click binder are reattached each time
     * the view is recreated.
     */
    private final ItemListAdapter adapter;
    private Parking4411Customer selectedCustomer;
    /**
     * Must be assigned before onViewCreated, because refreshItems iterates it without a null
     * check.
     */
    public List<Parking4411Customer> customers;
    /**
     * Lazily created cache of views by id, emptied in onDestroyView.
     */
    private HashMap _$_findViewCache;

    public CustomerListFragment() {
        ItemListAdapter adapter = new ItemListAdapter();
        adapter.setDecorated(false);
        adapter.setHighlight(false);
        adapter.setBinder(new CustomerListFragment.CustomerClickListener(this));
        this.adapter = adapter;

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is the RecyclerView itself, which lets onViewCreated cast it directly.
        return new RecyclerView(inflater.getContext());
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(this.adapter);
        // Fills the list right away, so rows reflect any selection made before the view existed.
        this.refreshItems();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so findView cannot return views from the destroyed hierarchy.
        this.clearViewCache();
    }

    /**
     * Example: customers A, B, C with B selected give rows A FADE_OUT, B LOADING, C FADE_OUT.
     * Intrinsics.areEqual compares with equals.
     */
    private final void refreshItems() {
        List items = new ArrayList();
        Parking4411Customer selected = this.selectedCustomer;
        Iterable<Parking4411Customer> customerList = this.customers;

        Iterator<Parking4411Customer> iterator = customerList.iterator();

        while (iterator.hasNext()) {
            Parking4411Customer it = iterator.next();
            TransitionState state;
            if (selected == null) {
                state = TransitionState.DEFAULT;
            } else if (Intrinsics.areEqual(selected, it)) {
                state = TransitionState.LOADING;
            } else {
                state = TransitionState.FADE_OUT;
            }

            items.add(new ParkingCustomerListItem(it, state));
        }

        this.adapter.replaceItems(items);
    }

    /**
     * The selection is stored and drawn before the load starts, so the picked row shows LOADING at
     * once. If the activity is not a Parking4411ActivityOld, no load runs and the selection stays
     * set until clearSelectedCustomer is called.
     */
    public static final void onCustomerPicked(CustomerListFragment fragment, Parking4411Customer customer) {
        fragment.selectedCustomer = customer;
        fragment.refreshItems();
        FragmentActivity activity = fragment.getActivity();
        Parking4411ActivityOld parkingActivity;
        if (activity instanceof Parking4411ActivityOld) {
            parkingActivity = (Parking4411ActivityOld) activity;
        } else {
            parkingActivity = null;
        }

        if (parkingActivity != null) {
            parkingActivity.loadLicensePlates(customer, new CustomerSelectCallback(fragment, customer));
        }

        AnalyticsParam[] params = new AnalyticsParam[1];
        // indexOf yields -1 when the customer is not in the list, and that is logged as "-1".
        String index = String.valueOf(fragment.customers.indexOf(customer));

        params[0] = new AnalyticsParam("index", index);
        AnalyticsKt.logEventWithParams("parking4411 - picked account", params);
    }

    @Override
    public final View findView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A missing entry and a cached null both fall through to findViewById, so null results are
        // looked up again on the next call.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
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

    public static final void clearSelectedCustomer(CustomerListFragment fragment) {
        fragment.selectedCustomer = null;
    }

    public static final void refreshItems(CustomerListFragment fragment) {
        fragment.refreshItems();
    }

    /**
     * Receives clicks from the adapter and ignores any item that is not a customer row.
     */
    static final class CustomerClickListener<T extends Countable> implements ItemClickListener<Countable> {
        final CustomerListFragment fragment;

        @Override
        public final void onListItemClicked(Countable clicked) {
            ParkingCustomerListItem item = (ParkingCustomerListItem) (!(clicked instanceof ParkingCustomerListItem)
                    ? null
                    : clicked);
            if (item != null) {
                CustomerListFragment.onCustomerPicked(this.fragment, item.customer);
            }

        }

        CustomerClickListener(CustomerListFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Receives the Boolean result of loadLicensePlates. The selection is cleared either way. On
     * false the list is redrawn so every row returns to DEFAULT; on true no redraw happens here.
     */
    static final class CustomerSelectCallback extends Lambda implements kotlin.jvm.functions.Function1 {
        final CustomerListFragment fragment;
        final Parking4411Customer customer;

        @Override
        public final Object invoke(Object result) {
            boolean accountsLoaded = (Boolean) result;
            CustomerListFragment.clearSelectedCustomer(this.fragment);
            if (!accountsLoaded) {
                CustomerListFragment.refreshItems(this.fragment);
            }

            return Unit.INSTANCE;
        }

        CustomerSelectCallback(CustomerListFragment fragment, Parking4411Customer customer) {
            super(1);
            this.fragment = fragment;
            this.customer = customer;
        }

    }
}
