/*
 * A concrete LbaLaunchTask whose constructor fills the protected context, checker and alert
 * service fields from the given context, using the getInstance lookups of the implementation
 * classes.
 */
package nl.talririx.navigation.lba;

import android.content.Context;

import nl.talririx.managers.lba.LbaNotificationCheckerImpl;
import nl.talririx.services.alerts.ReportAlertServiceImpl;

public final class LbaLaunchTaskFactory
  extends LbaLaunchTask
{
  private Context appContext;
  
  public LbaLaunchTaskFactory(Context context)
  {
    appContext = context;
    settingsManager = LbaNotificationCheckerImpl.getInstance(appContext);
    notificationService = ReportAlertServiceImpl.getInstance(appContext);
    this.context = appContext;
  }
}
