/*
 * Serves Dutch and Belgian road lists from two asset-backed SQLite databases, plus the user's
 * favorite roads stored as '~'-separated preference strings. Each query takes its country's lock,
 * opens that country's database through the helper, and runs a DISTINCT query. It then maps every
 * row into a road object, sorts the list with WegComparator, and closes the database before
 * releasing the lock. The helper and context fields are not assigned here, so a subclass must set
 * them before any query runs. When the database cannot be opened or an SQLite error occurs,
 * callers get an empty list or null instead of an exception.
 */
package nl.talririx.fmcore.data.roads;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collections;

import nl.talririx.fmcore.data.offlinedb.WegenBeDb;
import nl.talririx.fmcore.data.offlinedb.WegenNlDb;
import nl.talririx.fmcore.service.roadinfo.model.BaseWeg;
import nl.talririx.fmcore.service.roadinfo.model.WegBE;
import nl.talririx.fmcore.service.roadinfo.model.WegComparator;
import nl.talririx.fmcore.service.roadinfo.model.WegList;
import nl.talririx.fmcore.service.roadinfo.model.WegNL;
import nl.talririx.fmcore.preferences.PreferenceItem;

public class RoadRepository {

    /**
     * Protected so a subclass can supply the database helpers and the context used for favorite
     * preferences.
     */
    protected WegenNlDb wegenNlDb;
    protected WegenBeDb wegenBeDb;
    protected Context context;

    /**
     * Each country has its own lock, so NL and BE queries can run side by side. Calls for the same
     * country run one at a time, because each call reassigns and then closes that country's shared
     * database field.
     */
    private final Object nlLock = new Object();
    private final Object beLock = new Object();

    /**
     * Holds the handle from the latest open. Every query closes it in its finally block, so it is
     * usable only inside the locked block that opened it.
     */
    private SQLiteDatabase nlDatabase;
    private SQLiteDatabase beDatabase;

    /**
     * Favorite roads default to an empty string, which the favorite queries treat as having no
     * favorites.
     */
    private final PreferenceItem favoriteNl = new PreferenceItem("favorieten", "");
    private final PreferenceItem favoriteBe = new PreferenceItem("favorieten-be", "");


    /**
     * isAssignableFrom is true when type is WegNL itself or any supertype of it, so such a type is
     * tested against WegNL first and gets the Dutch list. A type matching neither branch throws.
     * The unchecked casts depend on these checks.
     */
    public final <T extends BaseWeg> WegList<T> getWegenByType(final Class<T> type) {

        if (type.isAssignableFrom(WegNL.class)) {

            return (WegList<T>) loadAllNl();
        }
        else if (type.isAssignableFrom(WegBE.class)) {

            return (WegList<T>) loadAllBe();
        }
        else {

            throw new IllegalStateException("Unknown BaseWeg type.");
        }
    }

    /**
     * Does a prefix match with LIKE: the query "E4" matches "E40" and "E403". The query is bound
     * as a parameter, but '%' or '_' inside it still act as wildcards, and a null query becomes
     * the pattern "null%". Returns every match, sorted, or an empty list on failure.
     */
    public final WegList<WegBE> searchBeByName(final String query) {

        WegList<WegBE> wegenLijst = new WegList<>();
        synchronized (beLock) {

            openBeDb();
            if (beDatabase != null) {
                try {
                    Cursor cursor = beDatabase.rawQuery(
                            "SELECT DISTINCT weg,richting_1,richting_2, latitude_1, longitude_1, latitude_2, longitude_2 " +
                                    "FROM wegenbe_client " +
                                    "WHERE weg LIKE ?", new String[]{query + "%"});
                    // On an empty result, moveToFirst leaves the cursor after the last row, so
                    // readBeList returns an empty list.
                    cursor.moveToFirst();
                    wegenLijst = readBeList(cursor);
                    cursor.close();
                }
                catch (final SQLiteException e) {
                    new StringBuilder("Exception while getting wegBE by string: ").append(e.toString());
                }
                finally {
                    // Closes on every path, including a query error, so the next call reopens the
                    // database through the helper.
                    beDatabase.close();
                }
            }
        }
        return wegenLijst;
    }

    /**
     * Uses the same prefix match as the Belgian search but keeps only the first road after
     * sorting. For example, "A1" may match A1, A10 and A12, and whichever WegComparator puts first
     * is returned; if nothing matches or the open fails, it returns null.
     */
    public final WegNL searchNlByName(final String query) {

        WegList<WegNL> wegenLijst = new WegList<>();
        synchronized (nlLock) {

            openNlDb();
            if (nlDatabase != null) {
                try {
                    Cursor cursor = nlDatabase.rawQuery("SELECT DISTINCT weg,richting_1,richting_2,start_richting " +
                            "FROM wegen_client " +
                            "WHERE weg LIKE ?", new String[]{query + "%"});
                    cursor.moveToFirst();
                    wegenLijst = readNlList(cursor);
                    cursor.close();
                }
                catch (final SQLiteException e) {
                    new StringBuilder("Exception while getting wegNL by string: ").append(e.toString());
                }
                finally {
                    nlDatabase.close();
                }
            }
        }
        // wegenLijst stays empty if the database could not be opened or the query threw.
        if (wegenLijst.size() > 0) {
            return wegenLijst.get(0);
        }
        else {
            return null;
        }
    }

    /**
     * The SQL ORDER BY is replaced by the WegComparator sort inside readNlList, so the comparator
     * decides the final order.
     */
    private WegList<WegNL> loadAllNl() {

        WegList<WegNL> wegenLijst = new WegList<>();
        synchronized (nlLock) {

            openNlDb();
            if (nlDatabase != null) {
                try {
                    Cursor cursor = nlDatabase.rawQuery("SELECT DISTINCT weg,richting_1,richting_2,start_richting " +
                            "FROM wegen_client " +
                            "ORDER BY weg ASC", null);
                    cursor.moveToFirst();
                    wegenLijst = readNlList(cursor);
                    cursor.close();
                }
                catch (final SQLiteException e) {
                    new StringBuilder("Exception while getting NL wegenlist: ").append(e.toString());
                }
                finally {
                    nlDatabase.close();
                }
            }
        }
        return wegenLijst;
    }

    /**
     * Same flow as loadAllNl, but the rows also carry start and end coordinates; the final order
     * again comes from WegComparator.
     */
    private WegList<WegBE> loadAllBe() {

        WegList<WegBE> wegenLijst = new WegList<>();
        synchronized (beLock) {

            openBeDb();
            if (beDatabase != null) {
                try {
                    Cursor cursor = beDatabase.rawQuery(
                            "SELECT DISTINCT weg,richting_1,richting_2, latitude_1, longitude_1, latitude_2, longitude_2 " +
                                    "FROM wegenbe_client " +
                                    "ORDER BY weg ASC", null);
                    cursor.moveToFirst();
                    wegenLijst = readBeList(cursor);
                    cursor.close();
                }
                catch (final SQLiteException e) {
                    new StringBuilder("Exception while getting BE wegenlist: ").append(e.toString());
                }
                finally {
                    beDatabase.close();
                }
            }
        }
        return wegenLijst;
    }

    /**
     * Example: the stored value "A2~A4" becomes favWegen "'A2','A4'", which is non-empty once the
     * quotes are removed. The query then binds ["A2","A4"] into "?,?". A null or empty value skips
     * the database entirely and returns an empty list.
     */
    public final WegList<WegNL> getFavoriteNl() {

        String favWegen = "";
        WegList<WegNL> wegenLijst = new WegList<>();

        synchronized (nlLock) {

            // Favorites are stored as a '~'-separated list of road names.
            String result = favoriteNl.getString(context);
            if (result != null) {
                favWegen = "'" + result.replace("~", "','") + "'";
            }

            // favWegen only serves this emptiness test, and a null result always fails it, so
            // result is non-null below. A stored "~" leaves "," and still passes.
            if (favWegen.replace("'", "").length() > 0) {
                // A limit of -1 keeps trailing empty strings, so "A2~" binds "A2" and "" and
                // produces the placeholders "?,?".
                String[] favArgs = result.split("~", -1);
                String placeholders = TextUtils.join(",", Collections.nCopies(favArgs.length, "?"));
                openNlDb();
                if (nlDatabase != null) {
                    try {
                        Cursor cursor = nlDatabase.rawQuery("SELECT DISTINCT weg,richting_1,richting_2,start_richting " +
                                "FROM wegen_client " +
                                "WHERE weg IN (" + placeholders + ") " +
                                "ORDER BY weg ASC", favArgs);
                        cursor.moveToFirst();
                        wegenLijst = readNlList(cursor);
                        cursor.close();
                    }
                    catch (final Exception e) {
                        new StringBuilder("Exception while getting NL favoriete wegen: ").append(e.toString());
                    }
                    finally {
                        nlDatabase.close();
                    }
                }
            }
        }
        return wegenLijst;
    }


    /**
     * Mirrors getFavoriteNl but uses the Belgian preference, lock and table, and includes the
     * coordinate columns.
     */
    public final WegList<WegBE> getFavoriteBe() {

        String favWegen = "";
        WegList<WegBE> wegenLijst = new WegList<>();

        synchronized (beLock) {

            // Favorites are stored as a '~'-separated list of road names.
            String result = favoriteBe.getString(context);
            if (result != null) {
                favWegen = "'" + result.replace("~", "','") + "'";
            }

            if (favWegen.replace("'", "").length() > 0) {
                String[] favArgs = result.split("~", -1);
                String placeholders = TextUtils.join(",", Collections.nCopies(favArgs.length, "?"));
                openBeDb();
                if (beDatabase != null) {
                    try {
                        Cursor cursor = beDatabase.rawQuery(
                                "SELECT DISTINCT weg,richting_1,richting_2, latitude_1, longitude_1, latitude_2, longitude_2 " +
                                        "FROM wegenbe_client " +
                                        "WHERE weg IN (" + placeholders + ") " +
                                        "ORDER BY weg ASC", favArgs);
                        cursor.moveToFirst();
                        wegenLijst = readBeList(cursor);
                        cursor.close();
                    }
                    catch (final Exception e) {
                        new StringBuilder("Exception while getting BE favoriete wegen: ").append(e.toString());
                    }
                    finally {
                        beDatabase.close();
                    }
                }
            }
        }
        return wegenLijst;
    }

    /**
     * Expects the cursor to be positioned by moveToFirst already. It reads rows until past the
     * last, then sorts in place with WegComparator. The caller closes the cursor.
     */
    private static WegList<WegBE> readBeList(final Cursor cursor) {

        WegList<WegBE> wegenlijst = new WegList<>();

        while (!cursor.isAfterLast()) {
            wegenlijst.add(readBe(cursor));
            cursor.moveToNext();
        }

        Collections.sort(wegenlijst, new WegComparator());

        return wegenlijst;
    }

    private static WegList<WegNL> readNlList(final Cursor cursor) {

        WegList<WegNL> wegenlijst = new WegList<>();

        while (!cursor.isAfterLast()) {
            wegenlijst.add(readNl(cursor));
            cursor.moveToNext();
        }

        Collections.sort(wegenlijst, new WegComparator());

        return wegenlijst;
    }

    /**
     * Column indexes follow the SELECT order: weg, richting_1, richting_2, then start_richting,
     * which is stored as alternativeName.
     */
    private static WegNL readNl(final Cursor cursor) {

        WegNL weg = new WegNL();
        weg.name = cursor.getString(0);
        weg.firstPart = cursor.getString(1);
        weg.secondPart = cursor.getString(2);
        weg.alternativeName = cursor.getString(3);

        return weg;
    }

    /**
     * Columns 3 to 6 must be latitude_1, longitude_1, latitude_2 and longitude_2 in that order to
     * build the start and end points.
     */
    private static WegBE readBe(final Cursor cursor) {

        WegBE weg = new WegBE();
        weg.name = cursor.getString(0);
        weg.firstPart = cursor.getString(1);
        weg.secondPart = cursor.getString(2);
        weg.start = new LatLng(cursor.getDouble(3), cursor.getDouble(4));
        weg.end = new LatLng(cursor.getDouble(5), cursor.getDouble(6));

        return weg;
    }

    /**
     * May set nlDatabase to null when every open fails. Callers invoke this only while holding
     * nlLock.
     */
    private void openNlDb() {

        nlDatabase = wegenNlDb.getWritableDatabase();
    }

    /**
     * May set beDatabase to null when every open fails. Callers invoke this only while holding
     * beLock.
     */
    private void openBeDb() {

        beDatabase = wegenBeDb.getWritableDatabase();
    }
}
