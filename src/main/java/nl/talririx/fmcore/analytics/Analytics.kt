/*
 * Sends analytics events to Flurry, and every call goes through addCountry so each event carries a
 * "Country" parameter. The plain, vararg and map variants all end in logEventWithMap.
 * logTimedEvent starts a timed event and endTimedEvent closes it by the same event name.
 */
package nl.talririx.fmcore.analytics

import com.flurry.android.FlurryAgent
import nl.talririx.fmcore.data.common.Countries
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.fmcore.state.SessionSettings

  fun logEvent(event: String) {
    logEventWithMap(event, HashMap())
  }

  /**
   * If two params share a key, the value of the later one is kept.
   */
  fun logEventWithParams(event: String, vararg stringParams: AnalyticsParam) {
    val params = HashMap<String, String>()
    for (stringParam in stringParams) {
      params[stringParam.key] = stringParam.value
    }
    logEventWithMap(event, params)
  }

  fun logEventWithMap(event: String, map: MutableMap<String, String>?) {
    FlurryAgent.logEvent(event, addCountry(map))
  }

  fun logTimedEvent(event: String, map: MutableMap<String, String>?) {
    FlurryAgent.logEvent(event, addCountry(map), true)
  }

  fun endTimedEvent(event: String, map: MutableMap<String, String>?) {
    FlurryAgent.endTimedEvent(event, addCountry(map))
  }

  /**
   * A "Country" the caller already set is kept. A non-null map is filled in place and returned, so
   * the caller's own map gains the key.
   */
  private fun addCountry(map: MutableMap<String, String>?): MutableMap<String, String> {
    val newMap = map ?: HashMap()
    if (!newMap.containsKey("Country")) {
      newMap["Country"] = Countries.getCode(SessionSettings.getMode()).uppercase()
    }
    return newMap
  }
