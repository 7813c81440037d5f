/*
 * Collects the phone number step of registration: the user picks a country from a spinner, types a
 * number, and the fragment asks the phone verifier for a code before moving on. The email,
 * password and name values read from the arguments in onCreate are passed on, with the number and
 * the code, to RegisterCodeFragment. The spinner's entries come from languageIds, and a selection
 * writes that country's phone code into the prefix view, which is sent to the verifier ahead of
 * the typed digits. View lookups go through a cache that lives until onDestroyView clears it. The
 * loading state is switched on before verification, and the callback drops results that arrive
 * after the fragment has been detached.
 */
package nl.talririx.controllers.fragments.register

import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatSpinner
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import be.landeto.touringmobilis.R

import nl.talririx.ViewIds
import nl.talririx.controllers.dialogs.information.InformationDialog
import nl.talririx.controllers.fragments.base.forms.SingleInputFragment
import nl.talririx.controllers.fragments.base.replaceFragment
import nl.talririx.fmcore.analytics.logEvent
import nl.talririx.fmcore.data.common.Countries
import nl.talririx.services.phoneverification.PhoneVerificationCallback
import nl.talririx.services.phoneverification.PhoneVerifierSingleton
import nl.talririx.util.KeyboardUtils
import nl.talririx.views.nightmode.NightmodeEditText
import nl.talririx.views.nightmode.NightmodeImageView
import nl.talririx.views.nightmode.NightmodeTextView

class RegisterPhoneNumberFragment : SingleInputFragment() {

    /**
     * These four are lateinit, so they stay unset when the fragment has no arguments, and reading
     * them later in PhoneRegisterCallback would then throw.
     */
    private lateinit var email: String
    private lateinit var password: String
    private lateinit var firstName: String
    private lateinit var lastName: String

    /**
     * Maps a view id to the view found under the current root; it is created lazily and cleared
     * when the view is destroyed, so a recreated layout never gets old views.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing key falls back to an empty string; the same key strings are written again into
        // the bundle for RegisterCodeFragment.
        arguments?.let {
            email = it.getString("REGISTER_EMAIL", "")
            password = it.getString("REGISTER_PASSWORD", "")
            firstName = it.getString("ARG_REGISTER_FIRST_NAME", "")
            lastName = it.getString("ARG_REGISTER_LAST_NAME", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_phone_number, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findView(ViewIds.registerPhoneNumberFragmentEditText) as NightmodeEditText).setOnEditorActionListener(EditorDoneListener(this))

        // The list is built in the same order as languageIds, which lets CountrySpinnerListener
        // turn a spinner position back into a country id.
        val countriesPrefixes = languageIds.map { id ->
            Countries.findCountry(id).countryCode.uppercase()
        }

        // Creating adapter for spinner
        val sa = ArrayAdapter(context, R.layout.spinner_simple_list_item, countriesPrefixes)

        // Drop down layout style
        sa.setDropDownViewResource(R.layout.spinner_simple_list_item)

        // attaching data adapter to spinner
        val spinner = findView(ViewIds.registerPhoneNumberFragmentSpinner) as AppCompatSpinner
        spinner.adapter = sa

        // Add listener to spinner
        (findView(ViewIds.registerPhoneNumberFragmentSpinner) as AppCompatSpinner?)?.onItemSelectedListener = CountrySpinnerListener(this)
        (findView(ViewIds.registerPhoneNumberFragmentSpinnerIcon) as NightmodeImageView).setOnClickListener(SpinnerClickListener(this))
    }

    // Looks views up once and caches them until the view is destroyed
    override fun findView(viewId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var found = cache[viewId]
        // A miss triggers a fresh lookup; with no root view yet, or after destruction, it returns
        // null without caching anything.
        if (found == null) {
            val root = view ?: return null
            found = root.findViewById(viewId)
            cache[viewId] = found
        }
        return found
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun getTitle(): String = ""

    override fun getEditText(): EditText? {
        return findView(ViewIds.registerPhoneNumberFragmentEditText) as NightmodeEditText?
    }

    override fun getInputLayout(): TextInputLayout? {
        return null
    }

    override fun getClearIcon(): ImageView? {
        return findView(ViewIds.registerPhoneNumberFragmentClearIcon) as NightmodeImageView?
    }

    override fun getButton(): NightmodeTextView? {
        return findView(ViewIds.registerPhoneNumberFragmentContinueButton) as NightmodeTextView?
    }

    /**
     * Ignores clicks once the fragment is detached, then shows progress before validating the raw
     * text against Patterns.PHONE.
     */
    override fun onButtonClick() {
        if (!isAdded) {
            return
        }
        setLoading(true)

        if (android.util.Patterns.PHONE.matcher((findView(ViewIds.registerPhoneNumberFragmentEditText) as NightmodeEditText).text).matches()) {
            val phoneVerifier = PhoneVerifierSingleton.getInstance(context)
            // The first argument is the prefix text followed directly by the typed digits with no
            // separator, and the second is the prefix on its own.
            phoneVerifier.verifyPhoneNumber(
                    "${(findView(ViewIds.registerPhoneNumberFragmentNumberPrefix) as NightmodeTextView).text}${(findView(ViewIds.registerPhoneNumberFragmentEditText) as NightmodeEditText).text}",
                    (findView(ViewIds.registerPhoneNumberFragmentNumberPrefix) as NightmodeTextView).text.toString(),
                    PhoneRegisterCallback(this)
            )
        } else {

            // An invalid number resets loading at once, because no callback will come back to do
            // it.
            setLoading(false)
            context?.let { InformationDialog(it, R.string.oops, R.string.error_phone_nr_invalid_number, R.string.action_close).show() }
        }
    }

    /**
     * While loading, the button label is blanked so the progress bar takes its place; turning
     * loading off restores the action_continue text.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            (findView(ViewIds.registerPhoneNumberFragmentProgress) as ProgressBar).visibility = ProgressBar.VISIBLE
            (findView(ViewIds.registerPhoneNumberFragmentContinueButton) as NightmodeTextView).text = ""
        } else {
            (findView(ViewIds.registerPhoneNumberFragmentProgress) as ProgressBar).visibility = ProgressBar.GONE
            (findView(ViewIds.registerPhoneNumberFragmentContinueButton) as NightmodeTextView).text = getString(R.string.action_continue)
        }
    }

    private fun setCountryPrefix(prefix: String) {
        (findView(ViewIds.registerPhoneNumberFragmentNumberPrefix) as NightmodeTextView).text = prefix
    }

    /**
     * The button is enabled only for exactly 9 characters that also match Patterns.PHONE, so
     * "471234567" passes and "47123456" (8 characters) fails.
     */
    override fun isButtonEnabled(): Boolean = (findView(ViewIds.registerPhoneNumberFragmentEditText) as NightmodeEditText).length() == 9 && Patterns.PHONE.matcher((findView(ViewIds.registerPhoneNumberFragmentEditText) as NightmodeEditText).text).matches()

    /**
     * Lets the icon next to the spinner open the spinner's dropdown by forwarding a click to it.
     */
    private class SpinnerClickListener(private val owner: RegisterPhoneNumberFragment) : View.OnClickListener {
        override fun onClick(view: View?) {
            (owner.findView(ViewIds.registerPhoneNumberFragmentSpinner) as AppCompatSpinner).performClick()
        }
    }

    class CountrySpinnerListener(private val owner: RegisterPhoneNumberFragment) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The position indexes languageIds directly, which holds because the adapter was built
            // from that array in the same order.
            owner.setCountryPrefix(Countries.findCountry(languageIds[position]).countryPhoneCode)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }

    private class EditorDoneListener(private val owner: RegisterPhoneNumberFragment) : TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Only the Done action with an enabled button hides the keyboard and clicks continue;
            // returning false otherwise leaves the editor's default handling in place.
            if (actionId == EditorInfo.IME_ACTION_DONE && owner.isButtonEnabled()) {
                KeyboardUtils.hideKeyboard(owner.findView(ViewIds.registerPhoneNumberFragmentEditText) as NightmodeEditText)
                (owner.findView(ViewIds.registerPhoneNumberFragmentContinueButton) as NightmodeTextView).performClick()
                return true
            }
            return false
        }
    }

    private class PhoneRegisterCallback(private val owner: RegisterPhoneNumberFragment) : PhoneVerificationCallback {
        /**
         * A positive code counts as success and is forwarded as REGISTER_CODE; zero or a negative
         * value logs the failure and shows the no-connection dialog.
         */
        override fun onResult(verificationCode: Int) {
            // Verification may finish after the fragment has left, so it returns before touching
            // any views.
            if (!owner.isAdded) {
                return
            }
            owner.setLoading(false)
            if (verificationCode > 0) {
                val phoneNumber = (owner.findView(ViewIds.registerPhoneNumberFragmentEditText) as NightmodeEditText).text.toString()
                val countryPrefix = (owner.findView(ViewIds.registerPhoneNumberFragmentNumberPrefix) as NightmodeTextView).text.toString()
                val countryLanguage = (owner.findView(ViewIds.registerPhoneNumberFragmentNumberPrefix) as NightmodeTextView).text.toString()
                val email = owner.email
                val password = owner.password
                val firstName = owner.firstName
                val lastName = owner.lastName
                val codeFragment = RegisterCodeFragment()
                val bundle = Bundle()
                // The bundle carries the code, the number parts and the four registration values,
                // so the next step has everything gathered so far.
                bundle.putInt("REGISTER_CODE", verificationCode)
                bundle.putString("REGISTER_COUNTRY_PREFIX", countryPrefix)
                bundle.putString("REGISTER_PHONE_NUMBER", phoneNumber)
                bundle.putString("ARG_REGISTER_COUNTRY_LANGUAGE", countryLanguage)
                bundle.putString("REGISTER_EMAIL", email)
                bundle.putString("REGISTER_PASSWORD", password)
                bundle.putString("ARG_REGISTER_FIRST_NAME", firstName)
                bundle.putString("ARG_REGISTER_LAST_NAME", lastName)
                codeFragment.arguments = bundle
                owner.replaceFragment(codeFragment)
            } else {
                logEvent("register touring - action - phone validation failed")

                // Without a context the let yields null, and the safe call skips show, so no
                // dialog appears.
                owner.context?.let {
                    InformationDialog(it, R.string.oops, R.string.error_phone_nr_no_connection, R.string.action_close)
                }?.show()
            }
        }
    }

    companion object {
        // Country ids offered in the prefix spinner
        private val languageIds = arrayOf(1, 0, 13, 12, 23)
    }
}
