/*
 * Builds a Gson instance whose boolean handling goes through BooleanIntJsonAdapter; the static
 * createGson needs neither an instance nor a Context.
 */
package nl.talririx.managers.json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import nl.talririx.json.BooleanIntJsonAdapter;

public class GsonHelper {

    private static final String TAG = "a";
    public Context context;

    public GsonHelper(Context context) {
        this.context = context;
    }

    public static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        BooleanIntJsonAdapter booleanAdapter = new BooleanIntJsonAdapter();

        //noinspection Since15
        gsonBuilder.registerTypeAdapter(Boolean.class, booleanAdapter);
        gsonBuilder.registerTypeAdapter(boolean.class, booleanAdapter);

        return gsonBuilder.create();
    }
}
