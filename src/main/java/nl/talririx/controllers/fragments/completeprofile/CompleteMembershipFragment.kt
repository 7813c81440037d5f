/*
 * Collects a membership number from the user and saves it on the current account's partner
 * profile, closing the host activity on success or on skip. SingleInputFragment gets this
 * fragment's edit text, continue button, input layout and clear icon through the getter overrides,
 * and calls onButtonClick; that call and the keyboard's Done action both lead to submitMembership.
 * Submitting turns the continue button into a spinner and passes the text to setMembershipId,
 * whose callback either finishes the activity or restores the button and shows an error dialog.
 * Each view getter looks the view up again through view!!, so it only works between onViewCreated
 * and onDestroyView.
 */
package nl.talririx.controllers.fragments.completeprofile

import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import be.landeto.touringmobilis.R

import nl.talririx.controllers.dialogs.information.InformationDialog
import nl.talririx.controllers.fragments.base.forms.SingleInputFragment
import nl.talririx.host.ItemInfo
import nl.talririx.managers.account.AccountManagerBase
import nl.talririx.models.data.profile.PartnerUserProfile
import nl.talririx.views.nightmode.NightmodeTextView

class CompleteMembershipFragment : SingleInputFragment() {

    /**
     * Resolved once, on first use in submitMembership, from the fragment's context at that moment;
     * a null result means submitting only clears the loading state.
     */
    private val accountManager: ItemInfo? by lazy { AccountManagerBase.getCurrentAccount(context) }

    override fun getEditText(): EditText = fragmentCompleteProfileMembershipInputEditText
    override fun getButton(): NightmodeTextView = fragmentCompleteProfileMembershipContinueButton
    override fun getInputLayout(): TextInputLayout = textInputLayout
    override fun getClearIcon(): ImageView = imageClearText

    override fun getTitle(): String = ""
    override fun isButtonEnabled(): Boolean = true
    override fun onButtonClick() = submitMembership()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_complete_membership, container, false)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Pressing Done on the keyboard submits just like the continue button; returning true
        // consumes the action, and any other action falls through to default handling.
        fragmentCompleteProfileMembershipInputEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                return if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitMembership()
                    true
                } else {
                    false
                }
            }
        })

        // Skipping saves nothing and closes the host activity.
        buttonSkip.setOnClickListener {
            activity?.finish()
        }

    }

    private fun submitMembership() {
        setLoading(true)

        if (accountManager != null) {

            // The current account is cast to PartnerUserProfile below, so this path relies on that
            // type; the entered text is passed unchanged, even when it is empty.
            val membershipInput = fragmentCompleteProfileMembershipInputEditText

            (accountManager as PartnerUserProfile).setMembershipId(membershipInput.text.toString(), { success, _, _ ->

                if (success) {

                    activity?.finish()

                } else {
                    // The callback can arrive after the view is gone, and setLoading reads its
                    // views through view!!, so the button is restored only while a view exists;
                    // the dialog has its own isAdded guard.
                    if (view != null) setLoading(false)
                    showUpdateError()
                }
            })
        } else {

            setLoading(false)
        }
    }

    private fun showUpdateError() {
        // getString and the dialog need an attached fragment and a context, which a late callback
        // may no longer have.
        if (isAdded) {
            val context = this.context
            context?.let {
                val title = getString(R.string.oops)
                val message = getString(R.string.error_updating_user_field, getString(R.string.membership))
                val dialog = InformationDialog(it, title, message, R.string.action_close)
                dialog.show()
            }
        }
    }

    // Views of fragment_complete_membership
    private val fragmentCompleteProfileMembershipInputEditText get() = view!!.findViewById<EditText>(R.id.fragmentCompleteProfileMembershipInputEditText)
    private val fragmentCompleteProfileMembershipContinueButton get() = view!!.findViewById<NightmodeTextView>(R.id.fragmentCompleteProfileMembershipContinueButton)
    private val fragmentCompleteProfileMembershipContinueButtonProgress get() = view!!.findViewById<ProgressBar>(R.id.fragmentCompleteProfileMembershipContinueButtonProgress)
    private val textInputLayout get() = view!!.findViewById<TextInputLayout>(R.id.textInputLayout)
    private val imageClearText get() = view!!.findViewById<ImageView>(R.id.imageClearText)
    private val buttonSkip get() = view!!.findViewById<View>(R.id.buttonSkip)

    private fun setLoading(loading: Boolean) {
        if (loading) {
            fragmentCompleteProfileMembershipContinueButtonProgress.visibility = View.VISIBLE
            // Blanking the label leaves room for the spinner over the button; the else branch puts
            // the continue label back.
            fragmentCompleteProfileMembershipContinueButton.text = ""
        } else {
            fragmentCompleteProfileMembershipContinueButtonProgress.visibility = View.GONE
            fragmentCompleteProfileMembershipContinueButton.text = getString(R.string.action_continue)
        }
    }
}
