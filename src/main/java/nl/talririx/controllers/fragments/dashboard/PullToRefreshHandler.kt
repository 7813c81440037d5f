/*
 * Tells the pull-to-refresh frame when a pull may start and what it triggers. onRefreshBegin
 * reloads the fragment's reports and starts an asynchronous refresh of the app report cache, whose
 * callback ends the refresh animation. checkCanDoRefresh allows a pull when the smiley layout is
 * visible, or otherwise only when the report list sits at its very top.
 */
package nl.talririx.controllers.fragments.dashboard

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RelativeLayout
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import nl.talririx.ViewIds
import nl.talririx.fmcore.data.reportcache.AppReportCache
import nl.talririx.fmcore.state.SessionSettings
import nl.talririx.fmcore.util.OrientationUtils
import nl.talririx.views.nightmode.NightmodeRecyclerView

class PullToRefreshHandler(private val fragment:BaseDashboardFragment): PtrHandler {

    override fun onRefreshBegin(ptrFrameLayout: PtrFrameLayout?) {
        fragment.reloadReports()

        // ptrFrameLayout must be non-null or !! throws. The completion callback skips
        // refreshComplete when pullToRefresh is null.
        AppReportCache.getInstance(ptrFrameLayout!!.context).refreshAsync(SessionSettings.getMode(), Runnable { reloadFragment() })
    }

    private fun reloadFragment() {
        fragment.pullToRefresh?.refreshComplete()
    }

    override fun checkCanDoRefresh(pullToRefreshView: PtrFrameLayout?, content: View?, header: View?) : Boolean {
        val root = fragment.smileyView

        // The top row is position 0 in portrait and 1 in landscape, and its top edge must be at 0.
        // In landscape, item 1 first with top 0 allows the pull, while item 0 first or item 1
        // scrolled to top -12 does not.
        return root.findViewById<RelativeLayout>(ViewIds.layoutSmiley)!!.visibility == View.VISIBLE || run { val list = root.findViewById<NightmodeRecyclerView>(ViewIds.recyclerView)
            val manager = list!!.layoutManager as LinearLayoutManager
            val child = manager.findViewByPosition(manager.findFirstVisibleItemPosition())

            manager.findFirstVisibleItemPosition() == (if (OrientationUtils.isPortrait(root.context) ) 0 else 1) &&
                    child != null &&
                    child.top == 0
        }
    }
}
