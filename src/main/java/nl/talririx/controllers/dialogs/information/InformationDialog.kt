/*
 * Shows a simple information dialog with a title, a message and one button, whose texts come
 * either from string resources or from plain strings passed to a constructor. The texts are
 * applied in onCreate, the button only dismisses the dialog, and a dismiss listener hands the
 * dialog to the optional callback. show declines to open when the dialog's activity is already
 * finishing.
 */
package nl.talririx.controllers.dialogs.information

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder
import nl.talririx.views.nightmode.NightmodeTextView

class InformationDialog : Dialog {

    private var title : String? = null
    private var message : String? = null

    private var titleResId : Int? = null
    private var messageResId : Int? = null
    private var buttonResId : Int? = null

    private var callback : ((d : InformationDialog) -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, titleId : Int, messageId : Int, buttonId : Int? = null) : super(context){
        titleResId = titleId
        messageResId = messageId
        buttonResId = buttonId
        callback = null
    }

    constructor(context: Context, titleString: String, contextString : String, buttonId : Int? = null) : super(context){
        this.title = titleString
        this.message = contextString
        buttonResId = buttonId
        callback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_information)

        // A transparent window background keeps the default dialog frame from showing, so only the
        // layout's own background is visible.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        if(titleResId != null){
            val titleStr = context.getString(titleResId!!)
            findViewById<NightmodeTextView>(ViewIds.dialogTitle)?.text = titleStr
            // An empty string hides the title row instead of leaving a blank gap.
            findViewById<NightmodeTextView>(ViewIds.dialogTitle)?.visibility = if(titleStr.isEmpty()) View.GONE else View.VISIBLE
        }

        // This runs after the resource branch, so a plain title would win if both were set; each
        // constructor fills only one of the two.
        if(title != null){
            findViewById<NightmodeTextView>(ViewIds.dialogTitle)?.text = title
            findViewById<NightmodeTextView>(ViewIds.dialogTitle)?.visibility = if(title!!.isEmpty()) View.GONE else View.VISIBLE
        }

        if(messageResId != null){
            val msgStr = context.getString(messageResId!!)
            findViewById<NightmodeTextView>(ViewIds.dialogContent)?.text = msgStr
        }

        // Unlike the title, the message view stays visible even when its text is empty.
        if(message != null){
            findViewById<NightmodeTextView>(ViewIds.dialogContent)?.text = message
        }

        if(buttonResId != null){
            val btnStr = context.getString(buttonResId!!)
            findViewById<NightmodeTextView>(ViewIds.dialogButton)?.text = btnStr
        }

        findViewById<NightmodeTextView>(ViewIds.dialogButton)?.setOnClickListener { dismiss() }

        // A dismiss listener fires on every dismissal, whether from the button, back or a cancel,
        // so the callback runs once per close.
        setOnDismissListener {
            if(callback != null){
                callback!!(this)
            }
        }

    }

    override fun show() {
        // If the context resolves to a finishing activity, show returns without adding a window,
        // which would otherwise risk a bad token error; a null result falls through to a normal
        // show.
        val ctx = TextInputDialogBuilder.findActivity(context)
        if(ctx != null){
            if(ctx.isFinishing){
                return
            }
        }
        super.show()
    }

    companion object {
        // Read by the Java click and dismiss listeners of this dialog.
        @JvmStatic fun getCallback(dialog: InformationDialog): ((d : InformationDialog) -> Unit)? = dialog.callback
    }
}
