/*
 * Inflates a tooltip bubble and, when created from XML, configures it from three styled
 * attributes: a pointer direction, an alignment and text. The direction picks which container,
 * upper or down, is shown and adjusts the top margin, the alignment then shows one of three
 * triangles, and non-empty text replaces the text view's content. Every lookup goes through
 * ViewIds on the inflated children, so the layout must contain each referenced id.
 */
package nl.talririx.views.tooltips

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import be.landeto.touringmobilis.R

import nl.talririx.AttrIdTable
import nl.talririx.ViewIds

/**
 * The inflated tooltip becomes this LinearLayout's child, so the findViewById calls below search
 * that subtree.
 */
class FloatingTooltipLayout : LinearLayout {

	companion object {}

	/**
	 * Programmatic construction only inflates the layout; no attributes are read, so all
	 * visibilities stay as the layout file sets them.
	 */
	constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_floating_tooltip, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.view_floating_tooltip, this)
		// Attributes are read by index into AttrIdTable.floatingTooltipLayout, so the indices
		// below must match that array's order; no default style is applied, since both defaults
		// are 0.
		val a = context.theme.obtainStyledAttributes(attrs,AttrIdTable.floatingTooltipLayout, 0,0)
		try{
			// Index 2 is the text, 1 the alignment and 0 the direction; any of them is null when
			// unset, which falls into the else branches below.
			val txt = a.getString(2)
			val aligment = a.getString(1)
			val direction = a.getString(0)

			// Any direction other than "none" or "down", including null, is treated as the upper,
			// default case.
			when(direction){
				"none" ->{
					// The top margin is dropped and all six triangles are hidden, while both
					// containers keep their layout-file visibility.
					val container = findViewById<ConstraintLayout>(ViewIds.mainLayout)
					val params = container.layoutParams as ViewGroup.MarginLayoutParams
					params.topMargin = 0
					findViewById<ImageView>(ViewIds.tooltipTriangleLeft).visibility = View.GONE
					findViewById<ImageView>(ViewIds.tooltipTriangleCenter).visibility = View.GONE
					findViewById<ImageView>(ViewIds.tooltipTriangleRight).visibility = View.GONE
					findViewById<ImageView>(ViewIds.tooltipTriangleDownLeft).visibility = View.GONE
					findViewById<ImageView>(ViewIds.tooltipTriangleDownCenter).visibility = View.GONE
					findViewById<ImageView>(ViewIds.tooltipTriangleDownRight).visibility = View.GONE
				}
				"down" ->{
					val container = findViewById<ConstraintLayout>(ViewIds.mainLayout)
					val params = container.layoutParams as ViewGroup.MarginLayoutParams
					params.topMargin = 0
					findViewById<RelativeLayout>(ViewIds.tooltipContainer).visibility = View.GONE
					findViewById<RelativeLayout>(ViewIds.tooltipDownContainer).visibility = View.VISIBLE
					// Exactly one down triangle stays visible; any alignment but "left" or
					// "center", including null, shows the right one.
					when(aligment){
						"left" ->{
							findViewById<ImageView>(ViewIds.tooltipTriangleDownLeft).visibility = View.VISIBLE
							findViewById<ImageView>(ViewIds.tooltipTriangleDownCenter).visibility = View.GONE
							findViewById<ImageView>(ViewIds.tooltipTriangleDownRight).visibility = View.GONE
						}
						"center" -> {
							findViewById<ImageView>(ViewIds.tooltipTriangleDownLeft).visibility = View.GONE
							findViewById<ImageView>(ViewIds.tooltipTriangleDownCenter).visibility = View.VISIBLE
							findViewById<ImageView>(ViewIds.tooltipTriangleDownRight).visibility = View.GONE
						}
						else -> {
							findViewById<ImageView>(ViewIds.tooltipTriangleDownLeft).visibility = View.GONE
							findViewById<ImageView>(ViewIds.tooltipTriangleDownCenter).visibility = View.GONE
							findViewById<ImageView>(ViewIds.tooltipTriangleDownRight).visibility = View.VISIBLE
						}
					}
				}
				else ->{
					// Unlike the other two branches, this case leaves the main layout's top margin
					// untouched.
					findViewById<RelativeLayout>(ViewIds.tooltipContainer).visibility = View.VISIBLE
					findViewById<RelativeLayout>(ViewIds.tooltipDownContainer).visibility = View.GONE

					// Same alignment rule as the down case, applied to the upper triangles.
					when(aligment){
						"left" -> {
							findViewById<ImageView>(ViewIds.tooltipTriangleLeft).visibility = View.VISIBLE
							findViewById<ImageView>(ViewIds.tooltipTriangleCenter).visibility = View.GONE
							findViewById<ImageView>(ViewIds.tooltipTriangleRight).visibility = View.GONE
						}
						"center" -> {
							findViewById<ImageView>(ViewIds.tooltipTriangleLeft).visibility = View.GONE
							findViewById<ImageView>(ViewIds.tooltipTriangleCenter).visibility = View.VISIBLE
							findViewById<ImageView>(ViewIds.tooltipTriangleRight).visibility = View.GONE
						}
						else -> {
							findViewById<ImageView>(ViewIds.tooltipTriangleLeft).visibility = View.GONE
							findViewById<ImageView>(ViewIds.tooltipTriangleCenter).visibility = View.GONE
							findViewById<ImageView>(ViewIds.tooltipTriangleRight).visibility = View.VISIBLE
						}
					}
				}
			}
			// Null or empty text keeps whatever text the layout file provides.
			if(txt != null && txt.isNotEmpty()){
				findViewById<TextView>(ViewIds.tooltipTextView).text = txt
			}
		}finally {
			// Recycled in finally so the TypedArray is released even if a lookup or cast above
			// throws.
			a.recycle()
		}
    }
}
