/*
 * Keeps the most recent license plate in app preferences, encoded with XorBase64Codec, and checks
 * or formats plates against five groups of regex layouts. Each layout describes six letters and
 * digits in three groups, with an optional hyphen between groups, and the pattern is anchored at
 * both ends. isValidLicensePlate and formatLicensePlate share the five pattern getters, and each
 * getter builds a new list on every access. Formatting tries the groups in order 1 to 5, and the
 * first match decides where the hyphens go.
 */
package nl.talririx.licenseplate

import android.content.Context
import java.util.Locale
import nl.talririx.fmcore.util.XorBase64Codec
import nl.talririx.util.AppPreferences
import nl.talririx.util.BuildFlavor

object LicensePlates {
    @JvmStatic
    fun saveLicensePlate(context: Context, licensePlate: String?) {
        // Everything except ASCII letters, digits and spaces is removed before encoding, so
        // "ab-12-cd" is stored as the encoding of "ab12cd"; a null plate passes null through to
        // setString.
        AppPreferences.setString(
            context,
            AppPreferences.recentLicensePlate4411,
            licensePlate?.replace("[^A-Za-z0-9 ]".toRegex(), "")?.let { XorBase64Codec.encodeString(it) }
        )
    }

    @JvmStatic
    fun loadLicensePlate(context: Context): String? {
        val encodedPlate = AppPreferences.getString(context, AppPreferences.recentLicensePlate4411)
        // A missing or empty stored value gives null without calling the decoder.
        return if (encodedPlate.isNullOrEmpty()) null else XorBase64Codec.decodeString(encodedPlate)
    }

    @JvmStatic
    fun isValidLicensePlate(licensePlate: String): Boolean {
        // Every call builds all five groups again, which gives fourteen regexes in one list.
        val allPlateTypes = ArrayList<Regex>().apply {
            addAll(patternsType1)
            addAll(patternsType2)
            addAll(patternsType3)
            addAll(patternsType4)
            addAll(patternsType5)
        }

        allPlateTypes.forEach {
            // Because every pattern is anchored, containsMatchIn only succeeds on a whole-string
            // match: "AB-12-34" and "AB1234" pass, but "AB 12 34" fails.
            if (it.containsMatchIn(licensePlate)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun formatLicensePlate(licensePlate: String): String {

        // For the touring flavor the input comes back unchanged, with its hyphens and case kept.
        if (BuildFlavor.isTouring()) return licensePlate

        val cleanPlate = licensePlate.replace("-", "")

        // Once hyphens are removed, any match is exactly six characters long, so the fixed
        // substring indices below stay in range; "ab1234" becomes "ab-12-34".
        patternsType1.forEach { pattern ->
            if (pattern.containsMatchIn(cleanPlate)) {
                val part1 = cleanPlate.substring(0, 2)
                val part2 = cleanPlate.substring(2, 4)
                val part3 = cleanPlate.substring(4, 6)
                return "$part1-$part2-$part3"
            }
        }

        // Layout 2-3-1, for example "12ABC3" becomes "12-ABC-3".
        patternsType2.forEach { pattern ->
            if (pattern.containsMatchIn(cleanPlate)) {
                val part1 = cleanPlate.substring(0, 2)
                val part2 = cleanPlate.substring(2, 5)
                val part3 = cleanPlate.substring(5, 6)
                return "$part1-$part2-$part3"
            }
        }

        patternsType3.forEach { pattern ->
            if (pattern.containsMatchIn(cleanPlate)) {
                val part1 = cleanPlate.substring(0, 1)
                val part2 = cleanPlate.substring(1, 4)
                val part3 = cleanPlate.substring(4, 6)
                return "$part1-$part2-$part3"
            }
        }

        patternsType4.forEach { pattern ->
            if (pattern.containsMatchIn(cleanPlate)) {
                val part1 = cleanPlate.substring(0, 3)
                val part2 = cleanPlate.substring(3, 5)
                val part3 = cleanPlate.substring(5, 6)
                return "$part1-$part2-$part3"
            }
        }

        patternsType5.forEach { pattern ->
            if (pattern.containsMatchIn(cleanPlate)) {
                val part1 = cleanPlate.substring(0, 1)
                val part2 = cleanPlate.substring(1, 3)
                val part3 = cleanPlate.substring(3, 6)
                return "$part1-$part2-$part3"
            }
        }

        // Only unmatched input is uppercased; matched plates keep the case they were given.
        return cleanPlate.uppercase(Locale.getDefault())
    }

    /**
     * Six layouts split as 2-2-2, covering every mix of letter pairs and digit pairs except all
     * letters and all digits.
     */
    private val patternsType1: ArrayList<Regex>
        get() {
            return ArrayList<Regex>().apply {
                add(Regex("^[a-zA-Z]{2}[-]?[\\d]{2}[-]?[\\d]{2}$"))
                add(Regex("^[\\d]{2}[-]?[\\d]{2}[-]?[a-zA-Z]{2}$"))

                add(Regex("^[\\d]{2}[-]?[a-zA-Z]{2}[-]?[\\d]{2}$"))
                add(Regex("^[a-zA-Z]{2}[-]?[\\d]{2}[-]?[a-zA-Z]{2}$"))

                add(Regex("^[a-zA-Z]{2}[-]?[a-zA-Z]{2}[-]?[\\d]{2}$"))
                add(Regex("^[\\d]{2}[-]?[a-zA-Z]{2}[-]?[a-zA-Z]{2}$"))
            }
        }

    /**
     * Layouts split as 2-3-1.
     */
    private val patternsType2: ArrayList<Regex>
        get() {
            return ArrayList<Regex>().apply {
                add(Regex("^[\\d]{2}[-]?[a-zA-Z]{3}[-]?[\\d]{1}$"))
                add(Regex("^[a-zA-Z]{2}[-]?[\\d]{3}[-]?[a-zA-Z]{1}$"))
            }
        }

    /**
     * Layouts split as 1-3-2.
     */
    private val patternsType3: ArrayList<Regex>
        get() {
            return ArrayList<Regex>().apply {
                add(Regex("^[\\d]{1}[-]?[a-zA-Z]{3}[-]?[\\d]{2}$"))
                add(Regex("^[a-zA-Z]{1}[-]?[\\d]{3}[-]?[a-zA-Z]{2}$"))
            }
        }

    /**
     * Layouts split as 3-2-1.
     */
    private val patternsType4: ArrayList<Regex>
        get() {
            return ArrayList<Regex>().apply {
                add(Regex("^[a-zA-Z]{3}[-]?[\\d]{2}[-]?[a-zA-Z]{1}$"))
                add(Regex("^[\\d]{3}[-]?[a-zA-Z]{2}[-]?[\\d]{1}$"))
            }
        }

    /**
     * Layouts split as 1-2-3.
     */
    private val patternsType5: ArrayList<Regex>
        get() {
            return ArrayList<Regex>().apply {
                add(Regex("^[a-zA-Z]{1}[-]?[\\d]{2}[-]?[a-zA-Z]{3}$"))
                add(Regex("^[\\d]{1}[-]?[a-zA-Z]{2}[-]?[\\d]{3}$"))
            }
        }
}
