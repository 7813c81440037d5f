package nl.talririx.fmcore.data.roads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.offlinedb.AlertCodeDb;
import nl.talririx.fmcore.service.locale.SupportedLanguage;

/**
 * Turns alert codes into localized descriptions from the offline alert codes db, using the
 * language and country of the service config.
 */
public class AlertCReader {

    protected Context context;
    protected AlertCodeDb database;

    /**
     * Serializes db access, because every query opens the database and closes it again in its
     * finally block.
     */
    private final Object lock = new Object();

    /**
     * Creates an alert codes string. First the alert code text as listed in the offline db, then
     * the supplied string between parentheses. If there are no codes, the parentheses are not put.
     *
     * @param alertCodes collection of alert codes
     * @param tmc        text to use as tmc message
     * @return the alert codes as string
     */
    public final String describeAlertCs(final List<String> alertCodes, String tmc) {
        return formatAlertCs(alertCodes, tmc, false);
    }

    /**
     * Creates an alert codes string. First the alert code text as listed in the offline db, then
     * the supplied string between parentheses. If there are no codes, the parentheses are not put.
     *
     * @param alertCodes       collection of alert codes
     * @param tmc              text to use as tmc message
     * @param useCommaAsJoiner if true, the tmc and alertCs are joined by comma, not spaced and with parentheses
     * @return the alert codes as string
     */
    public final String formatAlertCs(final List<String> alertCodes, String tmc, boolean useCommaAsJoiner) {
        String response = "";
        SupportedLanguage config = ConfigHolder.getServiceConfig();
        // Descriptions come back in the order of alertCodes and are joined with ", ".
        Iterator<String> descriptionsIterator = queryDescriptions(alertCodes, config.languageCode,
                config.countryCode.toLowerCase()).iterator();
        while (descriptionsIterator.hasNext()) {
            String description = descriptionsIterator.next();
            response += description;
            if (descriptionsIterator.hasNext()) {
                response += ", ";
            }
        }
        // The tmc text is added only when it is non-empty and not already contained in the
        // descriptions, e.g. descriptions "Jam, Accident" with tmc "Jam" stay "Jam, Accident".
        if (!TextUtils.isEmpty(tmc) && !response.contains(tmc)) {
            if (useCommaAsJoiner) {
                response += TextUtils.isEmpty(response) ? "" : ", ";
                response += tmc;
            } else {
                // Without descriptions the tmc stands alone with no brackets: none plus "X" gives
                // "X", while "Jam" plus "X" gives "Jam (X)".
                String closing = TextUtils.isEmpty(response) ? "" : ")";
                response += TextUtils.isEmpty(response) ? "" : " (";
                response += tmc;
                response += closing;
            }
        }

        return response;
    }

    /**
     * @param queryCodes   the alert c codes to query
     * @param languageCode the language code
     * @param countryCode  the country code, in lower case
     * @return list of descriptions, ordered by the incoming order of the alert codes.
     */
    private List<String> queryDescriptions(List<String> queryCodes, String languageCode, String countryCode) {

        ArrayList<String> results = new ArrayList<>();

        // No codes means no descriptions, so the db is not opened at all.
        if (queryCodes.size() == 0) {
            return results;
        }

        // filter on the given codes and keep the results in the order of those codes
        final int codeCount = queryCodes.size();
        // Args are language, country, then every code twice, first for the IN list and then for
        // the CASE ordering, e.g. codes [A, B] give [lang, country, A, B, A, B].
        String[] selectionArgs = new String[2 + 2 * codeCount];
        selectionArgs[0] = String.valueOf(languageCode);
        selectionArgs[1] = countryCode;
        String alertCodesList = "AlertC IN (";
        String ordering = "ORDER BY CASE AlertC";
        for (int i = 0; i < codeCount; i++) {
            final String code = String.valueOf(queryCodes.get(i));
            alertCodesList += "?";
            alertCodesList += ((i != codeCount - 1) ? "," : "");
            // Each code maps to its index, so rows sort in the order the codes were given.
            ordering += (" WHEN ? THEN " + i);
            selectionArgs[2 + i] = code;
            selectionArgs[2 + codeCount + i] = code;
        }
        alertCodesList += ")";
        ordering += " END";

        synchronized (lock) {
            // A null db yields an empty list rather than an exception.
            SQLiteDatabase db = database.getWritableDatabase();
            if (db == null) {
                return results;
            }
            try {
                // DISTINCT keeps one entry when several codes share a description.
                String queryString = "SELECT DISTINCT Oorzaak FROM alertc_vertalingen WHERE TaalCode = ? AND LandCode = ? AND " + alertCodesList + " " + ordering;
                Cursor cursor = db.rawQuery(queryString, selectionArgs);
                return readDescriptions(cursor);
            } catch (SQLiteException e) {
                new StringBuilder("Exception while getting AlertC codes: ").append(e.toString());
            } finally {
                db.close();
            }
            // Reached only after an SQLiteException, so the caller gets an empty list.
            return results;
        }
    }

    /**
     * Collects the first column of every row and always closes the cursor; rows read before an
     * exception are still returned.
     */
    private static List<String> readDescriptions(Cursor cursor) {

        List<String> results = new ArrayList<>();
        try {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                results.add(cursor.getString(0));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            new StringBuilder("Exception creating Oorzaak list: ").append(e);
        } finally {
            cursor.close();
        }
        return results;
    }
}
