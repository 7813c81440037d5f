/*
 * Maps the integer category ids -1 through 79 to speed camera type descriptions and provides
 * lookups and mute settings built on that table. getCategory is the single source of data: every
 * other method calls it, often several times, and each call builds a fresh SpeedCamTypeValues.
 * Lookups run in both directions, from a category to its type ids or display and speech text, and
 * from a type id or localized name back to a category found by scanning getAllIndices in order.
 * Muting stores category ids as strings in a set in the default shared preferences, which
 * isCategoryMuted and isMutedByCategory read back.
 */
package nl.talririx.fmcore.data.model.reports;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.NoSuchElementException;
import java.util.Set;

import nl.talririx.fmcore.StringRes;

/**
 * Object for Flitser Categories.
 *
 * categories are determined by at least having a common max-speed or the nature of driving-control
 */
public final class SpeedCamCategories {

    /**
     * The private constructor leaves only static access, apart from the single INSTANCE created
     * below.
     */
    private SpeedCamCategories() {}

    /**
     * Returns a new array on each call, so a caller may change it without affecting later calls.
     */
    public static final Integer[] getAllIndices() {
        // The 81 entries run from -1 to 79 in ascending order and match the switch cases in
        // getCategory; findCategoryForValue and findIdByName rely on this order to pick the first
        // match.
        Integer[] ints = new Integer[]{-1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18,
                19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38,
                39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58,
                59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78,
                79};
        return ints;
    }

    /**
     * Category ids used as mute keys by isMutedByCategory; the default muted set in
     * getMutedCategories contains "0" and "1", so the driveway and control groups start out muted.
     */
    public static final int drivewayCategory = 0;
    public static int controlCategory = 1;

    public static int redLightCategory = 2;

    /**
     * The only instance the private constructor permits; every method is static, so it carries no
     * state of its own.
     */
    public static final SpeedCamCategories INSTANCE = new SpeedCamCategories();

    /**
     * The arguments are, in order, a number equal to the speed in the entry's name or 0 where the
     * name has no fixed speed, the display string resource, the speech string resource, whether
     * speech prefixes the speed cam title, the type ids, and a name. Some display resources are
     * shared, for example speed20 by ids 1 and 16, so their localized names are identical.
     */
    public static final SpeedCamTypeValues getCategory(int id) {
        switch (id) {
            case -1:
                // The only listed category without type ids, so findCategoryForValue can never
                // return it as a match.
                return new SpeedCamTypeValues(0, StringRes.other, StringRes.other, true, null, "OTHER");
            case 0:
                return new SpeedCamTypeValues(10, StringRes.speed10, StringRes.speed10Tts, true, new int[]{54}, "SPEED_10");
            case 1:
                return new SpeedCamTypeValues(20, StringRes.speed20, StringRes.speed20Tts, true, new int[]{68}, "SPEED_20");
            case 2:
                return new SpeedCamTypeValues(30, StringRes.speed30, StringRes.speed30Tts, true, new int[]{42}, "SPEED_30");
            case 3:
                return new SpeedCamTypeValues(40, StringRes.speed40, StringRes.speed40Tts, true, new int[]{44}, "SPEED_40");
            case 4:
                return new SpeedCamTypeValues(50, StringRes.speed50, StringRes.speed50Tts, true, new int[]{34}, "SPEED_50");
            case 5:
                return new SpeedCamTypeValues(60, StringRes.speed60, StringRes.speed60Tts, true, new int[]{43}, "SPEED_60");
            case 6:
                return new SpeedCamTypeValues(70, StringRes.speed70, StringRes.speed70Tts, true, new int[]{40}, "SPEED_70");
            case 7:
                return new SpeedCamTypeValues(80, StringRes.speed80, StringRes.speed80Tts, true, new int[]{38}, "SPEED_80");
            case 8:
                return new SpeedCamTypeValues(90, StringRes.speed90, StringRes.speed90Tts, true, new int[]{47}, "SPEED_90");
            case 9:
                return new SpeedCamTypeValues(100, StringRes.speed100, StringRes.speed100Tts, true, new int[]{37}, "SPEED_100");
            case 10:
                return new SpeedCamTypeValues(110, StringRes.speed110, StringRes.speed110Tts, true, new int[]{48}, "SPEED_110");
            case 11:
                return new SpeedCamTypeValues(120, StringRes.speed120, StringRes.speed120Tts, true, new int[]{49}, "SPEED_120");
            case 12:
                return new SpeedCamTypeValues(130, StringRes.speed130, StringRes.speed130Tts, true, new int[]{52}, "SPEED_130");
            case 13:
                return new SpeedCamTypeValues(140, StringRes.speed140, StringRes.speed140Tts, true, new int[]{111}, "SPEED_140");
            case 14:
                return new SpeedCamTypeValues(0, StringRes.speedVariable, StringRes.speedVariable, true, new int[]{35}, "SPEED_VARIABLE ");
            case 15:
                // Red light entries without a speed in the name keep the speech flag false, so
                // getSpeechText speaks only their TTS string.
                return new SpeedCamTypeValues(0, StringRes.redLight, StringRes.redLight, false, new int[]{39}, "RED_LIGHT");
            case 16:
                return new SpeedCamTypeValues(20, StringRes.speed20, StringRes.speed20Tts, true, new int[]{74}, "RED_LIGHT_20");
            case 17:
                return new SpeedCamTypeValues(30, StringRes.speed30, StringRes.speed30Tts, true, new int[]{57}, "RED_LIGHT_30");
            case 18:
                return new SpeedCamTypeValues(40, StringRes.speed40, StringRes.speed40Tts, true, new int[]{45}, "RED_LIGHT_40");
            case 19:
                return new SpeedCamTypeValues(50, StringRes.speed50, StringRes.speed50Tts, true, new int[]{46}, "RED_LIGHT_50");
            case 20:
                return new SpeedCamTypeValues(60, StringRes.speed60, StringRes.speed60Tts, true, new int[]{36}, "RED_LIGHT_60");
            case 21:
                return new SpeedCamTypeValues(70, StringRes.speed70, StringRes.speed70Tts, true, new int[]{53}, "RED_LIGHT_70");
            case 22:
                return new SpeedCamTypeValues(80, StringRes.speed80, StringRes.speed80Tts, true, new int[]{83}, "RED_LIGHT_80");
            case 23:
                return new SpeedCamTypeValues(90, StringRes.speed90, StringRes.speed90Tts, true, new int[]{82}, "RED_LIGHT_90");
            case 24:
                // The only category that lists two type ids: findCategoryForValue returns 24 for
                // both 73 and 113, while getPrimaryValue(24) gives 73.
                return new SpeedCamTypeValues(0, StringRes.redLight, StringRes.redLight, false, new int[]{73, 113}, "RED_LIGHT_SPEED");
            case 25:
                return new SpeedCamTypeValues(0, StringRes.weightControl, StringRes.weightControl, false, new int[]{51}, "WEIGHT_CONTROL");
            case 26:
                return new SpeedCamTypeValues(0, StringRes.heightControl, StringRes.heightControl, false, new int[]{55}, "HEIGHT_CONTROL");
            case 27:
                return new SpeedCamTypeValues(0, StringRes.tollControl, StringRes.tollControl, false, new int[]{114}, "TOLL_CONTROL");
            case 28:
                return new SpeedCamTypeValues(0, StringRes.entranceControl, StringRes.entranceControl, false, new int[]{56}, "ENTRANCE_CONTROL");
            case 29:
                return new SpeedCamTypeValues(0, StringRes.buslaneControl, StringRes.buslaneControl, false, new int[]{58}, "BUSLANE_CONTROL");
            case 30:
                return new SpeedCamTypeValues(0, StringRes.passingControl, StringRes.passingControl, false, new int[]{77}, "PASSING_CONTROL");
            case 31:
                return new SpeedCamTypeValues(0, StringRes.drivewayControl, StringRes.drivewayControl, false, new int[]{78}, "DRIVEWAY_CONTROL");
            case 32:
                return new SpeedCamTypeValues(0, StringRes.checkpoint, StringRes.checkpoint, false, new int[]{79}, "CHECKPOINT");
            case 33:
                return new SpeedCamTypeValues(0, StringRes.crosswalkControl, StringRes.crosswalkControl, false, new int[]{80}, "CROSSWALK_CONTROL");
            case 34:
                return new SpeedCamTypeValues(0, StringRes.distanceControl, StringRes.distanceControl, false, new int[]{81}, "DISTANCE_CONTROL");
            case 35:
                return new SpeedCamTypeValues(0, StringRes.dummy, StringRes.dummy, true, new int[]{72}, "DUMMY");
            case 36:
                return new SpeedCamTypeValues(30, StringRes.dummy30, StringRes.dummy30Tts, true, new int[]{112}, "DUMMY_30");
            case 37:
                return new SpeedCamTypeValues(50, StringRes.dummy50, StringRes.dummy50Tts, true, new int[]{64}, "DUMMY_50");
            case 38:
                return new SpeedCamTypeValues(70, StringRes.dummy70, StringRes.dummy70Tts, true, new int[]{41}, "DUMMY_70");
            case 39:
                return new SpeedCamTypeValues(80, StringRes.dummy80, StringRes.dummy80Tts, true, new int[]{62}, "DUMMY_80");
            case 40:
                // All section start and end entries set the speech flag to false, unlike the
                // speed, dummy and tunnel entries.
                return new SpeedCamTypeValues(0, StringRes.sectionStart, StringRes.sectionStart, false, new int[]{84}, "SECTION_START");
            case 41:
                return new SpeedCamTypeValues(20, StringRes.sectionStart20, StringRes.sectionStart20Tts, false, new int[]{76}, "SECTION_START_20");
            case 42:
                return new SpeedCamTypeValues(30, StringRes.sectionStart30, StringRes.sectionStart30Tts, false, new int[]{67}, "SECTION_START_30");
            case 43:
                return new SpeedCamTypeValues(40, StringRes.sectionStart40, StringRes.sectionStart40Tts, false, new int[]{50}, "SECTION_START_40");
            case 44:
                return new SpeedCamTypeValues(50, StringRes.sectionStart50, StringRes.sectionStart50Tts, false, new int[]{65}, "SECTION_START_50");
            case 45:
                return new SpeedCamTypeValues(60, StringRes.sectionStart60, StringRes.sectionStart60Tts, false, new int[]{61}, "SECTION_START_60");
            case 46:
                return new SpeedCamTypeValues(70, StringRes.sectionStart70, StringRes.sectionStart70Tts, false, new int[]{71}, "SECTION_START_70");
            case 47:
                return new SpeedCamTypeValues(80, StringRes.sectionStart80, StringRes.sectionStart80Tts, false, new int[]{60}, "SECTION_START_80");
            case 48:
                return new SpeedCamTypeValues(90, StringRes.sectionStart90, StringRes.sectionStart90Tts, false, new int[]{75}, "SECTION_START_90");
            case 49:
                return new SpeedCamTypeValues(100, StringRes.sectionStart100, StringRes.sectionStart100Tts, false, new int[]{59}, "SECTION_START_100");
            case 50:
                return new SpeedCamTypeValues(110, StringRes.sectionStart110, StringRes.sectionStart110Tts, false, new int[]{69}, "SECTION_START_110");
            case 51:
                return new SpeedCamTypeValues(120, StringRes.sectionStart120, StringRes.sectionStart120Tts, false, new int[]{70}, "SECTION_START_120");
            case 52:
                return new SpeedCamTypeValues(130, StringRes.sectionStart130, StringRes.sectionStart130Tts, false, new int[]{66}, "SECTION_START_130");
            case 53:
                return new SpeedCamTypeValues(0, StringRes.sectionStartVariable, StringRes.sectionStartVariable, false, new int[]{63}, "SECTION_START_VARIABLE");
            case 54:
                return new SpeedCamTypeValues(0, StringRes.sectionEnd, StringRes.sectionEnd, false, new int[]{109}, "SECTION_END");
            case 55:
                return new SpeedCamTypeValues(20, StringRes.sectionEnd20, StringRes.sectionEnd20Tts, false, new int[]{98}, "SECTION_END_20");
            case 56:
                return new SpeedCamTypeValues(30, StringRes.sectionEnd30, StringRes.sectionEnd30Tts, false, new int[]{99}, "SECTION_END_30");
            case 57:
                return new SpeedCamTypeValues(40, StringRes.sectionEnd40, StringRes.sectionEnd40Tts, false, new int[]{105}, "SECTION_END_40");
            case 58:
                return new SpeedCamTypeValues(50, StringRes.sectionEnd50, StringRes.sectionEnd50Tts, false, new int[]{104}, "SECTION_END_50");
            case 59:
                return new SpeedCamTypeValues(60, StringRes.sectionEnd60, StringRes.sectionEnd60Tts, false, new int[]{101}, "SECTION_END_60");
            case 60:
                return new SpeedCamTypeValues(70, StringRes.sectionEnd70, StringRes.sectionEnd70Tts, false, new int[]{100}, "SECTION_END_70");
            case 61:
                return new SpeedCamTypeValues(80, StringRes.sectionEnd80, StringRes.sectionEnd80Tts, false, new int[]{96}, "SECTION_END_80");
            case 62:
                return new SpeedCamTypeValues(90, StringRes.sectionEnd90, StringRes.sectionEnd90Tts, false, new int[]{106}, "SECTION_END_90");
            case 63:
                return new SpeedCamTypeValues(100, StringRes.sectionEnd100, StringRes.sectionEnd100Tts, false, new int[]{97}, "SECTION_END_100");
            case 64:
                return new SpeedCamTypeValues(110, StringRes.sectionEnd110, StringRes.sectionEnd110Tts, false, new int[]{103}, "SECTION_END_110");
            case 65:
                return new SpeedCamTypeValues(120, StringRes.sectionEnd120, StringRes.sectionEnd120Tts, false, new int[]{108}, "SECTION_END_120");
            case 66:
                return new SpeedCamTypeValues(130, StringRes.sectionEnd130, StringRes.sectionEnd130Tts, false, new int[]{102}, "SECTION_END_130");
            case 67:
                return new SpeedCamTypeValues(0, StringRes.sectionEndVariable, StringRes.sectionEndVariable, false, new int[]{107}, "SECTION_END_VARIABLE");
            case 68:
                return new SpeedCamTypeValues(0, StringRes.tunnel, StringRes.tunnel, true, new int[]{93}, "TUNNEL");
            case 69:
                return new SpeedCamTypeValues(30, StringRes.tunnel30, StringRes.tunnel30Tts, true, new int[]{91}, "TUNNEL_30");
            case 70:
                return new SpeedCamTypeValues(40, StringRes.tunnel40, StringRes.tunnel40Tts, true, new int[]{110}, "TUNNEL_40");
            case 71:
                return new SpeedCamTypeValues(50, StringRes.tunnel50, StringRes.tunnel50Tts, true, new int[]{85}, "TUNNEL_50");
            case 72:
                return new SpeedCamTypeValues(60, StringRes.tunnel60, StringRes.tunnel60Tts, true, new int[]{88}, "TUNNEL_60");
            case 73:
                return new SpeedCamTypeValues(70, StringRes.tunnel70, StringRes.tunnel70Tts, true, new int[]{89}, "TUNNEL_70");
            case 74:
                return new SpeedCamTypeValues(80, StringRes.tunnel80, StringRes.tunnel80Tts, true, new int[]{86}, "TUNNEL_80");
            case 75:
                return new SpeedCamTypeValues(90, StringRes.tunnel90, StringRes.tunnel90Tts, true, new int[]{90}, "TUNNEL_90");
            case 76:
                return new SpeedCamTypeValues(100, StringRes.tunnel100, StringRes.tunnel100Tts, true, new int[]{87}, "TUNNEL_100");
            case 77:
                return new SpeedCamTypeValues(110, StringRes.tunnel110, StringRes.tunnel110Tts, true, new int[]{94}, "TUNNEL_110");
            case 78:
                return new SpeedCamTypeValues(130, StringRes.tunnel130, StringRes.tunnel130Tts, true, new int[]{92}, "TUNNEL_130");
            case 79:
                return new SpeedCamTypeValues(0, StringRes.tunnelVariable, StringRes.tunnelVariable, true, new int[]{95}, "TUNNEL_VARIABLE");
            default:
                // Any id outside -1 to 79 falls through to this entry, with resource ids 0 and no
                // type ids; passing these resources to getLocalizedName or getSpeechText hands 0
                // to Context.getString.
                return new SpeedCamTypeValues(0, 0, 0, false, null, "ELSE");
        }
    }


    /**
     * Matches by substring of the name, so ids 15 to 24 return true and every other id, including
     * unknown ones named "ELSE", returns false.
     */
    public static final boolean isRedLight(int id) {
        return getCategory(id).name.contains("RED_LIGHT");
    }

    /**
     * Resolves the category's display string; with isMiles set, every occurrence of the localized
     * km unit string is replaced by the miles unit string, so findIdByName must pass the same flag
     * to match names produced here.
     */
    public static final String getLocalizedName(int id, Context context, boolean isMiles) {
        String typeString = context.getString(getCategory(id).stringRes);
        if (isMiles) {
            // swap the kilometre unit for the miles unit
            String kmu = context.getString(StringRes.kmu);
            String mih = context.getString(StringRes.lbl_statistics_speed_metric_miles);

            typeString = typeString.replace(kmu,mih);
        }
        return typeString;
    }

    public static final String getSpeechText(int id, Context context) {
        // When the category's speech flag is set, the speed cam title and a space come before the
        // TTS string. Otherwise only the TTS string is spoken.
        return ((getCategory(id).saySpeedCamInSpeech?(context.getString(StringRes.speedCamTitle) + " ") : "")) + context.getString(getCategory(id).stringResTts);
    }


    /**
     * Returns the first type id of the category
     *
     * @return first type id or null if the category has none
     */
    public static final Integer getPrimaryValue(int id) {

        // Three separate getCategory calls are made; each builds a new object, but the same id
        // always yields the same type ids, so the result is consistent. An empty array also gives
        // null, as do -1 and unknown ids, whose typeIds are null.
        if (getCategory(id).typeIds != null) {
            return (getCategory(id).typeIds.length == 0) ? null :
                    getCategory(id).typeIds[0];
        } else {
            return null;
        }
    }

    /*
   * Find Category to which this type id belongs, or -1 if none
   */
    public static final int findCategoryForValue(int typeId) {
        // Scans categories in index order and checks each category's type ids; for example, typeId
        // 57 is first found in category 17, so 17 is returned.
        Integer[] allIndices = getAllIndices();
        Integer find = null;
        // The first category in index order that lists the type id wins. Type id 64 is listed
        // only by 37, and 65 by 44.
        for (int i = 0 ; i < 81 ; i++ ){
            find = allIndices[i];
            int[] typeIds = getCategory(find).typeIds != null ? getCategory(find).typeIds : null;
            boolean found = false;
            if (typeIds != null) {
                for (int value : typeIds) {
                    if (value == typeId) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                break;
            }

            // Clearing find after each miss makes it null when the loop finishes without a match,
            // which selects the -1 result below.
            find = null;
        }
        if (find != null){
            return find;
        } else {
            // Since category -1 has no type ids, a result of -1 always means no category lists the
            // type id.
            return -1;
        }
    }

    /**
     * The lint suppression covers the use of commit, which writes to disk synchronously before
     * this method returns.
     */
    @SuppressLint("ApplySharedPref")
    public static final void setCategoryMuted(Context context, boolean muted, int id) {

        // copy, the set returned by the preferences must not be modified
        Set<String> mutedCategories = new HashSet<String>(getMutedCategories(context));
        // Adding a present id or removing an absent one leaves the set unchanged, so repeated
        // calls are harmless.
        if(muted) {
            mutedCategories.add(String.valueOf(id));
        } else {
            mutedCategories.remove(String.valueOf(id));
        }
        // The whole set is written back under the same key that getMutedCategories reads; on fresh
        // preferences, unmuting 0 stores {"1"}, which replaces the default from then on.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet("pref_muted_speed_cam_categories", mutedCategories).commit();
    }

    /**
     * Looks up the id's string form in the stored set, so category 2 is muted only if "2" is
     * present.
     */
    public static final boolean isCategoryMuted(Context context, int id) {
        return getMutedCategories(context).contains(String.valueOf(id));
    }

    /**
     * Was this speedcamtype muted by category muting.
     */
    public static final boolean isMutedByCategory(Context context, int id) {

        // Maps a category id to the mute group it belongs to: 15 to 24 check the red light group,
        // 25 to 27 the control group, 31 the driveway group, and all other ids return false
        // without reading preferences.
        switch (id) {
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                // Reads the current value of the mutable redLightCategory field, so a change to
                // that field changes which stored key is checked.
                return isCategoryMuted(context, redLightCategory);
            case 25:
                return isCategoryMuted(context, controlCategory);
            case 26:
                return isCategoryMuted(context, controlCategory);
            case 27:
                return isCategoryMuted(context, controlCategory);
            case 31:
                return isCategoryMuted(context, drivewayCategory);
            default:
                return false;
        }
    }

    public static final Set<String> getMutedCategories(Context context) {
        // When the key has never been written, the default {"0","1"} is returned, so the driveway
        // and control groups count as muted until setCategoryMuted stores a set.
        return PreferenceManager.getDefaultSharedPreferences(context).getStringSet("pref_muted_speed_cam_categories", new HashSet<String>(Arrays.asList("0", "1")));
    }

    /**
     * Compares the name case-insensitively against each localized name in index order and returns
     * the first match; because display strings are shared, a name matching both 1 and 16 yields 1.
     * A null name returns null, while a non-null name with no match throws NoSuchElementException.
     */
    public static final Integer findIdByName(Context context, String name, boolean isMiles) {
        if (name != null) {
            for (Integer element: getAllIndices()) {
                // Calls getLocalizedName, and so Context.getString, once per index until a match
                // is found; up to 81 lookups are made for a name near the end or with no match.
                if (name.equalsIgnoreCase(getLocalizedName(element, context, isMiles))) {
                    return element;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
        return null;
    }
}
