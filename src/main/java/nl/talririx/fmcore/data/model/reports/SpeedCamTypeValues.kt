/*
 * Holds the settings for one kind of speed camera: its max speed, string resources, whether speech
 * names it, and the type ids it covers.
 */
package nl.talririx.fmcore.data.model.reports

class SpeedCamTypeValues(@JvmField val maxSpeed: Int,
                         @JvmField val stringRes: Int,
                         @JvmField val stringResTts: Int,
                         @JvmField val saySpeedCamInSpeech: Boolean,
                         @JvmField var typeIds: IntArray?, @JvmField val name: String) {

  /**
   * Equality and hashCode use only the contents of typeIds, so two instances that differ only in
   * maxSpeed or name are equal, and two null arrays also match.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as SpeedCamTypeValues

    if (!typeIds.contentEquals(other.typeIds)) return false

    return true
  }

  override fun hashCode(): Int {
    return typeIds.contentHashCode()
  }

  override fun toString(): String {
    return "SpeedCamTypeValues(maxSpeed=$maxSpeed, mStringRes=$stringRes, mStringResTTS=$stringResTts, mSaySpeedCamInSpeech=$saySpeedCamInSpeech, typeIds=${typeIds.contentToString()}, name=$name)"
  }

}
