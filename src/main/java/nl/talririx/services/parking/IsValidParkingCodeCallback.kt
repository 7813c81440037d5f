/*
 * Reports true to the owning task's callback only when the HTTP response code was 204.
 */
package nl.talririx.services.parking

internal class IsValidParkingCodeCallback(
    private val parent        : IsValidParkingCode,
    private val responseCode  : Int?
) : (Parking4411Api) -> Unit {

  override fun invoke(it: Parking4411Api) {
    parent.callback(responseCode != null && responseCode == 204)
  }
}
