/*
 * Builds an AnalyticsService bound to the given context; create returns a new instance on each
 * call and copies that context into the inherited context field.
 */
package nl.talririx.services.analytics;

import android.content.Context;

public final class AnalyticsServiceImpl
  extends AnalyticsService {

  private Context boundContext;

  private AnalyticsServiceImpl(Context context) {
    super();
    this.boundContext = context;
    this.context = this.boundContext;
  }

  public static AnalyticsServiceImpl create(Context context) {
    return new AnalyticsServiceImpl(context);
  }
}
