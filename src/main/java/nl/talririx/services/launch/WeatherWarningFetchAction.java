/*
 * Fetches weather warnings for the current location and queues them as information pop-ups; this
 * is the background body of InformationPopupLaunchTask.execute. It adds a route suggestion item,
 * builds a request URL from the best known location and the app language, parses the JSON reply
 * with InformationPopupLaunchTask.parseItems and appends the results to the shared item list.
 * Whether or not the fetch succeeded, the finally block closes the response body, enqueues the
 * collected items with QueueManager and posts the task's cancel to the UI thread.
 */
package nl.talririx.services.launch;

import android.content.Context;
import android.location.Location;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import nl.talririx.fmcore.config.AppLogger;
import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.network.WebserviceClient;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.managers.queue.QueueManager;
import nl.talririx.models.data.information.InformationItem;
import nl.talririx.models.types.RouteHint;
import nl.talririx.models.types.WeatherPriorityMapper;
import nl.talririx.util.BuildFlavor;
import nl.talririx.logging.TagLogger;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;
import org.json.JSONArray;

final class WeatherWarningFetchAction extends Lambda implements Function1 {
    final InformationPopupLaunchTask owner;
    /**
     * The item list and response holder are created by the owning task's execute and shared with
     * this action, so the finally block can reach what the try block filled in.
     */
    final ArrayList items;
    final Ref.ObjectRef responseRef;

    @Override
    public final Object invoke(Object receiver) {
        AnkoAsyncContext asyncContext = (AnkoAsyncContext) receiver;
        try {
            try {
                BuildFlavor.isPushEnabled();
                // The route suggestion is added before any network work, so it is still enqueued
                // when no location is known or the request fails.
                items.add(new InformationItem(WeatherPriorityMapper.priorityFor(RouteHint.ROUTE_SUGGESTION), RouteHint.ROUTE_SUGGESTION));
                Location bestLocation = LocationUtilsKt.getBestLocation(owner.context);
                // With no known location no request is made, and only the items already listed are
                // queued.
                if (bestLocation != null) {
                    Context context = owner.context;
                    // Locale.UK formats the coordinates with a dot as the decimal separator
                    // whatever the device language. The four arguments are passed in the order
                    // latitude, longitude, country code, language code.
                    Locale locale = Locale.UK;
                    String string = owner.context.getString(be.landeto.touringmobilis.R.string.url_weather_alert);
                    Object[] args = new Object[4];
                    args[0] = bestLocation.getLatitude();
                    args[1] = bestLocation.getLongitude();
                    SupportedLanguage forcedLanguage = LocaleHelper.getLanguage(owner.context);
                    args[2] = forcedLanguage.getCountryCode();
                    SupportedLanguage supportedLanguage = LocaleHelper.getLanguage(owner.context);
                    args[3] = supportedLanguage.getLanguageCode();
                    String url = String.format(locale, string, Arrays.copyOf(args, 4));
                    Request request = WebserviceClient.createRequest(context, url).get().build();
                    // The response goes into the shared holder before it is used, so the finally
                    // block can close its body even if reading or parsing throws.
                    responseRef.element = WebserviceClient.getClient().newCall(request).execute();
                    Response response = (Response) responseRef.element;
                    if (response != null) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String jsonString = body.string();
                            if (jsonString != null) {
                                // A body that is not a JSON array makes the JSONArray constructor
                                // throw, which is logged below and leaves only the route
                                // suggestion to be queued.
                                for (Object element : InformationPopupLaunchTask.parseItems(new JSONArray(jsonString))) {
                                    InformationItem item = (InformationItem) element;
                                    items.add(item);
                                    AppLogger.logMessage(AppLogger.getDefaultLogger(), "InformationItem added of type: " + item.type + " and message: " + item.message + " with priority: " + item.priority);
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Every failure, including network errors and a malformed body, is only logged,
                // and the finally block still runs.
                TagLogger.logError(asyncContext, "Exception getting weather warning ".concat(String.valueOf(ex)));
            }
        } finally {
            Response response = (Response) responseRef.element;
            if (response != null) {
                ResponseBody body = response.body();
                if (body != null) {
                    body.close();
                }
            }
            // Enqueues whatever was collected, normally at least the route suggestion, then posts
            // cancel to the UI thread as the last step.
            QueueManager.FACTORY.getInstance(owner.context).enqueueEntries(items);
            Function1 uiCancelAction = new Function1() {
                @Override
                public final Object invoke(Object it) {
                    owner.cancel();
                    return Unit.INSTANCE;
                }
            };
            AsyncKt.uiThread(asyncContext, uiCancelAction);
        }
        return Unit.INSTANCE;
    }

    WeatherWarningFetchAction(InformationPopupLaunchTask owner, ArrayList items, Ref.ObjectRef responseRef) {
        super(1);
        this.owner = owner;
        this.items = items;
        this.responseRef = responseRef;
    }
}
