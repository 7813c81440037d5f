/*
 * Maps integer country ids 0 to 37 onto a country code, a raw geojson resource and a prefix
 * string, and answers membership and naming questions about those ids. findCountry is the one
 * table the lookups build on: findCountryId, getCode, getCountryNumber and getCountryName all go
 * through it. supportedCountryIds filters allCountryIds through isSupportedCountry. Id 37 stands
 * for an unrecognised country, and any id outside the table, including null, falls through to an
 * "unknown" entry.
 */
package nl.talririx.fmcore.data.common

import android.content.Context
import be.landeto.touringmobilis.R
import nl.talririx.fmcore.config.ConfigHolder
import java.util.Locale

/**
 *
 * Definition of each country, maps country index to country name/code
 *
 */
object Countries {
    /**
     * Builds a fresh array on every access. Each id equals its position, and findCountryId scans
     * the ids in this order.
     */
    @JvmStatic
    val allCountryIds: Array<Int>
        get() = arrayOf(
                0, // nl
                1, // be
                2, // ad
                3, // at
                4, // ba
                5, // bg
                6, // hr
                7, // cy
                8, // cz
                9, // dk
                10, // ee
                11, // fi
                12, // fr
                13, // de
                14, // gb
                15, // gr
                16, // hu
                17, // is
                18, // ie
                19, // it
                20, // lv
                21, // li
                22, // lt
                23, // lu
                24, // mt
                25, // no
                26, // pl
                27, // pt
                28, // ro
                29, // rs
                30, // si
                31, // sk
                32, // es
                33, // se
                34, // ch
                35, // tr
                36, // ua
                37 // unknown
        )

    @JvmStatic
    val supportedCountryIds: Array<Int>
        get() {
            // Filtering keeps the order of allCountryIds, giving [0, 1, 9, 12, 13, 23, 33]; a new
            // array is made on each read.
            return allCountryIds.filter { isSupportedCountry(it) }.toTypedArray()
        }

    @JvmStatic
    val defaultCountryId: Int
        get() = ConfigHolder.getBuildNumber()

    @JvmStatic
    fun findCountry(id: Int?): UserCountryValue {
        // Id 37, null and any id not listed here fall to the else branch, which returns code
        // "unknown" with resource -1. The third value is non-empty only for nl, be, fr, de and lu.
        return when (id) {
            0 -> return UserCountryValue("nl", R.raw.geojson_nl, "+31")
            1 -> return UserCountryValue("be", R.raw.geojson_be, "+32")
            2 -> return UserCountryValue("ad", R.raw.geojson_ad, "")
            3 -> return UserCountryValue("at", R.raw.geojson_at, "")
            4 -> return UserCountryValue("ba", R.raw.geojson_ba, "")
            5 -> return UserCountryValue("bg", R.raw.geojson_bg, "")
            6 -> return UserCountryValue("hr", R.raw.geojson_hr, "")
            7 -> return UserCountryValue("cy", R.raw.geojson_cy, "")
            8 -> return UserCountryValue("cz", R.raw.geojson_cz, "")
            9 -> return UserCountryValue("dk", R.raw.geojson_dk, "")
            10 -> return UserCountryValue("ee", R.raw.geojson_ee, "")
            11 -> return UserCountryValue("fi", R.raw.geojson_fi, "")
            12 -> return UserCountryValue("fr", R.raw.geojson_fr, "+33")
            13 -> return UserCountryValue("de", R.raw.geojson_de, "+49")
            14 -> return UserCountryValue("gb", R.raw.geojson_gb, "")
            15 -> return UserCountryValue("gr", R.raw.geojson_gr, "")
            16 -> return UserCountryValue("hu", R.raw.geojson_hu, "")
            17 -> return UserCountryValue("is", R.raw.geojson_is, "")
            18 -> return UserCountryValue("ie", R.raw.geojson_ie, "")
            19 -> return UserCountryValue("it", R.raw.geojson_it, "")
            20 -> return UserCountryValue("lv", R.raw.geojson_lv, "")
            21 -> return UserCountryValue("li", R.raw.geojson_li, "")
            22 -> return UserCountryValue("lt", R.raw.geojson_lt, "")
            23 -> return UserCountryValue("lu", R.raw.geojson_lu, "+352")
            24 -> return UserCountryValue("mt", R.raw.geojson_mt, "")
            25 -> return UserCountryValue("no", R.raw.geojson_no, "")
            26 -> return UserCountryValue("pl", R.raw.geojson_pl, "")
            27 -> return UserCountryValue("pt", R.raw.geojson_pt, "")
            28 -> return UserCountryValue("ro", R.raw.geojson_ro, "")
            29 -> return UserCountryValue("rs", R.raw.geojson_rs, "")
            30 -> return UserCountryValue("si", R.raw.geojson_si, "")
            31 -> return UserCountryValue("sk", R.raw.geojson_sk, "")
            32 -> return UserCountryValue("es", R.raw.geojson_es, "")
            33 -> return UserCountryValue("se", R.raw.geojson_se, "")
            34 -> return UserCountryValue("ch", R.raw.geojson_ch, "")
            35 -> return UserCountryValue("tr", R.raw.geojson_tr, "")
            36 -> return UserCountryValue("ua", R.raw.geojson_ua, "")
            else -> {
                return UserCountryValue("unknown", -1, "");
            }
        }
    }

    @JvmStatic
    fun findCountryId(countryCode: String?): Int {
        // Linear search that calls findCountry for each id and compares codes ignoring case, so
        // "NL" and "nl" both give 0. A null or unmatched code gives 37, and "unknown" also gives
        // 37 because findCountry(37) carries that code.
        for (i in allCountryIds) {
            if (findCountry(i).countryCode.equals(countryCode, true)) {
                return i
            }
        }

        // unknown
        return 37
    }

    @JvmStatic
    fun isSupportedCountry(countryId: Int): Boolean {
        // Exactly seven ids count as supported; every other id, including 37, returns false.
        return when (countryId) {
            0 -> true // nl
            1 -> true // be
            9 -> true // dk
            12 -> true // fr
            13 -> true // de
            23 -> true // lu
            33 -> true // se
            else -> false
        }
    }

    @JvmStatic
    fun getCountryNumber(id: Int): Int {
        // Returns the raw geojson resource id from findCountry, or -1 for an id outside the table.
        return findCountry(id).geoJsonResource
    }

    @JvmStatic
    fun getWelcomeMessage(id: Int, context: Context): String {
        // Seven countries get a fixed greeting in their own language. Every other id, including nl
        // and 37, formats the europe_mode_title string resource with getCountryName, so 37 fills
        // the title with "n/a".
        return when (id) {
            12 -> "Bienvenue en France"
            13 -> "Willkommen in Deutschland"
            34 -> "Willkommen in der Schweiz"
            3 -> "Willkommen in Österreich"
            19 -> "Benvenuto in Italia"
            32 -> "Bienvenido a España"
            8 -> "Vítej v České republice"
            else -> String.format(context.getString(R.string.europe_mode_title), getCountryName(id))
        }
    }

    @JvmStatic
    fun isNetherlands(id: Int?): Boolean {
        return id == 0
    }

    @JvmStatic
    fun isUnitedKingdom(id: Int): Boolean {
        return id == 14
    }

    @JvmStatic
    fun isBelgium(id: Int?): Boolean {
        return id == 1
    }

    @JvmStatic
    fun isFavoredCountry(id: Int?): Boolean {
        // be, nl, lu or unknown
        return id == 1 || id == 0 || id == 23 || id == 37
    }

    @JvmStatic
    fun isGermany(id: Int?): Boolean {
        return id == 13
    }

    @JvmStatic
    fun getCode(id: Int?): String {
        return findCountry(id).countryCode
    }

    @JvmStatic
    fun getCountryName(id: Int?): String {
        // Id 37 short-circuits to "n/a". Any other id builds a region-only Locale from the code
        // and asks for its name in the default locale, so 13 gives "Germany" under an English
        // default and "Deutschland" under a German one. Null and unlisted ids pass the code
        // "unknown" to Locale unchanged.
        return when (id) {
            37 -> "n/a"
            else -> {
                val locale = Locale("", findCountry(id).countryCode)
                locale.getDisplayCountry(Locale.getDefault())
            }
        }
    }
}
