/*
 * Builds a NavigationLaunchTask with its inherited context field set; every getInstance_ call
 * makes a new instance, with no caching.
 */
package nl.talririx.navigation;

import android.content.Context;

public final class NavigationLaunchTask_
  extends NavigationLaunchTask
{
  private Context appContext;
  
  /**
   * Fills the inherited context. getInstance_ is the only way to build an instance.
   */
  private NavigationLaunchTask_(Context context)
  {
    appContext = context;
    this.context = appContext;
  }
  
  public static NavigationLaunchTask_ getInstance_(Context context)
  {
    return new NavigationLaunchTask_(context);
  }
}
