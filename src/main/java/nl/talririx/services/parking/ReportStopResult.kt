/*
 * Runs on the UI thread after a stop request and hands the shared result to the task's callback.
 * The Parking4411Api argument is ignored.
 */
package nl.talririx.services.parking

import kotlin.jvm.internal.Ref
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.services.parking.model.common.Parking4411Session

internal class ReportStopResult(
    private val task: StopParkingSessionTask,
    private val result: Ref.ObjectRef<Parking4411Result<Parking4411Session>>
) : (Parking4411Api) -> Unit {

    override fun invoke(it: Parking4411Api) {
        task.callback.invoke(result.element)
    }

}
