/*
 * Immutable value holding client name, version, build number and language code, plus a shared
 * empty instance.
 */
package nl.selvoto.flister.model

data class FlisterConfiguration(
    val clientName: String,
    val clientVersion: String,
    val clientBuildNumber: Int,
    val languageCode: String
) {
    companion object {
        val EmptyConfiguration = FlisterConfiguration("", "", 0, "")
    }

}
