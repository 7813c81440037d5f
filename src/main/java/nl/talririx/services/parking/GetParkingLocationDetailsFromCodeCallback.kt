/*
 * Hands the finished location result to the owning task's callback and ignores the API receiver it
 * is given.
 */
package nl.talririx.services.parking

import kotlin.jvm.internal.Ref
import nl.talririx.models.data.parking.Parking4411Result

internal class GetParkingLocationDetailsFromCodeCallback(
    private val parent  : GetParkingLocationDetailsFromCode,
    private val result  : Ref.ObjectRef<Parking4411Result<*>>
) : (Parking4411Api) -> Unit {

  override fun invoke(it: Parking4411Api) {
    // The holder is read only now, so a value the parser stored before this was posted is the one
    // delivered.
    parent.callback(result.element)
  }
}
