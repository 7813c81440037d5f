/*
 * Concrete service that assigns the base class's manager fields in onCreate before calling super,
 * so onStartCommand and onDestroy find them set; builder returns an intent builder aimed at this
 * class.
 */
package nl.talririx.services.base;

import android.app.NotificationManager;
import android.content.Context;

import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.managers.account.AppAccountManager;
import nl.talririx.managers.lba.LbaNotificationCheckerImpl;
import nl.talririx.managers.services.AppServiceManager;

public final class TalririxBaseService_
    extends TalririxBaseService
{


    public static TalririxBaseServiceBuilder builder(Context context) {
        return new TalririxBaseServiceBuilder(context);
    }

    @Override
    public final void onCreate() {
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        processManager = new AppServiceManager(this);
        dataSyncManager = AppReportCache.getInstance(this);
        reportSender = LbaNotificationCheckerImpl.getInstance(this);
        accountManager = AppAccountManager.getInstance(this);
        // Runs after the other fields are set and before super.onCreate, so every manager exists
        // before the first onStartCommand.
        initManagers();
        super.onCreate();
    }

}
