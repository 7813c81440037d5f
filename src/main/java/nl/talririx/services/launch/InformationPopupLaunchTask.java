/*
 * Collects items for information pop-ups. execute starts a WeatherWarningFetchAction on a
 * background thread with an empty item list and an empty response holder; that action fetches
 * weather warnings and parses them through parseItems. parseItemsFromJson turns a JSON array of
 * objects into InformationItem entries. Each entry's route hint comes from the type field and its
 * priority from WeatherPriorityMapper.
 */
package nl.talririx.services.launch;

import android.content.Context;

import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

import nl.talririx.fmcore.service.lifecycle.BackgroundWorker;
import nl.talririx.models.data.information.InformationItem;
import nl.talririx.models.types.RouteHint;
import nl.talririx.models.types.WeatherPriorityMapper;
import nl.talririx.logging.ReportLogger;

import org.jetbrains.anko.AsyncKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InformationPopupLaunchTask extends BackgroundWorker {
    public static final InformationPopupLaunchTaskSingleton factory = new InformationPopupLaunchTaskSingleton();

    public InformationPopupLaunchTask(Context context) {
        this.context = context;
    }

    final Context context;

    @Override
    public final String getName() {
        return "InformationPopupLaunchTask";
    }

    public static final ArrayList parseItems(JSONArray result) {
        return parseItemsFromJson(result);
    }

    @Override
    public final void execute() {
        ArrayList items = new ArrayList<>();
        // The response is kept in a shared holder so the action's finally block can close its body
        // even when reading or parsing fails part way.
        Ref.ObjectRef responseRef = new Ref.ObjectRef<>();
        responseRef.element = null;
        AsyncKt.doAsync(this, new WeatherWarningFetchAction(this, items, responseRef));
    }

    /**
     * Returns an empty list for a null array. Objects without both type and message are skipped,
     * and an unknown type becomes RouteHint.NONE. Example:
     * [{"type":"coldWeather","message":"Ice"},{"message":"x"}] yields one COLD_WEATHER item. A
     * JSONException, such as one from a non-object element, is logged and ends the loop, and the
     * items parsed before it are returned.
     */
    private static ArrayList<InformationItem> parseItemsFromJson(JSONArray result) {
        ArrayList<InformationItem> informationItemList = new ArrayList<>();

        if (result != null) {
            try {
                int arraySize = result.length();

                for (int i = 0; i < arraySize; i++) {
                    JSONObject jsonResult = result.getJSONObject(i);
                    if (jsonResult.has("type") && jsonResult.has("message")) {
                        String typeName = jsonResult.getString("type");
                        RouteHint type;
                        switch (typeName) {
                            case "coldWeather":
                                type = RouteHint.COLD_WEATHER;
                                break;
                            case "routeSuggestion":
                                type = RouteHint.ROUTE_SUGGESTION;
                                break;
                            default:
                                type = RouteHint.NONE;
                                break;
                        }
                        InformationItem item = new InformationItem(WeatherPriorityMapper.priorityFor(type), type, jsonResult.getString("message"));
                        informationItemList.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ReportLogger.getLogger().error(e.getMessage());
            }
        }

        return informationItemList;
    }
}
