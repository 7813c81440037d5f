/*
 * Looks up hectometer posts in the hmp_client table whose geohash is in a given set, optionally
 * keeping only posts whose bearing1 or bearing2 lies within 45 degrees of a heading, and maps each
 * row to an Hmp. Both query methods build the IN clause with geohashListSql, position the cursor
 * on its first row and hand it to readHmps. Every method does nothing unless the database is
 * non-null and open. A failing query is reported to Crashlytics and yields an empty list.
 */
package nl.talririx.fmcore.data.roads;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.collections.CollectionsKt;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import nl.talririx.fmcore.data.model.geo.GeoHash;
import nl.talririx.fmcore.geohash.LocationUtilsKt;
import nl.talririx.fmcore.service.roadinfo.model.Hmp;

/**
 * HMP database queries provider.
 */

public class HmpQueries {

    /**
     * Returns an empty list when the database is null or closed, or when the query throws.
     * Otherwise it returns posts in the given geohashes with either bearing inside the heading
     * window.
     */
    public static List<Hmp> queryHmpsByGeohashAndBearing(SQLiteDatabase database, List<GeoHash>
            geohashHeadings, float _heading) {
        List<Hmp> results = new ArrayList<>();

        // The window runs from 45 degrees below the heading to 45 degrees above it. A bound that
        // leaves the 0 to 360 range is wrapped back into it below.
        float _heading1 = _heading - 45;
        float _heading2 = _heading + 45;

        boolean is1neg = false, is2pos = false;

        // Example: a heading of 20 gives -25, which wraps to 335. The window then becomes 335 to
        // 360 plus 0 to 65.
        if (_heading1 < 0) {
            _heading1 += 360;
            is1neg = true;
        }

        // Example: a heading of 350 gives 395, which wraps to 35. The window then becomes 305 to
        // 360 plus 0 to 35.
        if (_heading2 > 360) {
            _heading2 -= 360;
            is2pos = true;
        }

        String heading1;
        String heading2;
        // Only an unwrapped window is one contiguous range. A wrapped window needs two BETWEEN
        // ranges joined by OR.
        if (!is1neg && !is2pos) {
            heading1 = "bearing1 BETWEEN '" + _heading1 + "' AND '" + _heading2 + "'";
            heading2 = "bearing2 BETWEEN '" + _heading1 + "' AND '" + _heading2 + "'";
        } else {
            heading1 = "bearing1 BETWEEN '" + _heading1 + "' AND '360' OR bearing1 BETWEEN '0'"
                    + " AND '" + _heading2 + "'";
            heading2 = "bearing2 BETWEEN '" + _heading1 + "' AND '360' OR bearing2 BETWEEN '0'"
                    + " AND '" + _heading2 + "'";
        }

        // Each bearing condition sits in its own parentheses, so its inner OR cannot bind with the
        // geohash IN condition.
        String sqlStatement = String.format("SELECT weg, hmp, latitude, longitude, geohash, " +
                        "letter, baan, maxsnelheid_overdag, maxsnelheid_snachts, " +
                        "maxsnelheid_variabel, bearing1, bearing2 FROM hmp_client WHERE" +
                        " geohash IN %s  AND ((%s) OR (%s))",
                geohashListSql(geohashHeadings), heading1, heading2);

        try {
            if (database != null && database.isOpen()) {

                Cursor cursor = database.rawQuery(sqlStatement, null);
                // readHmps starts reading from the current row, so the cursor must first be moved
                // onto the first row.
                cursor.moveToFirst();

                results = readHmps(cursor);

                cursor.close();
            }
        } catch (Exception e) {

            Crashlytics.logException(e);

            new StringBuilder("Exception getting hmps by geohash and bearing: ").append
                    (e);
        }

        return results;
    }

    /**
     * Selects the same columns as the bearing query, with no heading filter. The set is copied to
     * a list first, so the order of hashes in the IN clause follows the set's iteration order.
     */
    public static List<Hmp> queryHmpsByGeohashes(SQLiteDatabase database, HashSet<GeoHash> hashSet) {
        List<Hmp> results = new ArrayList<>();

        String sqlStatement = String.format("SELECT weg, hmp, latitude, longitude, geohash, " +
                        "letter, baan, maxsnelheid_overdag, maxsnelheid_snachts, " +
                        "maxsnelheid_variabel, bearing1, bearing2 FROM hmp_client WHERE" +
                        " geohash IN %s ",
                geohashListSql(CollectionsKt.toList(hashSet)));

        try {
            if (database != null && database.isOpen()) {

                Cursor cursor = database.rawQuery(sqlStatement, null);
                cursor.moveToFirst();

                results = readHmps(cursor);

                cursor.close();
            }
        } catch (Exception e) {

            Crashlytics.logException(e);

            new StringBuilder("Exception getting hmps by geohash and bearing: ").append
                    (e);
        }

        return results;
    }

    /**
     * Runs the given index statement on the SQLite HMP database.
     *
     * @param index the index statement to run
     */
    public static void setIndex(SQLiteDatabase database, String index) {

        try {
            // The statement runs only on an open database. Any exception it throws is caught here,
            // so callers never see a failure.
            if (database != null && database.isOpen()) {
                database.execSQL(index);
            }
        } catch (Exception e) {
            new StringBuilder("Exception setting index on HMP: ").append(e);
        }
    }

    /**
     * @param geohashList collection with geohashes
     * @return string containing the SQL IN statement
     */
    private static String geohashListSql(List<GeoHash> geohashList) {
        // Each hash is wrapped in double quotes and joined by commas. For example, two hashes ab
        // and cd give ("ab","cd"), while an empty list gives ().
        StringBuilder geohashes = new StringBuilder();
        geohashes.append("(");
        Iterator<GeoHash> iterator = geohashList.iterator();
        while (iterator.hasNext()) {
            GeoHash geohash = iterator.next();
            geohashes.append("\"" + geohash.getHash() + "\"");
            if (iterator.hasNext()) {
                geohashes.append(",");
            }
        }
        geohashes.append(")");

        return geohashes.toString();
    }


    /**
     * @param cursor cursor on the HMP query, positioned at the first row
     * @return list HMPs
     */
    private static List<Hmp> readHmps(Cursor cursor) {
        List<Hmp> results = new ArrayList<>();
        // Columns 0 to 6 are read by fixed position. Each later column is read only if the cursor
        // has it, and i advances once per column read, so their order must match the SELECT.
        while (!cursor.isAfterLast()) {
            Hmp hmp = new Hmp();

            hmp.roadName = cursor.getString(0);
            hmp.hectometer = cursor.getFloat(1);
            hmp.location = LocationUtilsKt.createLocation(cursor.getDouble(2), cursor.getDouble
                    (3));
            hmp.roadType = GeoHash.fromString(cursor.getString(4));
            hmp.direction = cursor.getString(5);
            hmp.code = cursor.getString(6);

            int i = 7;
            if (cursor.getColumnCount() > i) {
                Integer result = cursor.getInt(i);
                // A day limit of zero or less is stored as null rather than as a number. The night
                // limit below follows the same rule.
                hmp.dayMaxSpeed = result > 0 ? result : null;
                i++;
            }

            if (cursor.getColumnCount() > i) {
                Integer result = cursor.getInt(i);
                hmp.nightMaxSpeed = result > 0 ? result : null;
                i++;
            }

            if (cursor.getColumnCount() > i) {
                hmp.maxSpeed = cursor.getInt(i);
                i++;
            }

            if (cursor.getColumnCount() > i) {
                hmp.minHectometer = cursor.getFloat(i);
                i++;
            }

            if (cursor.getColumnCount() > i) {
                hmp.maxHectometer = cursor.getFloat(i);
            }

            results.add(hmp);
            cursor.moveToNext();
        }
        return results;
    }

}
