/*
 * Overlay of LbaCoordinateExt points held in a local list that starts empty. subscribe tracks a
 * bus subscription. On each update the layer pulls the checker's coordinates, stores them and
 * calls refresh, which reads them back through loadReports. Icons come from a pin cache keyed by
 * each coordinate's parent. The show-ads preference is exposed only to subscribed users.
 */
package nl.talririx.maps.layers;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.destinations.LbaPinCacheInstance;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;
import nl.talririx.fmcore.map.overlay.base.ReportOverlay;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.preferences.PreferenceItem;
import nl.talririx.managers.lba.LbaNotificationChecker;
import nl.talririx.models.bus.LbaDataBusProvider;
import nl.talririx.models.data.lba.LbaList;
import nl.talririx.util.ProStatus;

public class LbaLayer extends ReportOverlay<LbaCoordinateExt> {

    /**
     * Shared preference item under key pref_fm_pro_user_show_ads, defaulting to false.
     */
    private static final PreferenceItem showAdsSetting = new PreferenceItem("pref_fm_pro_user_show_ads", Boolean.FALSE);

    /**
     * Not set in this class; a subclass such as ContextLbaLayer must assign it before data events
     * arrive.
     */
    protected LbaNotificationChecker appManager;
    /**
     * Starts empty so loadReports returns a non-null list before the first bus update.
     */
    private List<LbaCoordinateExt> coordinates = new ArrayList<>();

    @Override
    public final void subscribe(SubscriptionGroup group) {
        group.track(LbaDataBusProvider.getLbaDataUpdatedBus().subscribe((newData) -> loadCoordinates(newData)));
    }

    private void loadCoordinates(LbaList newData) {
        coordinates = appManager.getCoordinates();
        refresh();
    }

    @Override
    public final List<LbaCoordinateExt> loadReports(Integer integer) {
        return coordinates;
    }

    @Override
    public final PreferenceItem getSetting() {
        if (ProStatus.isSubscribed(this.context)) {
            // Only subscribed users get the preference item; everyone else gets null.
            return showAdsSetting;
        } else {
            return null;
        }
    }

    @Override
    public final Drawable iconFor(BaseReport coordinate) {
        if (coordinate instanceof LbaCoordinateExt) {
            // The pin is looked up by the coordinate's parentLba, and reports of any other type
            // fall back to the superclass icon.
            return LbaPinCacheInstance.getInstance(context).getPinDrawable(coordinate.asLbaCoordinateExt().parentLba);
        } else {
            return super.iconFor(coordinate);
        }
    }

    @Override
    public final int getPriority() {
        return 1;
    }

    @Override
    public final int getLimit() {
        return 75;
    }

    @Override
    public final int getColor() {
        return 0;
    }

}
