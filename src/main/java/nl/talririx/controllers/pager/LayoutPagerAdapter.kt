/*
 * Pages a ViewPager through a fixed list of layout resource ids, with one page per id. Each page
 * is inflated when the pager asks for it, and that view also serves as the page's key.
 */
package nl.talririx.controllers.pager

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class LayoutPagerAdapter(
    private val context: Context,
    private val views: List<Int>) : PagerAdapter() {

    override fun isViewFromObject(view: View, any: Any): Boolean {
        // instantiateItem returns the view itself as the key, so a plain equality check matches a
        // page to its key.
        return view == any
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(views[position], container, false)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
