/*
 * Builds a settings header row whose title has the app name substituted for "%s", and whose title
 * view is hidden when the title is empty. When the styled attributes turn on the test sound, a
 * click on the row shows an info label and queues a sound through the shared SoundQueuePlayer. The
 * label becomes invisible again when playback finishes or the window loses focus. When the row is
 * the first child of a container directly inside a ScrollView, it gets extra top padding.
 */
package nl.talririx.views.settings

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import be.landeto.touringmobilis.R
import nl.talririx.AttrIdTable
import nl.talririx.fmcore.audio.SoundQueuePlayer
import nl.talririx.fmcore.util.DimensionUtils
import nl.talririx.util.AppPreferences

class SettingsHeaderLayout : SettingsLayout {

    /**
     * No callbacks are posted here, but pending ones are cleared on each click and on focus loss,
     * so nothing queued on it outlives those events.
     */
    private val handler = Handler()
    private var title: String? = null
    private var testSoundEnabled: Boolean = false

    // Views of view_settings_header.
    private val txt: TextView get() = findViewById<TextView>(R.id.txt)!!
    private val vTestSound: View get() = findViewById<View>(R.id.vTestSound)!!
    private val tvTestSoundInfo: View get() = findViewById<View>(R.id.tvTestSoundInfo)!!
    private val main: View get() = findViewById<View>(R.id.main)!!

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_settings_header, this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.view_settings_header, this)

        context.obtainStyledAttributes(attrs, AttrIdTable.settingsLayoutAttrs, 0, 0).let {
            title = it.getString(1)
            testSoundEnabled = it.getBoolean(5, false)
        }

        title.let {
            if(!TextUtils.isEmpty(it)) {
                // Every "%s" is replaced, so a title "About %s" becomes "About " followed by the
                // app_name string.
                if(title != null && title!!.contains("%s")) {
                    title = title!!.replace("%s", resources.getString(R.string.app_name))
                }
                txt.text = title
            }else {
                txt.visibility = View.GONE
            }
        }

        if (testSoundEnabled) {
            vTestSound.visibility = View.VISIBLE
            this.setOnClickListener {
                handler.removeCallbacksAndMessages(null)
                tvTestSoundInfo.visibility = View.VISIBLE
                val soundQueuePlayer = SoundQueuePlayer.getInstance(context)
                // A click during playback only shows the info label and queues nothing, so
                // repeated taps don't stack sounds.
                if (!soundQueuePlayer.isPlaying) {
                    var testText: String? = null
                    // Speech text goes along only when the signalSpeechAll preference is true;
                    // otherwise null is passed with the sound.
                    if (AppPreferences.getBoolean(context, AppPreferences.signalSpeechAll)) {
                        testText = "test"
                    }
                    // The completion callback hides the label once this sound has played.
                    soundQueuePlayer.enqueueAudio("flirt.mp3", testText) { tvTestSoundInfo.visibility = View.INVISIBLE }
                }
            }
        }

    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Losing focus, for example to a dialog, hides the label even if the sound is still
        // playing.
        if (!hasFocus) {
            tvTestSoundInfo.visibility = View.INVISIBLE
            handler.removeCallbacksAndMessages(null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Both casts require the row to sit inside two nested ViewGroups; any other parent type
        // throws ClassCastException here.
        val parent = parent as ViewGroup
        val parentParent = parent.parent as ViewGroup
        if (parent.indexOfChild(this) == 0 && parentParent is ScrollView) {
            // Only the top padding is changed, set to 22dp converted to pixels; the other sides
            // keep their values.
            main.setPadding(main.paddingLeft, DimensionUtils.dpToPx(22), main.paddingRight, main.paddingBottom)
        }
    }
}
