/*
 * Codes kept as Kotlin constants with static accessors for Java callers. values() simply calls
 * getValues(), and both build a new three-element array on each call, so callers may change it
 * freely.
 */
package nl.talririx.models.types

/**
 * The gender stored with an account. The account keeps an index into getValues()/all(): 0 male,
 * 1 female, 2 not specified. The int constants are that index plus one.
 */
class Gender private constructor() {
    companion object {
        const val MALE = 1
        const val FEMALE = 2
        const val UNKNOWN = 3

        @JvmStatic
        fun getValues(): IntArray = intArrayOf(MALE, FEMALE, UNKNOWN)

        @JvmStatic
        fun values(): IntArray = getValues()

        @JvmStatic
        fun all(): Array<Genders> = Genders.values()

        enum class Genders {
            MALE, FEMALE, NOT_SPECIFIED
        }
    }
}
