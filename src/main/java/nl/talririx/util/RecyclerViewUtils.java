/*
 * Reports whether a RecyclerView is scrolled away from its very top, judged by its first visible
 * item.
 */
package nl.talririx.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public final class RecyclerViewUtils {

    public static boolean isNotAtTop(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // The cast assumes a LinearLayoutManager; any other layout manager throws
        // ClassCastException.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (linearLayoutManager.findViewByPosition(findFirstVisibleItemPosition) != null) {
            // True when the first visible item is past position 0, or when it is item 0 but its
            // top is offset, such as -40 when partly scrolled.
            return linearLayoutManager.findViewByPosition(findFirstVisibleItemPosition).getTop() != 0 || findFirstVisibleItemPosition != 0;
        }
        return false;
    }
}
