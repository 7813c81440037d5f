/*
 * Reads and writes one key in the default SharedPreferences. Reads pick the typed accessor from
 * the runtime type of defaultValue, and writes pick it from the runtime type of the new value.
 * Every write uses commit, which blocks until the value is stored and returns whether that worked;
 * this is why the ApplySharedPref lint warning is suppressed.
 */
package nl.talririx.fmcore.preferences

import android.annotation.SuppressLint
import android.content.Context
import android.preference.PreferenceManager

@SuppressLint("ApplySharedPref")
class PreferenceItem<T>(@JvmField var key: String, @JvmField var defaultValue: T) {

    /**
     * Reads the stored value with the type of defaultValue: Boolean, Float, Long, Int or String.
     */
    @Suppress("UNCHECKED_CAST")
    fun get(context: Context): T {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The branch follows the runtime type of the default, so a key stored under a different
        // type makes the SharedPreferences getter throw ClassCastException. With a null or
        // non-String default, the last branch passes null as the default and then falls back to
        // the default itself.
        return when (val default = defaultValue) {
            is Boolean -> prefs.getBoolean(key, default) as T
            is Float -> prefs.getFloat(key, default) as T
            is Long -> prefs.getLong(key, default) as T
            is Int -> prefs.getInt(key, default) as T
            else -> (prefs.getString(key, default as? String) ?: default) as T
        }
    }

    fun set(context: Context, value: T): Boolean {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            else -> editor.putString(key, value as String?)
        }
        // Returns false when the write could not be stored.
        return editor.commit()
    }

    fun getString(context: Context): String {
        // A default that is not a String becomes "", and a stored null also gives "".
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue as? String ?: "") ?: ""
    }

    fun setString(context: Context, value: String?): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit()
    }

    fun getFloat(context: Context): Float {
        // Needs defaultValue to be a Float, or the cast throws; getBoolean below needs a Boolean
        // in the same way.
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, defaultValue as Float)
    }

    fun setFloat(context: Context, value: Float): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).commit()
    }

    fun getBoolean(context: Context): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue as Boolean)
    }

    fun setBoolean(context: Context, value: Boolean): Boolean {
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit()
    }
}
