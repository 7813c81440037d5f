/*
 * Background job that starts the navigation SDK once fine location permission is granted. execute
 * cancels at once when the permission is missing or the SDK is already initialized. Otherwise it
 * registers itself as a state listener before asking the navigation service to start the SDK, so a
 * state change during startup is not missed. onStateChanged posts true to the SDK-initialized bus
 * on success, and on success or failure cancels the task and unregisters.
 */
package nl.talririx.navigation;

import android.content.Context;
import android.support.v4.app.ActivityCompat;

import com.valsaren.sdk.Sdk;

import nl.talririx.fmcore.models.bus.NavigationBuses;
import nl.talririx.fmcore.service.lifecycle.BackgroundWorker;
import nl.talririx.services.navigation.NavigationService;

public class NavigationLaunchTask
  extends BackgroundWorker
  implements Sdk.StateChangeListener
{
  protected Context context;
  
  @Override
  public final void execute()
  {
    // A result of 0 is PackageManager.PERMISSION_GRANTED, and any other result ends the task
    // without starting the SDK.
    if (ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0)
    {
      cancel();
      return;
    }
    if (Sdk.getInstance().getState().equals(Sdk.State.INITIALIZED))
    {
      cancel();
      return;
    }
    Sdk.getInstance().addStateChangeListener(this);
    NavigationService.Companion.getInstance(context).startSdk();
  }
  
  @Override
  public final boolean isCancelled()
  {
    // The task also counts as cancelled once the SDK is initialized, even before onStateChanged
    // has handled that state.
    return (super.isCancelled()) || (Sdk.getInstance().getState().equals(Sdk.State.INITIALIZED));
  }
  
  @Override
  public void onStateChanged(Sdk.State state)
  {
    new StringBuilder("New SDK state: ").append(state);
    switch (state)
    {
    case INITIALIZED:
      NavigationBuses.getNavigationSdkInitialized().post(Boolean.valueOf(true));
      cancel();
      Sdk.getInstance().removeStateChangeListener(this);
      return;
    case INITIALIZATION_FAILED:
      cancel();
      Sdk.getInstance().removeStateChangeListener(this);
      break;
    // Any other state leaves the listener attached and the task running.
    default:
      break;
    }
  }
  
  @Override
  public final String getName()
  {
    return "NavigationLaunchTask";
  }
}
