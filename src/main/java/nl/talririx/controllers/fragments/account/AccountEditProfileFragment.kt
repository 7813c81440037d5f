/*
 * Edits the current user's profile on one screen: name, email, gender, birthdate, a membership id
 * for partner profiles, and the profile picture. onStart reads the account into account, and
 * onResume binds every view from it, so the views show fresh values each time the screen returns.
 * Text fields go through bindEditableField, which hands its listeners a save action that calls
 * back into this fragment. Saving is gated by the resumed flag, which onResume sets last and
 * onPause clears. Picture results arrive in onActivityResult, are saved to a uri and passed to
 * ProfileImageFullscreenActivity. The companion exposes fragment state and view refreshes to the
 * listeners.
 */
package nl.talririx.controllers.fragments.account

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import be.landeto.touringmobilis.R
import nl.talririx.ViewIds
import nl.talririx.controllers.activities.profileimage.ProfileImageFullscreenActivity
import nl.talririx.controllers.dialogs.information.InformationDialog
import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.host.ItemInfo
import nl.talririx.managers.account.AccountManagerBase
import nl.talririx.account.AccountManager
import nl.talririx.models.data.profile.PartnerUserProfile
import nl.talririx.models.types.Gender
import nl.talririx.util.BitmapUtils
import nl.talririx.util.ImageUtils
import nl.talririx.util.ProfilePictureHelper
import nl.talririx.logging.TagLogger
import nl.talririx.views.nightmode.NightmodeEditText
import nl.talririx.views.nightmode.NightmodeImageView
import nl.talririx.views.nightmode.NightmodeRelativeLayout
import nl.talririx.views.nightmode.NightmodeTextView
import java.io.IOException
import java.util.Calendar

/**
 * @suppress
 */
class AccountEditProfileFragment : BaseFragment() {
    /**
     * Assigned in onStart and read by onResume and the companion helpers; any read before the
     * first onStart throws UninitializedPropertyAccessException.
     */
    internal lateinit var account: ItemInfo

    /**
     * Holds the data intent of the last result handled by the picked-image branch of
     * onActivityResult; each such result replaces it.
     */
    private var lastResultIntent : Intent? = null
    /**
     * True from the end of onResume until onPause; read through saveEnabled and the companion
     * isResumed.
     */
    private var resumed = true

    override fun getTitle(): String = getString(R.string.edit_profile)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_account_edit_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this the fragment receives no onOptionsItemSelected calls, so the up button
        // handled below would not reach it.
        setHasOptionsMenu(true)
    }

    override fun onStart() {
        super.onStart()
        // The account is read on each start, so onResume binds the latest values.
        this.account = AccountManagerBase.getCurrentAccount(context)
    }

    /**
     * All listeners and texts are rebuilt on each resume, replacing those from the previous pass;
     * resumed is set true only at the end, after every view has been bound.
     */
    override fun onResume() {
        super.onResume()

        //region image
        ProfilePictureHelper.fetchProfilePicture(context, EditProfilePictureListener(this))

        // Both listeners are created anew with this fragment on every resume, so they always refer
        // to the current instance.
        requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileChangePictureTv).setOnClickListener(PickPictureClickListener(this))
        requireView().findViewById<FrameLayout>(ViewIds.accountEditProfilePictureLayout).setOnClickListener(ChangePictureClickListener(this))
        //endregion

        //region Name
        bindEditableField(requireView().findViewById(ViewIds.accountEditProfileNameTvPlaceholder), requireView().findViewById(ViewIds.accountEditProfileNameEt),
                requireView().findViewById(ViewIds.accountEditProfileNameCancel),
                this.account.getDescription() ?: getString(R.string.unknown),
                NameSaveAction(this))
        //endregion

        //region Email
        val email = if (Patterns.EMAIL_ADDRESS.matcher(this.account.getSubtitle()).matches()) this.account.getSubtitle() else getString(R.string.unknown)
        // The subtitle is shown only when it matches Patterns.EMAIL_ADDRESS; a subtitle without an
        // @ part, for example, shows the unknown string, and that string is also the edit field's
        // initial text.
        bindEditableField(requireView().findViewById(ViewIds.accountEditProfileEmailTvPlaceholder), requireView().findViewById(ViewIds.accountEditProfileEmailEt), requireView().findViewById(ViewIds.accountEditProfileEmailCancel), email, EmailSaveAction(this))
        //endregion

        //region gender
        requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderMale).setOnClickListener(FirstOptionClickListener(this))
        requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderFemale).setOnClickListener(SecondOptionClickListener(this))

        // save is false, so showing the stored gender does not send it back to the account; the
        // account's count value is used directly as the index into Gender.all().
        this.selectGender(Gender.all()[this.account.getCount()], false)
        //endregion

        //region membership id
        if (this.account is PartnerUserProfile) {
            // The membership layout and divider are made visible only for PartnerUserProfile,
            // otherwise they keep their layout state.
            val membershipViews = requireView().findViewById<NightmodeRelativeLayout>(ViewIds.accountEditProfileMembershipLayout)
            membershipViews.setVisibility(View.VISIBLE)

            val categoryDivider = requireView().findViewById<View>(ViewIds.accountEditProfileMembershipDivider)
            categoryDivider.setVisibility(View.VISIBLE)

            // Bound only for partner profiles; a missing validMembershipId shows the unknown
            // string, which then also becomes the field's initial text.
            bindEditableField(
                    requireView().findViewById(ViewIds.accountEditProfileMembershipTvPlaceholder),
                    requireView().findViewById(ViewIds.accountEditProfileMembershipEt),
                    requireView().findViewById(ViewIds.accountEditProfileMembershipCancel),
                    (this.account as PartnerUserProfile).validMembershipId ?: getString(R.string.unknown),
                    MembershipSaveAction(this))
        }
        //endregion

        //region Birthdate
        val earliestBirthdate = Calendar.getInstance().apply {
            set(1990, 0, 0)
        }.time
        // With no stored date the placeholder shows the unknown string, and that same text is
        // passed to BirthdateClickListener as the current value.
        val birthdate = if (this.account.getDate() != null) AccountManager.createDateFormat().format(this.account.getDate()) else getString(R.string.unknown)

        requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileDobTvPlaceholder).setText(birthdate)
        // earliestBirthdate comes from a lenient Calendar, where day 0 of month 0 is normalised to
        // the last day of the previous month, and the hour, minute and second keep the current
        // time of day.
        requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileDobTvPlaceholder).setOnClickListener(BirthdateClickListener(this, birthdate, earliestBirthdate))
        //endregion

        this.resumed = true
    }

    override fun onPause() {
        super.onPause()
        // Until the next onResume finishes, saveEnabled and the companion isResumed both report
        // false.
        this.resumed = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result for request 321 reads the picture from
        // ProfilePictureHelper.pendingPictureUri; every other result with non-null data goes to
        // the branch that reads the bitmap from data.
        if (321 == requestCode && resultCode == Activity.RESULT_OK) {
            // Picture stored at the pending picture uri
            try {
                val bitmap = MediaStore.Images.Media.getBitmap(context?.contentResolver, ProfilePictureHelper.pendingPictureUri)
                if (bitmap != null) {
                    openProfileImageEditor(bitmap)
                    // The bitmap is already in memory, so the pending file is deleted even when
                    // openProfileImageEditor returns early; after an IOException or a null bitmap
                    // the file stays in place.
                    ProfilePictureHelper.deletePendingPictureFile()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // The error is printed and logged, and the method returns without touching the
                // pending file.
                TagLogger.logError(this, "[ProfilePicture] IOException: ${e.message}")
                return
            }
        } else if (data != null) {
            this.lastResultIntent = data
            // A null bitmap leaves the screen unchanged; lastResultIntent has already been set
            // either way.
            val bitmap = ImageUtils.getBitmapFromIntent(context, data)
            if (bitmap != null) {
                openProfileImageEditor(bitmap)
            }
        }
    }

    private fun openProfileImageEditor(bitmap: Bitmap) {
        // The image reaches the editor through a saved uri set on ProfileImageFullscreenActivity,
        // not through intent extras.
        // No uri when the media store refuses the image; the editor is then not opened.
        val bitmapUri = BitmapUtils.saveBitmapToUri(context, bitmap) ?: return
        ProfileImageFullscreenActivity.setPendingImage(bitmapUri)
        // EDIT_MODE true is the only extra; if the fragment is detached, activity is null and
        // nothing starts, although the pending image was already set.
        activity?.startActivity(Intent(context, ProfileImageFullscreenActivity::class.java).putExtra("EDIT_MODE", true))
    }

    /**
     * Helper function to connect the edit texts together and make them work
     */
    private fun bindEditableField(textView: NightmodeTextView, editText: NightmodeEditText, deleteIndicator: NightmodeImageView, initialText: String, result : () -> Unit) {
        // The same initialText fills the placeholder and the edit field and is captured by every
        // listener below, so each listener works with the value shown at bind time rather than
        // with later edits.
        textView.text = initialText
        textView.setOnClickListener(EditToggleClickListener(textView, initialText, editText, deleteIndicator, textView))

        editText.setText(initialText)
        // IME_ACTION_DONE makes the keyboard's action key report DONE, which
        // FieldEditorActionListener receives.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE) //Allows us to use a DONE button.
        editText.onFocusChangeListener = FieldFocusLostListener(this, initialText, editText, textView, deleteIndicator, result)
        editText.setOnEditorActionListener(FieldEditorActionListener(this, initialText, editText, textView, deleteIndicator, result))
        editText.setOnFocusChangeListener(EditFieldFocusListener(this, initialText, editText, textView, deleteIndicator, result))

        // The delete indicator only gets a ClearTextClickListener on the edit text and is given no
        // save action.
        deleteIndicator.setOnClickListener(ClearTextClickListener(editText))
    }

    /** Edits are saved only while the screen is resumed, not when leaving it drops the focus. */
    internal val saveEnabled: Boolean get() = resumed

    /** [gender] is a Gender constant, one more than its index in Gender.all(). */
    internal fun updateGender(gender: Int, save: Boolean) = selectGender(Gender.all()[gender - 1], save)

    /**
     * Unlike onResume there is no unknown fallback; the placeholder and the edit field both get
     * getDescription() as it is.
     */
    internal fun refreshNameViews() = Companion.refreshNameViews(this)

    /**
     * A subtitle that is not an address yields an empty string here, whereas onResume shows the
     * unknown string.
     */
    internal fun refreshEmailViews() = Companion.refreshEmailViews(this)

    /**
     * hintTextId is a string resource whose text is inserted into the error_updating_user_field
     * message.
     */
    internal fun showUpdateError(hintTextId: Int) = Companion.showUpdateError(this, hintTextId)

    //region Menu
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId

        // Check the item selected
        when (itemId) {
            // Up acts like the back button; returning true below marks the item as handled.
            R.id.homeAsUp -> activity?.onBackPressed()
            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }
    //endregion

    //region Gender

    /**
     * Show the selected gender in the views. And optionally save the new gender in the user account.
     *
     * @param genderFromGenders - List item from the Gender enum.
     * @param save - Is the new gender to be saved?
     */
    private fun selectGender(genderFromGenders: Gender.Companion.Genders, save: Boolean) {
        updateGenderViews(genderFromGenders)

        if (save) {
            // The entry's ordinal is passed to loadById, and GenderUpdateCallback gets the
            // fragment; the views were already updated above, before any reply arrives.
            account.loadById(genderFromGenders.ordinal, GenderUpdateCallback(this))
        }
    }

    /**
     * Set the gender in the views
     *
     * @param gender - List item from the Gender enum.
     */
    private fun updateGenderViews(gender: Gender.Companion.Genders) {
        // The chosen button gets white text and the other gets primaryButtonColor, set for both
        // day and night so a night mode switch keeps the state; NOT_SPECIFIED leaves both buttons
        // unselected.
        when (gender) {
            Gender.Companion.Genders.MALE -> {
                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderMale).isSelected = true
                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderFemale).isSelected = false

                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderMale).setDayTextColor(android.R.color.white)
                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderMale).setNightTextColor(android.R.color.white)

                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderFemale).setDayTextColor(R.color.primaryButtonColor)
                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderFemale).setNightTextColor(R.color.primaryButtonColor)
            }
            Gender.Companion.Genders.FEMALE -> {
                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderMale).isSelected = false
                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderFemale).isSelected = true

                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderMale).setDayTextColor(R.color.primaryButtonColor)
                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderMale).setNightTextColor(R.color.primaryButtonColor)

                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderFemale).setDayTextColor(android.R.color.white)
                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderFemale).setNightTextColor(android.R.color.white)
            }
            Gender.Companion.Genders.NOT_SPECIFIED -> {
                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderMale).isSelected = false
                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderFemale).isSelected = false

                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderMale).setDayTextColor(R.color.primaryButtonColor)
                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderMale).setNightTextColor(R.color.primaryButtonColor)

                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderFemale).setDayTextColor(R.color.primaryButtonColor)
                requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileGenderFemale).setNightTextColor(R.color.primaryButtonColor)
            }
        }
    }
    //endregion

    companion object {
        /**
         * Lets listeners outside the class read the lateinit account; before onStart it throws
         * just as the field does.
         */
        fun getAccount(fragment : AccountEditProfileFragment) = fragment.account

        /**
         * Same as calling selectGender directly; with save true it also writes the gender to the
         * account.
         */
        fun updateGender(fragment : AccountEditProfileFragment, genderFromGenders: Gender.Companion.Genders, save: Boolean) {
            fragment.selectGender(genderFromGenders, save)
        }

        fun refreshNameViews(fragment : AccountEditProfileFragment) {
            fragment.requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileNameTvPlaceholder).text = fragment.account.getDescription()
            fragment.requireView().findViewById<NightmodeEditText>(ViewIds.accountEditProfileNameEt).setText(fragment.account.getDescription())
        }

        fun refreshEmailViews(fragment : AccountEditProfileFragment) {
            fragment.requireView().findViewById<NightmodeTextView>(ViewIds.accountEditProfileEmailTvPlaceholder).text = if (Patterns.EMAIL_ADDRESS.matcher(fragment.account.getSubtitle()).matches()) fragment.account.getSubtitle() else ""
            fragment.requireView().findViewById<NightmodeEditText>(ViewIds.accountEditProfileEmailEt).setText(if (Patterns.EMAIL_ADDRESS.matcher(fragment.account.getSubtitle()).matches()) fragment.account.getSubtitle() else "")
        }

        fun showUpdateError(fragment : AccountEditProfileFragment, hintTextId: Int) {
            // takeIf isAdded yields null for a detached fragment, and a null context also skips
            // the dialog, so an error reported late shows nothing.
            fragment.takeIf { it.isAdded }?.context?.run {
                val title = fragment.getString(R.string.oops)
                val message = fragment.getString(R.string.error_updating_user_field,  fragment.getString(hintTextId))

                InformationDialog(this, title, message).show()
            }
        }

        /**
         * Reads this fragment's own resumed flag, not Fragment.isResumed, so it turns true only at
         * the end of onResume.
         */
        fun isResumed(fragment : AccountEditProfileFragment) : Boolean {
            return fragment.resumed
        }
    }
}

/** Support 28 fragments have no requireView; the views here are used only while the view exists. */
internal fun Fragment.requireView(): View = view!!
