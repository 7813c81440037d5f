/*
 * Provides a configurable settings row inflated from view_settings_normal, with primary text,
 * optional description, secondary text, icon, arrow or lock, switch and check mark. Content comes
 * either from styled XML attributes or from the (primaryText, type) constructor, and applyType
 * then shows or hides child views according to the type string. setDescription substitutes the app
 * name for "%s", toggles the description block and schedules a post-layout check that can hide the
 * separator. Click listeners go to the inner mainLayout rather than this outer view.
 */
package nl.talririx.views.settings

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.SwitchCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.AttrIdTable
import nl.talririx.extensions.whenLaidOut
import nl.talririx.fmcore.util.DimensionUtils

class SettingsNormalLayout : SettingsLayout {

    /**
     * childIndex and parentGroup are written only by notifyLayoutChanged, and only when itemGroup
     * is non-null.
     */
    private var childIndex: Int = -1
    private var parentGroup: ViewGroup? = null
    private var itemGroup: ViewGroup? = null
    /**
     * Public so callers can read and set its state; all constructors make it non-clickable, and
     * only the textWithClickableSwitch type re-enables that.
     */
    lateinit var switchOnOff: SwitchCompat
    private lateinit var audioStreamTv:TextView
    private lateinit var audioStreamBluetoothTv:TextView

    // Views of view_settings_normal.
    private val txtPrimary: TextView get() = findViewById<TextView>(R.id.txtPrimary)!!
    /**
     * Like the other getters, each access repeats findViewById, and the !! throws if the id is
     * missing from the inflated layout.
     */
    private val txtPrimaryDescription: TextView get() = findViewById<TextView>(R.id.txtPrimaryDescription)!!
    private val txtSecondary: TextView get() = findViewById<TextView>(R.id.txtSecondary)!!
    private val txtDescription: TextView get() = findViewById<TextView>(R.id.txtDescription)!!
    private val layoutDescription: View get() = findViewById<View>(R.id.layoutDescription)!!
    private val layoutVolume: View get() = findViewById<View>(R.id.layoutVolume)!!
    private val mainLayout: View get() = findViewById<View>(R.id.mainLayout)!!
    private val icon: ImageView get() = findViewById<ImageView>(R.id.icon)!!
    private val arrow: ImageView get() = findViewById<ImageView>(R.id.arrow)!!
    private val checked: View get() = findViewById<View>(R.id.checked)!!


    private var primaryText: String? = null
    private var primaryDescription: String? = null
    private var secondaryText: String? = null
    private var description: String? = null
    private var type: String? = null
    private var showIcon: Boolean = false

    /**
     * true if the item is locked - a locked item shows a lock icon instead of the arrow
     */
    private var locked: Boolean = false

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_settings_normal, this)
        switchOnOff = this.findViewById(R.id.switchOnOff)
        audioStreamTv = this.findViewById(R.id.audioStreamTv)
        audioStreamBluetoothTv = this.findViewById(R.id.audioStreamBluetoothTv)
        switchOnOff.isClickable = false
        txtPrimary.visibility = View.VISIBLE
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.view_settings_normal, this)
        switchOnOff = this.findViewById(R.id.switchOnOff)
        audioStreamTv = this.findViewById(R.id.audioStreamTv)
        audioStreamBluetoothTv = this.findViewById(R.id.audioStreamBluetoothTv)

        switchOnOff.isClickable = false
        txtPrimary.visibility = View.VISIBLE

        // Recycled in finally so the TypedArray is returned even if a read throws.
        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                AttrIdTable.settingsLayoutAttrs,
                0, 0)

        try {
            primaryText = typedArray.getString(1)
            primaryDescription = typedArray.getString(2)
            secondaryText = typedArray.getString(4)
            description = typedArray.getString(0)
            type = typedArray.getString(6)
            showIcon = typedArray.getBoolean(5, false)
            locked = typedArray.getBoolean(3, false)
        } finally {
            typedArray.recycle()
        }

        // Every "%s" in the primary text becomes the app_name string, the same rule setDescription
        // applies.
        if (primaryText != null && primaryText!!.contains("%s")) {
            primaryText = primaryText!!.replace("%s", resources.getString(R.string.app_name))
        }
        if (txtPrimary != null) {
            txtPrimary.text = primaryText
        }

        txtPrimaryDescription.text = primaryDescription
        // Going through setDescription also sets layoutDescription visibility and schedules the
        // separator check.
        setDescription(description)

        if (showIcon) {
            icon.visibility = View.VISIBLE
        }

        if (locked) {
            // The lock drawable replaces the arrow image; the types that hide the arrow hide the
            // lock as well.
            arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.settings_locked))
        }

        // Runs last so the type's visibility changes override the defaults set above.
        applyType()
    }

    /**
     * Rows built this way, as SettingsMultiCheckLayout does, have no description, secondary text,
     * icon or lock; only the type shapes them.
     */
    constructor(context: Context, primaryText: String, type: String) : super(context) {
        View.inflate(context, R.layout.view_settings_normal, this)
        switchOnOff = this.findViewById(R.id.switchOnOff)
        audioStreamTv = this.findViewById(R.id.audioStreamTv)
        audioStreamBluetoothTv = this.findViewById(R.id.audioStreamBluetoothTv)
        switchOnOff.isClickable = false
        txtPrimary.visibility = View.VISIBLE

        this.primaryText = primaryText
        this.type = type

        applyType()
    }

    /**
     * A null or unrecognised type falls to the empty branch and keeps the layout defaults, so the
     * arrow stays visible and the switch keeps its layout default.
     */
    private fun applyType() {
        txtPrimary.text = primaryText

        when (this.type) {
            "textWithSwitch" -> {
                arrow.visibility = View.GONE
                switchOnOff.visibility = View.VISIBLE
            }
            "textWithCheck" -> {
                arrow.visibility = View.GONE
            }
            "textWithDescription" -> {
                txtSecondary.visibility = View.VISIBLE
                txtSecondary.text = secondaryText
            }
            "textWithSwitchAndDescription" -> {
                // Mutates the existing layout params to 80dp in pixels; the new height applies on
                // the next layout pass.
                mainLayout.layoutParams.height = DimensionUtils.dpToPx(80)
                arrow.visibility = View.GONE
                switchOnOff.visibility = View.VISIBLE
                txtPrimaryDescription.visibility = View.VISIBLE
            }
            "textWithClickableSwitch" -> {
                arrow.visibility = View.GONE
                switchOnOff.visibility = View.VISIBLE
                switchOnOff.isClickable = true
            }
            "textWithVolume" -> {
                arrow.visibility = View.GONE
                txtSecondary.visibility = View.VISIBLE
                txtSecondary.text = secondaryText
                layoutVolume.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * Updates only the view; the primaryText field keeps its earlier value.
     */
    fun setPrimaryText(text: String) {
        txtPrimary.text = text
    }


    /**
     * Visibility is left alone, so the text shows only for types where applyType made txtSecondary
     * visible.
     */
    fun setSecondaryText(text: String?) {
        txtSecondary.text = text
    }

    /**
     * Null or empty text, after substitution, hides the whole description block.
     */
    fun setDescription(description: String?) {
        var description = description

        if (description != null && description.contains("%s")) {
            description = description.replace("%s", resources.getString(R.string.app_name))
        }
        this.description = description

        if (!TextUtils.isEmpty(description)) {
            layoutDescription.visibility = View.VISIBLE
            txtDescription.text = description
        } else {
            layoutDescription.visibility = View.GONE
        }

        notifyLayoutChanged()
    }

    fun showChecked() {
        checked.visibility = View.VISIBLE
    }

    /**
     * After layout, if itemGroup is set and its parent is a ScrollView, the separator is hidden
     * when this row is itemGroup's last child. It is also hidden when this row has a description
     * and the next sibling is a SettingsHeaderLayout.
     */
    private fun notifyLayoutChanged() {
        whenLaidOut {
            itemGroup?.let {
                parentGroup = it.parent as ViewGroup
                childIndex = it.indexOfChild(this@SettingsNormalLayout)
                if (parentGroup != null && parentGroup is ScrollView) {
                    // check if the layout is last
                    if (childIndex == it.childCount - 1
                            || (!TextUtils.isEmpty(description) && it.getChildAt(childIndex + 1)?.let { it is SettingsHeaderLayout } == true)) {
                        hideSeparator()
                        invalidate()
                    }
                }
            }
        }
    }

    /**
     * Routing clicks to mainLayout means that, for row clicks, v in the listener is mainLayout
     * rather than this view.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        mainLayout.setOnClickListener(listener)
    }

}
