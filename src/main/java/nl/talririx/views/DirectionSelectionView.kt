/*
 * A radio group that rebuilds itself from an array of ReportDirection entries, inflating one radio
 * button per entry and sharing the space equally, side by side or stacked depending on horizontal.
 * The attribute constructor seeds three fixed entries with ids 0, 1 and 2, and showDirections can
 * be called again later to replace them. All building runs inside a posted block, so a value of
 * horizontal set after the call but before the block runs still shapes the layout. Clicks, and
 * entries flagged as default, are reported through listener.
 */
package nl.talririx.views

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import be.landeto.touringmobilis.R

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

class DirectionSelectionView : RadioGroup {

    // region properties

    var horizontal = true

    var textSize: Int? = null

    /**
     * Receives the entry on every button click, and once for each default entry during a rebuild.
     */
    var listener: OnEventListener? = null

    // endregion

    // region initialize

    constructor(context: Context) :
            super(context)

    constructor(context: Context, attrs: AttributeSet) :
            super(context, attrs) {
        // These ids become the radio button ids, so check() and listener consumers see 0, 1 and 2.
        val dirs = arrayOf(
            ReportDirection(0, context.getString(R.string.common_my_direction), null, null, false),
            ReportDirection(1, context.getString(R.string.common_other_direction), null, null, false),
            ReportDirection(2, context.getString(R.string.common_both_directions), null, null, false)
        )

        showDirections(dirs)
    }

    // endregion

    // region methods

    fun showDirections(directions: Array<ReportDirection>) {

        // Deferred with post so the rebuild runs later on the UI thread; clearCheck and
        // removeAllViews drop the previous selection and buttons before new ones are added.
        post {
            clearCheck()
            removeAllViews()

            orientation = if (horizontal) {
                LinearLayout.HORIZONTAL
            } else
                LinearLayout.VERTICAL

            // Each button gets weight 1, so with weightSum equal to the count each takes an equal
            // share, one third each for three entries.
            weightSum = directions.size.toFloat()

            // Neighbours decide the margins: the first entry has no leading gap and the last no
            // trailing one, while inner edges get 8 dp each, giving 16 dp between adjacent
            // buttons.
            directions.forEachIndexed {i, reportDirection ->

                val hasPrevious =  if(directions.getOrNull(i - 1) == null) false else true
                val hasNext =  if(directions.getOrNull(i + 1) == null) false else true


                val radioButton = (LayoutInflater.from(context)
                    .inflate(R.layout.view_direction_selection, this, false) as RadioButton).apply {
                    val label = reportDirection.label

                    // With a label the button shows two lines, the direction text and then the
                    // label drawn at 0.75 size in a fixed translucent colour.
                    if(label != null) {
                        val builder = SpannableStringBuilder()
                        builder.append(reportDirection.text)
                        builder.append("\n")

                        val grey = SpannableString(label).apply {
                            setSpan(ForegroundColorSpan(Color.parseColor("#80ffffff")), 0, length, 0)
                            setSpan(RelativeSizeSpan(0.75f), 0, length, 0)

                        }

                        builder.append(grey)
                        text = builder
                    }
                    else
                        text = reportDirection.text

                    // Two lines are reserved even without a label, so all buttons keep the same
                    // height.
                    setLines(2)

                    if (horizontal)
                        gravity = Gravity.CENTER
                }

                radioButton.id = reportDirection.id

                textSize?.let {
                    radioButton.textColor = it
                }

                // Zero size along the orientation axis lets the weight distribute the space, while
                // the other axis fills the group.
                val params = if (horizontal) {
                    RadioGroup.LayoutParams(context.dip(0), matchParent)
                } else {
                    RadioGroup.LayoutParams(matchParent, context.dip(0))
                }

                params.weight = 1f

                if(horizontal) {
                    params.leftMargin = if(hasPrevious) context.dip(8)  else 0
                    params.rightMargin = if(hasNext) context.dip(8) else 0
                } else {
                    params.topMargin = if(hasPrevious) context.dip(8)  else 0
                    params.bottomMargin = if(hasNext) context.dip(8) else 0
                }

                radioButton.isChecked = false
                addView(radioButton, params)

                radioButton.setOnClickListener {
                   listener?.onEvent(reportDirection)
                }

                // The listener fires before check selects the entry by id; if several entries are
                // default, RadioGroup leaves only the last one checked.
                if(reportDirection.defaultValue) {
                    listener?.onEvent(reportDirection)
                    check(reportDirection.id)
                }
            }

        }
    }

    // endregion
}
