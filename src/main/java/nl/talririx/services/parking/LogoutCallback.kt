/*
 * Passes the logout result, whose content is whether the status was OK, to the owning task's
 * callback.
 */
package nl.talririx.services.parking

import nl.talririx.models.data.parking.Parking4411Result

internal class LogoutCallback(
      private val parent  : Logout,
      private val result   : Parking4411Result<*>
) : (Parking4411Api) -> Unit {

  override fun invoke(it: Parking4411Api) {
    parent.callback(result)
  }
}
