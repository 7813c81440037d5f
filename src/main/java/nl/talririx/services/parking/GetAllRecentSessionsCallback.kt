/*
 * Hands the sessions result to the callback of the owning GetAllRecentSessionsAction, which
 * schedules this object on the UI thread through uiThread. The result arrives exactly as the
 * action built it, with its status and any parsed sessions.
 */
package nl.talririx.services.parking

import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.models.data.parking.Parking4411Result
import org.jetbrains.anko.AnkoAsyncContext

internal class GetAllRecentSessionsCallback(private val result: Parking4411Result<ArrayList<Parking4411Session>>,
                                            private val owner: GetAllRecentSessionsAction,
                                            private val context: AnkoAsyncContext<Parking4411Api>,
                                            private val urlBuilder: okhttp3.HttpUrl.Builder?) : (Parking4411Api) -> Unit {
    override fun invoke(api: Parking4411Api) {
        owner.callback(result)
    }

}
