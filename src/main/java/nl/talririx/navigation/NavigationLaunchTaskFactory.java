package nl.talririx.navigation;

import android.content.Context;

public final class NavigationLaunchTaskFactory
  extends NavigationLaunchTask
{
  private Context appContext;
  
  /**
   * Fills the inherited context. create is the only way to build an instance.
   */
  private NavigationLaunchTaskFactory(Context context)
  {
    appContext = context;
    this.context = appContext;
  }
  
  public static NavigationLaunchTaskFactory create(Context context)
  {
    return new NavigationLaunchTaskFactory(context);
  }
}
