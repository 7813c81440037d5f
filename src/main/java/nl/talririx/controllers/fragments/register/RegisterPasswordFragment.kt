/*
 * Runs the password step of registration: the user types a password, sees a live strength rating,
 * and continues once the password passes validation. Each keystroke goes through
 * PasswordTextWatcher, which scores the text with zxcvbn and passes a view setup to
 * updateStrengthView. That method sets the divider, the minimum hint, the emoticon, the progress
 * bars and the activity's confetti. To continue, by button or by the keyboard's done action, the
 * touring flavor passes email and password on to the name step; other flavors send a registration
 * request whose RegisterCallback shows the account-created screen or an error. The email comes
 * from the fragment arguments in onCreate and is used by both paths.
 */
package nl.talririx.controllers.fragments.register

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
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

import com.nulabinc.zxcvbn.Strength
import com.nulabinc.zxcvbn.Zxcvbn

import nl.talririx.controllers.activities.register.RegisterActivity
import nl.talririx.controllers.fragments.base.forms.SingleInputFragment
import nl.talririx.controllers.fragments.base.replaceFragment
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.fmcore.util.DimensionUtils
import nl.talririx.fmcore.analytics.logEvent
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.managers.account.AccountManagerBase
import nl.talririx.models.types.LoginResult
import nl.talririx.request.action.ResultCallback
import nl.talririx.util.BuildFlavor
import nl.talririx.util.KeyboardUtils
import nl.talririx.util.ValidationUtils
import nl.talririx.views.RainbowConfettiLayout
import nl.talririx.account.AccountManager
import nl.talririx.views.nightmode.NightmodeTextView

/**
 * Registration step in which the user chooses a password and sees its strength.
 */
class RegisterPasswordFragment : SingleInputFragment() {

    /**
     * Read from the arguments under REGISTER_EMAIL in onCreate. It stays empty when there are no
     * arguments or no such key, and is then passed on as it is.
     */
    private var email: String = ""

    override fun getTitle() = ""

    override fun getInputLayout(): TextInputLayout? {
        return fragmentRegisterPasswordInputLayout
    }

    override fun getEditText(): EditText {
        return fragmentRegisterPasswordInputEditText
    }

    override fun getClearIcon(): ImageView {
        return fragmentRegisterPasswordCancel
    }

    override fun getButton(): NightmodeTextView {
        return fragmentRegisterPasswordContinueButton
    }

    /**
     * The same check gates the done action in EditorActionHandler, so both ways to continue agree
     * on what counts as a valid password.
     */
    override fun isButtonEnabled(): Boolean {
        val passwordInput = fragmentRegisterPasswordInputEditText
        return ValidationUtils.isValidPassword(passwordInput.text.toString())
    }

    /**
     * The touring flavor only moves on to the name step with the email and password. Other flavors
     * create the account right here.
     */
    override fun onButtonClick() {
        if (BuildFlavor.isTouring()) {
            goToNextStep()
        } else {
            register()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments may be null, in which case email keeps its empty default.
        arguments?.apply {
            email = getString(
                "REGISTER_EMAIL", ""
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In the touring flavor the button leads to another step rather than creating the account.
        // Only the non-touring path reaches setLoading, which restores the create_account label.
        if (BuildFlavor.isTouring()) {
            fragmentRegisterPasswordContinueButton.text =
                getString(R.string.action_continue)
        }

        // The email is shown for confirmation only when this step sends the registration itself;
        // touring hides it.
        if (!BuildFlavor.isTouring()) {
            val customTextView = fragmentRegisterPasswordEmail
            customTextView.text = email
        } else {
            fragmentRegisterPasswordEmail.visibility = View.GONE
        }

        fragmentRegisterPasswordInputEditText.setOnEditorActionListener(
            EditorActionHandler()
        )

        // Runs before PasswordTextWatcher is attached, so the watcher reacts only to edits made
        // after this point.
        refreshState()

        fragmentRegisterPasswordInputEditText.addTextChangedListener(
            PasswordTextWatcher()
        )
    }

    override fun onResume() {
        super.onResume()

        // The watcher sets the hint only on later edits, so text that is already present when the
        // fragment resumes needs the hint set here.
        if (fragmentRegisterPasswordInputEditText.text.isNotEmpty()) {
            getInputLayout()?.setHint(layoutHint)
        }
    }

    override fun onDetach() {
        super.onDetach()

        // The confetti belongs to the activity and is started from updateStrengthView, so it is
        // stopped when this fragment leaves; otherwise it keeps running after the fragment is
        // gone.
        if (activity is RegisterActivity) {
            (activity as RegisterActivity).stopConfetti()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_register_password,
            container,
            false
        )
    }

    /**
     * Passes email and the raw password text to the name step; no account request is made on this
     * path.
     */
    private fun goToNextStep() {
        val passwordInput =
            fragmentRegisterPasswordInputEditText
                .text.toString()
        val fragment =
            RegisterNameFragmentCompanion.newInstance(
                email,
                passwordInput
            )
        replaceFragment(fragment)
    }

    /**
     * Shows the spinner and then sends email and password with a null third argument. The result
     * arrives in RegisterCallback, which turns the loading state off again.
     */
    private fun register() {
        setLoading(true)
        AccountManagerBase.getAccountService(
            context
        ).sendRequest(
            email,
            fragmentRegisterPasswordInputEditText.text.toString(),
            null,
            RegisterCallback()
        )
    }

    /**
     * While a request is pending, the button text is cleared and a spinner shows instead. Turning
     * loading off restores the create_account label.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            fragmentRegisterPasswordContinueButtonProgress.visibility = View.VISIBLE
            fragmentRegisterPasswordContinueButton.text =
                ""
        } else {
            fragmentRegisterPasswordContinueButtonProgress.visibility = View.GONE
            fragmentRegisterPasswordContinueButton.text =
                getString(R.string.create_account)
        }
    }

    inner class RegisterCallback : ResultCallback {

        override fun callback(success: Boolean, errorCode: Int) {
            // The request can finish after the fragment has been removed, so nothing is touched
            // unless it is still added; the view getters below would otherwise throw.
            if (isAdded) {
                setLoading(false)

                if (success) {
                    logEvent("register - action - register succeeded")

                    // The account-created screen replaces this one with addToBackStack set to
                    // false and an add animation.
                    replaceFragment(
                        fragment = AccountCreatedFragment(),
                        addToBackStack = false,
                        setAddAnimation = true
                    )
                } else {
                    // Code 101 maps to the email-in-use error. Every other failure code logs and
                    // shows the generic registration failure.
                    if (errorCode == 101) {
                        logEventWithParams(
                            "register - action - register failed ",
                            AnalyticsParam("Reason", "Email is already in use")
                        )
                        AccountManager.showAccountError(
                            context,
                            LoginResult.ERROR_EMAIL_IN_USE
                        )
                    } else {
                        logEventWithParams(
                            "register - action - register failed ",
                            AnalyticsParam(
                                "Reason",
                                "Parse registration failed"
                            )
                        )
                        AccountManager.showAccountError(
                            context,
                            LoginResult.ERROR_PARSE_REGISTER_FAILED
                        )
                    }
                }
            }
        }
    }

    companion object

    ///
    // Password strenght checker logic
    ///
    private val zxcvbn = Zxcvbn()
    /**
     * Latest zxcvbn result, overwritten on each non-empty change; only its score is read.
     */
    private var strength: Strength = Strength()

    inner class PasswordTextWatcher : TextWatcher {

        override fun afterTextChanged(editable: Editable?) {
            // Sets the floating hint once there is text; clearing the text does not reset it here.
            if (editable?.toString()?.isNotEmpty() == true) {
                getInputLayout()?.setHint(layoutHint)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Do nothing
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Both empty text and text that fails isValidPassword show the divider and the minimum
            // hint with no emoticon or bar. Only a valid password maps the zxcvbn score to an icon
            // and a progress value. For example, a valid password with score 2 shows the cool icon
            // at 75, and score 3 shows the strong icon at 100.
            s?.let { passwordInput ->
                if (passwordInput.isNotEmpty()) {
                    // Measured before the validity check, so the stored strength is updated even
                    // when only the minimum hint will show.
                    strength = zxcvbn.measure(passwordInput.toString())

                    if (!ValidationUtils.isValidPassword(
                            s.toString()
                        )
                    ) {
                        updateStrengthView(showDivider = true, showMinimum = true)
                    } else {
                        // Scores 0 and 1 give the same result: the happy icon at 25.
                        when (strength.score) {
                            0 -> updateStrengthView(
                                showDivider = false,
                                showMinimum = false,
                                strengthIcon = R.drawable.ic_password_emoticon_happy,
                                strengthProgress = 25
                            )
                            1 -> updateStrengthView(
                                showDivider = false,
                                showMinimum = false,
                                strengthIcon = R.drawable.ic_password_emoticon_happy,
                                strengthProgress = 25
                            )
                            2 -> updateStrengthView(
                                showDivider = false,
                                showMinimum = false,
                                strengthIcon = R.drawable.ic_passoword_emoticon_cool,
                                strengthProgress = 75
                            )
                            3 -> updateStrengthView(
                                showDivider = false,
                                showMinimum = false,
                                strengthIcon = R.drawable.ic_passoword_emoticon_strong,
                                strengthProgress = 100
                            )
                            4 -> {
                                // Score 4 shows the unicorn, the rainbow bar and the confetti only
                                // above 14 characters. A score-4 password of 14 characters or
                                // fewer looks the same as score 3.
                                if (s.length > 14) {
                                    updateStrengthView(
                                        showDivider = false,
                                        showMinimum = false,
                                        strengthIcon = R.drawable.ic_passoword_emoticon_unicorn,
                                        strengthVibrate = true
                                    )
                                } else {
                                    updateStrengthView(
                                        showDivider = false,
                                        showMinimum = false,
                                        strengthIcon = R.drawable.ic_passoword_emoticon_strong,
                                        strengthProgress = 100
                                    )
                                }
                            }
                        }
                    }
                } else {
                    updateStrengthView(showDivider = true, showMinimum = true)
                }
            }
        }
    }

    /**
     * The default of -1 means no icon or no progress. With strengthVibrate the rainbow bar
     * animates and confetti starts in RegisterActivity; otherwise both are stopped. Each call
     * therefore leaves the animation state matching its own arguments, whatever the previous call
     * was.
     */
    private fun updateStrengthView(
        showDivider: Boolean,
        showMinimum: Boolean,
        @DrawableRes strengthIcon: Int = -1,
        strengthProgress: Int = -1,
        strengthVibrate: Boolean = false
    ) {
        fragmentRegisterPasswordDivider.visibility =
            if (showDivider) View.VISIBLE else View.GONE
        fragmentRegisterPasswordMinimum.visibility = if (showMinimum) View.VISIBLE else View.GONE

        val clearIcon =
            fragmentRegisterPasswordCancel
        (clearIcon.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = if (strengthIcon != -1) {
            DimensionUtils.dpToPx(8)
        } else {
            DimensionUtils.dpToPx(24)
        }

        fragmentRegisterPasswordEmoticon.visibility =
            if (strengthIcon != -1) View.VISIBLE else View.GONE

        // Resource 0 clears the image when no icon is given.
        fragmentRegisterPasswordEmoticon.setImageResource(
            if (strengthIcon == -1) 0 else strengthIcon
        )

        fragmentRegisterPasswordIndicator.visibility =
            if (strengthProgress != -1) View.VISIBLE else View.GONE
        // With no progress given, the bar resets to 0 instead of keeping the last value.
        fragmentRegisterPasswordIndicator.progress =
            if (strengthProgress == -1) 0 else strengthProgress
        fragmentRegisterPasswordIndicator.visibility =
            if (strengthVibrate) View.GONE else View.VISIBLE

        fragmentRegisterPasswordRainbowProgress.visibility =
            if (strengthVibrate) View.VISIBLE else View.GONE

        // The rainbow background is started or stopped only if it is an AnimationDrawable; any
        // other background is left alone.
        if (strengthVibrate) {
            (fragmentRegisterPasswordRainbowProgress.background as? AnimationDrawable)?.start()
            // The confetti is reached through the activity's confettiLayout view, so it only runs
            // when this fragment sits in a RegisterActivity.
            if (activity is RegisterActivity) {
                (activity as RegisterActivity).findViewById<RainbowConfettiLayout>(R.id.confettiLayout)
                    .setConfettiActive(true)
            }
        } else {
            (fragmentRegisterPasswordRainbowProgress.background as? AnimationDrawable)?.stop()
            if (activity is RegisterActivity) {
                (activity as RegisterActivity).stopConfetti()
            }
        }
    }

    // Views of fragment_register_password
    private val fragmentRegisterPasswordInputLayout get() = view!!.findViewById<TextInputLayout>(R.id.fragmentRegisterPasswordInputLayout)
    /**
     * Each getter calls findViewById again on every access and throws through view!! whenever the
     * fragment has no view, such as before onCreateView or after its view is destroyed.
     */
    private val fragmentRegisterPasswordInputEditText get() = view!!.findViewById<EditText>(R.id.fragmentRegisterPasswordInputEditText)
    private val fragmentRegisterPasswordCancel get() = view!!.findViewById<ImageView>(R.id.fragmentRegisterPasswordCancel)
    private val fragmentRegisterPasswordContinueButton get() = view!!.findViewById<NightmodeTextView>(R.id.fragmentRegisterPasswordContinueButton)
    private val fragmentRegisterPasswordContinueButtonProgress get() = view!!.findViewById<ProgressBar>(R.id.fragmentRegisterPasswordContinueButtonProgress)
    private val fragmentRegisterPasswordEmail get() = view!!.findViewById<TextView>(R.id.fragmentRegisterPasswordEmail)
    private val fragmentRegisterPasswordDivider get() = view!!.findViewById<View>(R.id.fragmentRegisterPasswordDivider)
    private val fragmentRegisterPasswordMinimum get() = view!!.findViewById<TextView>(R.id.fragmentRegisterPasswordMinimum)
    private val fragmentRegisterPasswordEmoticon get() = view!!.findViewById<ImageView>(R.id.fragmentRegisterPasswordEmoticon)
    private val fragmentRegisterPasswordIndicator get() = view!!.findViewById<ProgressBar>(R.id.fragmentRegisterPasswordIndicator)
    private val fragmentRegisterPasswordRainbowProgress get() = view!!.findViewById<ProgressBar>(R.id.fragmentRegisterPasswordRainbowProgress)

    inner class EditorActionHandler : TextView.OnEditorActionListener {
        override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Only the done action is consumed, and only when the password is valid. Returning
            // false leaves other actions and the invalid case to the default handling. The
            // keyboard is hidden before moving on, and the choice between the two flavors matches
            // onButtonClick.
            return when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    if (isButtonEnabled()) {
                        KeyboardUtils.hideKeyboard(
                            fragmentRegisterPasswordInputEditText
                        )
                        if (!BuildFlavor.isTouring()) {
                            register()
                        } else {
                            goToNextStep()
                        }

                        true
                    } else {
                        false
                    }
                }
                else -> false
            }
        }
    }
}
