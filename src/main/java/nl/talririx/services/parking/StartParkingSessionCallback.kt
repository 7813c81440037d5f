/*
 * Passes the started session's result to the owning task's callback; the shared holder is read
 * only when this runs, so the parser's stored value is delivered.
 */
package nl.talririx.services.parking

import kotlin.jvm.internal.Ref
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.services.parking.model.common.Parking4411Session

internal class StartParkingSessionCallback(
    private val parent  : StartParkingSessionTask,
    private val result  : Ref.ObjectRef<Parking4411Result<Parking4411Session>>
) : (Parking4411Api) -> Unit {

  override fun invoke(it: Parking4411Api) {
    parent.callback(result.element)
  }
}
