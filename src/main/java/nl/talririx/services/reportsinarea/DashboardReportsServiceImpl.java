/*
 * Creates a new DashboardReportsService on each call and wires its report cache, report query
 * source and road repository from the given context.
 */
package nl.talririx.services.reportsinarea;

import android.content.Context;

import nl.talririx.fmcore.data.reportcache.AppReportCache;
import nl.talririx.fmcore.data.roads.HmpQueryFactory;
import nl.talririx.fmcore.data.roads.RoadRepositoryImpl;

public final class DashboardReportsServiceImpl
  extends DashboardReportsService {

  private Context boundContext;

  private DashboardReportsServiceImpl(Context context) {
    super();
    this.boundContext = context;
  }

  public static DashboardReportsServiceImpl create(Context context) {
    DashboardReportsServiceImpl instance = new DashboardReportsServiceImpl(context);
    instance.init();
    return instance;
  }

  private void init() {
    reportStore = AppReportCache.getInstance(boundContext);
    reportSource = HmpQueryFactory.create(boundContext);
    roadRepository = RoadRepositoryImpl.create(boundContext);

    // Sets the inherited context last, after the data sources are built from boundContext.
    context = boundContext;
  }
}
