/*
 * Shows a single-choice list that showItems rebuilds from a map, one row per entry, with the
 * selected row checked. A click rebuilds the list with the clicked row's text as the new
 * selection, then runs that entry's Runnable. alternateStyle is read on each showItems call and
 * picks CheckTextLayout rows with hidden separators or SettingsNormalLayout rows of type
 * textWithCheck.
 */
package nl.talririx.views.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import be.landeto.touringmobilis.R

class SettingsMultiCheckLayout : SettingsLayout {

    /**
     * Affects only rows built by later showItems calls, so set it before the first call.
     */
    var alternateStyle = false

    // The row container of view_settings_multi_check.
    private val main: ViewGroup get() = findViewById<ViewGroup>(R.id.main)!!

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_settings_multi_check, this)
        hideSeparator()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.view_settings_multi_check, this)
        hideSeparator()
    }

    fun showItems(items: Map<String, Runnable>, pInitialItem: String?) {

        // Clearing and rebuilding every row is what moves the check mark, since rows are only ever
        // checked, never unchecked.
        main.removeAllViews()

        var first = true
        for (entry in items.entries) {
            val linearLayout = if (alternateStyle) CheckTextLayout(context, entry.key) else SettingsNormalLayout(context, entry.key, "textWithCheck")
            if (alternateStyle) (linearLayout as SettingsLayout).hideSeparator()

            // The clicked row's txtPrimary text becomes the selection, so it matches only if the
            // displayed text equals the map key.
            linearLayout.setOnClickListener { v ->
                showItems(items, (v.findViewById(R.id.txtPrimary) as TextView).text.toString())
                entry.value.run()
            }
            // With a null selection the first entry in map iteration order is checked; otherwise
            // only the matching key, so an unknown key leaves nothing checked.
            if (pInitialItem == null && first || entry.key == pInitialItem) {
                if (alternateStyle) {
                    (linearLayout as CheckTextLayout).showChecked()
                } else {
                    (linearLayout as SettingsNormalLayout).showChecked()
                }
            }

            main.addView(linearLayout)
            first = false
        }
    }

}
