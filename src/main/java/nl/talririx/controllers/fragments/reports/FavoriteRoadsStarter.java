/*
 * Runnable that opens the favorite roads activity from the stored context when run;
 * ReportListBuilder hands it to the favorite roads list item.
 */
package nl.talririx.controllers.fragments.reports;

import android.content.Context;

import nl.talririx.controllers.activities.favoriteroads.FavoriteRoadsActivity_;

final class FavoriteRoadsStarter implements Runnable {
    final Context context;

    public final void run() {
        this.context.startActivity(FavoriteRoadsActivity_.intentBuilder(this.context).get());
    }

    FavoriteRoadsStarter(Context context) {
        this.context = context;
    }
}
