/*
 * Handles the result of the first history load for ParkingHistoryFragment and picks one of four
 * outcomes. While the fragment is added, it first hides the loader. A status that is neither OK
 * nor INVALID_TOKEN shows an error dialog, whose callback pops the back stack. INVALID_TOKEN pops
 * the back stack at once, with no dialog. An OK result with empty content shows the empty-history
 * text, and an OK result with items fills the adapter and shows the list. Results that arrive
 * after the fragment is detached are dropped.
 */
package nl.talririx.controllers.fragments.parking;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import be.landeto.touringmobilis.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.parking.Parking4411Activity;
import nl.talririx.controllers.dialogs.parking.ParkingErrorDialog;
import nl.talririx.models.data.parking.Parking4411Result;
import nl.talririx.models.types.ApiResponseCode;
import nl.talririx.views.nightmode.NightmodeTextView;

final class HistoryLoadCallback extends Lambda implements Function1 {

    final ParkingHistoryFragment fragment;
    final Context context;

    @Override
    public Object invoke(Object param) {
        Parking4411Result result = (Parking4411Result) param;
        Intrinsics.checkParameterIsNotNull(result, "it");
        // Without this guard a late result could reach findView after the view is gone, where
        // findView returns null.
        if (this.fragment.isAdded()) {
            LinearLayout loaderLayout = (LinearLayout) this.fragment.findView(ViewIds.loaderLayout);
            Intrinsics.checkExpressionValueIsNotNull(loaderLayout, "loaderLayout");
            loaderLayout.setVisibility(View.GONE);
            if (result.responseStatus != ApiResponseCode.OK) {
                if (result.responseStatus != ApiResponseCode.INVALID_TOKEN) {
                    (new ParkingErrorDialog(this.context, R.string.unfortunately_common, R.string.parking_4411_error_load_history, false, new HistoryErrorDialogCallback(this), 24)).show();
                } else {
                    FragmentActivity activity = this.fragment.getActivity();
                    Parking4411Activity parkingActivity = (Parking4411Activity) (!(activity instanceof Parking4411Activity) ? null
                            : activity);
                    if (parkingActivity != null) {
                        FragmentManager supportFragmentManager = parkingActivity.getSupportFragmentManager();
                        if (supportFragmentManager != null) {
                            supportFragmentManager.popBackStack();
                        }
                    }
                }
            } else if (((List) result.content).isEmpty()) {
                NightmodeTextView emptyHistoryTv = (NightmodeTextView) this.fragment.findView(ViewIds.emptyHistoryTv);
                Intrinsics.checkExpressionValueIsNotNull(emptyHistoryTv, "emptyHistoryTv");
                emptyHistoryTv.setVisibility(View.VISIBLE);
            } else {
                // Replaces the adapter content with items built from this result; only this branch
                // makes the list visible.
                ParkingHistoryFragment.getAdapter(this.fragment).replaceItems(ParkingHistoryFragment.buildItems(this.fragment, result));
                RecyclerView recyclerView = (RecyclerView) this.fragment.findView(ViewIds.parkingHistoryRecyclerView);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
                recyclerView.setVisibility(View.VISIBLE);
            }
        }

        return Unit.INSTANCE;
    }

    HistoryLoadCallback(ParkingHistoryFragment fragment, Context context) {
        super(1);
        this.fragment = fragment;
        this.context = context;
    }
}
