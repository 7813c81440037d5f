/*
 * Static access points that forward to the road repository, the country detector, the shared
 * webservice client, and a new ReportSenderImpl for each createReporter call, each built from the
 * given context.
 */
package nl.talririx.util;

import android.content.Context;

import nl.talririx.fmcore.data.roads.RoadRepository;
import nl.talririx.fmcore.data.roads.RoadRepositoryImpl;
import nl.talririx.fmcore.service.country.CountryDetectorService;
import nl.talririx.fmcore.service.country.CountryDetectorSingleton;
import nl.talririx.fmcore.network.SharedWebserviceClient;
import nl.talririx.fmcore.network.WebserviceClient;

public final class ServiceLocator {

    public static RoadRepository getDataManager(Context context) {
        return RoadRepositoryImpl.create(context);
    }

    public static CountryDetectorService getServiceManager(Context context) {
        return CountryDetectorSingleton.getInstance(context);
    }

    /**
     * Returns the shared webservice client, the same one ReportSenderImpl uses.
     */
    public static WebserviceClient getPreferenceStore(Context context) {
        return SharedWebserviceClient.getInstance(context);
    }

    public static ReportSender createReporter(Context context) {
        return ReportSenderImpl.create(context);
    }
}
