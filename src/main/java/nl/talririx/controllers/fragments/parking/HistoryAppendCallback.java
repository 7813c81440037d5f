/*
 * Handles the result of loading a further history page. When the fragment is still added and the
 * response is OK, it replaces the adapter's items with ones built from the result and reports an
 * inserted range. Any other status, or a detached fragment, leaves the list as it is.
 */
package nl.talririx.controllers.fragments.parking;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.models.data.parking.Parking4411Result;
import nl.talririx.models.types.ApiResponseCode;

final class HistoryAppendCallback extends Lambda implements Function1 {

    final ParkingHistoryFragment fragment;

    @Override
    public Object invoke(Object param) {
        Parking4411Result result = (Parking4411Result) param;
        Intrinsics.checkParameterIsNotNull(result, "it");
        if (fragment.isAdded() && result.responseStatus == ApiResponseCode.OK) {
            List listItems = ParkingHistoryFragment.getAdapter(fragment).items;
            Intrinsics.checkExpressionValueIsNotNull(listItems, "recyclerViewAdapter.items");
            List previousItems = listItems;
            int lastIndex = listItems.size() - 1;
            int keepCount;
            // lastIndex is -1 for an empty list, so it is clamped: 0 items give keepCount 0, and 5
            // items give 4.
            if ((keepCount = lastIndex) < 0) {
                keepCount = 0;
            }

            Intrinsics.checkParameterIsNotNull(previousItems, "$receiver");
            // all current items except the last one
            previousItems = CollectionsKt.toMutableList(CollectionsKt.take(previousItems, keepCount));
            List newItems = ParkingHistoryFragment.buildItems(fragment, result);
            // The adapter's items are replaced; previousItems is used only for its size in the
            // insert notification below.
            ParkingHistoryFragment.getAdapter(fragment).replaceItems(newItems);
            // The start position is keepCount, taken before replaceItems. With 5 existing and 3 new
            // items, the range starts at 4 and spans 3.
            ParkingHistoryFragment.getAdapter(fragment).notifyItemRangeInserted(previousItems.size(), newItems.size());
        }

        // Returns Unit on every path so the Kotlin caller always receives a value.
        return Unit.INSTANCE;
    }

    HistoryAppendCallback(ParkingHistoryFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

}
