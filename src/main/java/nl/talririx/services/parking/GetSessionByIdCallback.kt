/*
 * Hands the session result to the owning task's callback, reading the shared holder only when this
 * runs.
 */
package nl.talririx.services.parking

import kotlin.jvm.internal.Ref
import nl.talririx.models.data.parking.Parking4411Result

internal class GetSessionByIdCallback(
    private val parent: GetSessionById,
    private val result: Ref.ObjectRef<Parking4411Result<*>>
) : (Parking4411Api) -> Unit {

  override fun invoke(it: Parking4411Api) {
    parent.callback(result.element)
  }
}
