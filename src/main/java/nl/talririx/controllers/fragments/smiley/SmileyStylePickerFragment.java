/*
 * Screen for choosing how the smiley looks. setupSmileyPicker must run once the protected views
 * are bound. It reads the stored IconStyle, builds four grid tiles and a spacer, and starts
 * loading a saved photo. A tap goes through onListItemClicked, which stores the chosen style and
 * checks one tile; for the custom style it either shows the photo overlay, opens the photo
 * chooser, or asks the user to register or buy pro. A camera or library pick passes through the
 * crop screen, and onActivityResult saves the cropped bitmap and swaps it into the custom tile.
 * updateItems rebuilds the adapter list after every change.
 */
package nl.talririx.controllers.fragments.smiley;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.Unit;

import java.util.Arrays;

import nl.talririx.controllers.activities.cropimage.CropImageActivity_;
import nl.talririx.controllers.activities.register.RegisterActivity;
import nl.talririx.controllers.activities.smiley.SelectSmileyActivity_;
import nl.talririx.controllers.list.ItemListAdapter;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.data.common.IconStyle;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.widget.click.ItemClickListener;
import nl.talririx.adapter.items.Countable;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.managers.purchase.ProPurchaseManager;
import nl.talririx.models.items.image.BitmapItem;
import nl.talririx.models.items.image.BaseItem;
import nl.talririx.models.items.image.DrawableItem;
import nl.talririx.models.items.image.IconItem;
import nl.talririx.models.list.spacer.SpacerListItem;
import nl.talririx.models.types.OperationResult;
import nl.talririx.models.types.PhotoAction;
import nl.talririx.models.types.ReactionEmoji;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.ProStatus;
import nl.talririx.util.SmileyPictureHelper;

/**
 * Picker for the smiley style: emoji, classic, none or a custom photo, shown as a two-column grid.
 * The choice is stored as an IconStyle name under AppPreferences.smileyModifier.
 */
public class SmileyStylePickerFragment extends BaseFragment implements ItemClickListener {

    /**
     * Never assigned in this class, so these views must be bound before setupSmileyPicker or any
     * handler uses them.
     */
    protected RecyclerView menuItems;
    protected Button closeButton;
    protected TextView subtitle;

    /**
     * Overlay that offers to keep or edit an existing photo. setPhotoOverlayVisible slides it in
     * and out, and its two buttons get their listeners on each custom tap that finds a photo.
     */
    protected View photoOverlay;
    protected View continuePhotoButton;
    protected View editPhotoButton;

    /**
     * Preview of the custom photo. It is set to the loaded or cropped bitmap and cleared by
     * passing null.
     */
    protected ImageView photo;

    /**
     * onListItemClicked compares the tapped item with these references using equals, so a replaced
     * object, as happens with customItem, is what later taps must match.
     */
    private IconItem emojiItem;
    private DrawableItem classicItem;
    private DrawableItem noneItem;
    /**
     * Declared as BaseItem because it switches between a DrawableItem badge tile and a BitmapItem
     * holding the photo; the instanceof check in onListItemClicked depends on which one it is.
     */
    private BaseItem customItem;

    /**
     * Created in setupSmileyPicker; updateItems uses it, so nothing may call updateItems before
     * setup.
     */
    private ItemListAdapter adapter;

    @Override
    public final String getTitle() {
        return "";
    }

    protected final void setupSmileyPicker() {
        // Two columns, so the four style tiles fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        menuItems.setLayoutManager(layoutManager);

        // The stored value must be the exact name of an IconStyle constant, because valueOf throws
        // for any other string.
        IconStyle iconStyle = IconStyle.valueOf(AppPreferences.getString(getContext(), AppPreferences.smileyModifier));

        // Fall back to classic if the user does not have access to a custom smiley:
        if (iconStyle.equals(IconStyle.CUSTOM) && !ProStatus.isSubscribed(getContext())) {
            // The fallback is written back so that later reads of the preference agree with what
            // this screen shows.
            iconStyle = IconStyle.CLASSIC;
            AppPreferences.setString(getContext(), AppPreferences.smileyModifier, iconStyle.name());
        }

        // Emoji item
        IconItem emoji = new IconItem(getString(R.string.smiley_picker_emoji), ReactionEmoji.fromNameOrDefault(AppPreferences.getString(getContext(), AppPreferences.smileyEmoji)));
        emoji.checked = iconStyle.equals(IconStyle.EMOJI);
        emojiItem = emoji;

        // Classic item
        DrawableItem classic = new DrawableItem(getString(R.string.smiley_picker_classic), getResources().getDrawable(BuildFlavor.isChristmasPeriod() ? R.drawable.smile_dagmodus_los : R.drawable.smile_simple));
        classic.checked = iconStyle.equals(IconStyle.CLASSIC);
        classicItem = classic;

        // No smiley item
        DrawableItem noSmiley = new DrawableItem(getString(R.string.smiley_picker_no_smiley), getResources().getDrawable(R.drawable.ic_red_cross));
        noSmiley.checked = iconStyle.equals(IconStyle.NONE);
        noneItem = noSmiley;

        // Custom item
        DrawableItem custom = new DrawableItem(getString(R.string.smiley_picker_custom), createProBadgeDrawable());
        custom.checked = iconStyle.equals(IconStyle.CUSTOM);
        customItem = custom;

        adapter = new ItemListAdapter();
        // A 64 dp spacer always ends the list. updateItems rebuilds the list in this same order,
        // so change both together.
        adapter.setItems(Arrays.asList(emojiItem, classicItem, noneItem, customItem, new SpacerListItem(DimensionUtils.dpToPx(64))));
        // Gives the adapter this fragment, whose onListItemClicked handles the item taps.
        adapter.binder = this;
        adapter.decorated = false;

        menuItems.setAdapter(adapter);

        // Close finishes the whole host activity, not just this fragment.
        closeButton.setOnClickListener(this::onCloseClicked);

        // onPhotoLoaded swaps in the stored picture as the custom tile once it is delivered.
        SmileyPictureHelper.loadSmileyPicture(getContext(), this::onPhotoLoaded);

        // Only the main flavor replaces the subtitle with the extended text.
        if (BuildFlavor.isMainFlavor()) {
            subtitle.setText(R.string.smiley_subtitle_extended);
        }
    }

    private void onCloseClicked(View view) {
        getActivity().finish();
    }

    /**
     * Runs only with custom access. A null bitmap keeps the badge tile but still clears the
     * preview. A new tile keeps the previous checked state.
     */
    private void onPhotoLoaded(Bitmap bitmap) {
        if (hasCustomSmileyAccess()) {
            boolean previouslyChecked = customItem != null && customItem.checked;
            if (bitmap != null) {
                customItem = new BitmapItem(getString(R.string.smiley_picker_custom), bitmap);
                customItem.checked = previouslyChecked;
            }
            photo.setImageBitmap(bitmap);
            // Needed because customItem may now be a new object that the adapter's current list
            // does not contain.
            updateItems();
        }
    }

    @Override
    public void onListItemClicked(Countable item) {
        // Each branch below both sets its own item and clears it otherwise, so a normal click
        // leaves exactly one style checked.
        if (item.equals(customItem)) {
            customItem.checked = true;

            if (hasCustomSmileyAccess()) {
                // The custom style is stored before any photo exists; a later delete in
                // onPhotoActionSelected resets it to classic.
                AppPreferences.setString(getContext(), AppPreferences.smileyModifier, IconStyle.CUSTOM.name());

                // A BitmapItem means a picture already exists. The user first gets the overlay to
                // keep or edit it. Without a picture, the chooser opens straight away.
                if (customItem instanceof BitmapItem) {
                    setPhotoOverlayVisible(true);

                    // Listeners are set on every such tap, and each call replaces the previous
                    // listener, so repeated taps do not stack them.
                    continuePhotoButton.setOnClickListener(this::onContinuePhotoClicked);
                    editPhotoButton.setOnClickListener(this::onEditPhotoClicked);
                } else {
                    showPhotoActionChooser();
                }
            } else {
                // Read once and used by both dialogs; the price text is inserted as stored.
                String priceString = AppPreferences.getString(getContext(), AppPreferences.fmProLastKnownPrice);
                // Without an account the user is asked to register; with one, to buy pro.
                if (AccountManagerBase.getCurrentAccount(getContext()) != null) {
                    // The dialog builder needs a live context, so no dialog appears if the
                    // fragment is detached.
                    if (getContext() != null) {
                        AlertDialog.Builder builder = new TextInputDialogBuilder(getContext()).setTitle(R.string.smiley_dialog_upgrade_pro);
                        // An empty or missing last known price selects the message variant without
                        // a price.
                        String message = !TextUtils.isEmpty(priceString) ? getString(R.string.smiley_dialog_not_pro_with_price, priceString, getString(R.string.app_name)) : getString(R.string.smiley_dialog_not_pro_without_price, getString(R.string.app_name));

                        builder.setMessage(message)
                                .setPositiveButton(R.string.smiley_dialog_buy_pro, this::onBuyProClicked)
                                .setNegativeButton(R.string.smiley_dialog_no_thanks, SmileyStylePickerFragment::onProDialogDismissed)
                                .show();
                    }
                } else {
                    if (getContext() != null) {
                        AlertDialog.Builder builder = new TextInputDialogBuilder(getContext()).setTitle(R.string.smiley_dialog_create_account);
                        String message = !TextUtils.isEmpty(priceString) ? getString(R.string.smiley_dialog_not_logged_in_with_price, priceString, getString(R.string.app_name)) : getString(R.string.smiley_dialog_not_logged_in_without_price, getString(R.string.app_name));

                        builder.setMessage(message)
                                .setPositiveButton(R.string.smiley_dialog_make_account_now, this::onMakeAccountClicked)
                                .setNegativeButton(R.string.smiley_dialog_no_thanks, SmileyStylePickerFragment::onAccountDialogDismissed)
                                .show();
                    }
                }
                // Without access only the dialog is shown; the other items are left as they are
                return;
            }
        } else {
            customItem.checked = false;
        }
        // After a custom tap with access, control also reaches these branches, which is how the
        // other three tiles are cleared.
        if (item.equals(emojiItem)) {
            emojiItem.checked = true;
            AppPreferences.setString(getContext(), AppPreferences.smileyModifier, IconStyle.EMOJI.name());

            // Choosing emoji also opens the next fragment. It is added to the back stack so that
            // Back returns to this picker.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.fragmentContainer, new SmileyPickerBuilder().build())
                    .addToBackStack("")
                    .commit();
        } else {
            emojiItem.checked = false;
        }
        if (item.equals(classicItem)) {
            classicItem.checked = true;
            AppPreferences.setString(getContext(), AppPreferences.smileyModifier, IconStyle.CLASSIC.name());
        } else {
            classicItem.checked = false;
        }
        if (item.equals(noneItem)) {
            noneItem.checked = true;
            AppPreferences.setString(getContext(), AppPreferences.smileyModifier, IconStyle.NONE.name());
        } else {
            noneItem.checked = false;
        }

        // Resetting the list makes the adapter redraw the changed checked states.
        updateItems();
    }

    /**
     * Keeps the current photo: only the overlay is hidden, and the custom style stored on the tap
     * stays in place.
     */
    private void onContinuePhotoClicked(View view) {
        setPhotoOverlayVisible(false);
    }

    /**
     * The chooser is opened first and the overlay then slides away behind it.
     */
    private void onEditPhotoClicked(View view) {
        showPhotoActionChooser();
        setPhotoOverlayVisible(false);
    }

    private void onBuyProClicked(DialogInterface dialog, int which) {
        // The dialog is closed before the purchase flow starts; the outcome comes back through
        // onProRegistrationResult.
        dialog.cancel();

        ProPurchaseManager.launchPurchase(getActivity(), this::onProRegistrationResult);
    }

    private static void onProDialogDismissed(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onMakeAccountClicked(DialogInterface dialog, int which) {
        dialog.cancel();

        // The dialog can outlive the fragment's attachment, so the context is checked before the
        // intent is built.
        if (getContext() != null) {
            // NEW_TASK lets the register screen start outside this activity's task.
            startActivity(new Intent(getContext(), RegisterActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static void onAccountDialogDismissed(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void showPhotoActionChooser() {
        // The chosen action comes back in onPhotoActionSelected.
        SmileyPictureHelper.showPictureDialog(getContext(), this::onPhotoActionSelected);
    }

    /**
     * Request codes: 654 is the camera and 456 the library. Both results are handled in
     * onActivityResult.
     */
    private void onPhotoActionSelected(PhotoAction action) {
        switch (action) {
            case DELETE_CURRENT:
                // Passes null to saveSmileyPicture; the tile and style are reset after the switch.
                SmileyPictureHelper.saveSmileyPicture(getContext(), null);
                break;
            case TAKE_A_PICTURE: {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app can handle image capture, nothing is started and the tap has no
                // effect.
                if (cameraIntent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivityForResult(cameraIntent, 654);
                }
                break;
            }
            case PICK_FROM_LIBRARY: {
                Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                // Restricts the pick to images of any subtype.
                galleryIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(galleryIntent,getString(R.string.choose_a_profile_picture)), 456);
                break;
            }
        }

        // Deleting the picture falls back to the classic style and restores the badge tile for
        // custom.
        if (action.equals(PhotoAction.DELETE_CURRENT)) {
            AppPreferences.setString(getContext(), AppPreferences.smileyModifier, IconStyle.CLASSIC.name());
            classicItem.checked = true;
            // A fresh badge tile replaces any BitmapItem, so the next custom tap opens the chooser
            // instead of the overlay.
            customItem = new DrawableItem(getString(R.string.smiley_picker_custom), createProBadgeDrawable());

            photo.setImageBitmap(null);
            updateItems();
        }
    }

    /**
     * Showing: the overlay starts transparent and half its measured height lower, then slides to 0
     * over 150 ms. Hiding reverses this. With a height of 301 px the integer halving gives 150 px.
     * An unmeasured overlay (height 0) only fades.
     */
    private void setPhotoOverlayVisible(boolean visible) {
        if (visible) {
            photoOverlay.setAlpha(0f);
            photoOverlay.setVisibility(View.VISIBLE);
            photoOverlay.setTranslationY(photoOverlay.getMeasuredHeight() / 2);

            ValueAnimator valueAnimator = ValueAnimator.ofFloat(photoOverlay.getMeasuredHeight() / 2, 0);
            valueAnimator.addUpdateListener(this::onOverlayShowUpdate);
            valueAnimator.addListener(new OverlayShowListener(this));
            valueAnimator.setDuration(150);
            valueAnimator.start();
        } else {
            // Hiding starts from full opacity even if a show animation was still running.
            photoOverlay.setAlpha(1f);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, photoOverlay.getMeasuredHeight() / 2);
            valueAnimator.addUpdateListener(this::onOverlayHideUpdate);
            valueAnimator.addListener(new OverlayHideListener(this));
            valueAnimator.setDuration(150);
            valueAnimator.start();
        }
    }

    private void onOverlayShowUpdate(ValueAnimator animation) {
        // Alpha follows the fraction from 0 to 1, while translation follows the animated pixel
        // value.
        photoOverlay.setAlpha(animation.getAnimatedFraction());
        // The cast holds because ofFloat produces Float animated values.
        photoOverlay.setTranslationY((float) animation.getAnimatedValue());
        photoOverlay.requestLayout();
    }

    private void onOverlayHideUpdate(ValueAnimator animation) {
        // Alpha runs from 1 down to 0 as the overlay slides down.
        photoOverlay.setAlpha(1f - animation.getAnimatedFraction());
        photoOverlay.setTranslationY((float) animation.getAnimatedValue());
        photoOverlay.requestLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 456: picked from library, 654: camera picture, 655: cropped result
        Bitmap bitmap = null;
        // Library and camera results both pass through the crop screen, which reports back under
        // 655.
        if (requestCode == 456 || requestCode == 654) {
            // A cancelled pick, or one without data, returns here before the custom tile is
            // touched.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            // withIntent(data) passes the picked or captured result on to the crop screen, whose
            // answer arrives under 655.
            startActivityForResult(CropImageActivity_.createBuilder(getContext()).withIntent(data).get(), 655);
        } else if (requestCode == 655 && resultCode == Activity.RESULT_OK) {
            // The cropped image arrives as encoded bytes under the "cropped" extra. It is decoded
            // and persisted as the smiley picture.
            byte[] byteArray = data.getByteArrayExtra("cropped");

            // decodeByteArray returns null for bytes it cannot decode. That null is still passed
            // to saveSmileyPicture, and the badge tile is shown below.
            bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            SmileyPictureHelper.saveSmileyPicture(getContext(), bitmap);
        }

        // The custom tile is rebuilt after every result except a cancelled pick. Only a successful crop yields a bitmap;
        // every other result gives the badge tile and clears the preview. The checked state is
        // carried over.
        boolean wasChecked = customItem != null && customItem.checked;
        if (bitmap != null) {
            customItem = new BitmapItem(getString(R.string.smiley_picker_custom), bitmap);
        } else {
            customItem = new DrawableItem(getString(R.string.smiley_picker_custom), createProBadgeDrawable());
        }
        customItem.checked = wasChecked;

        photo.setImageBitmap(bitmap);
        updateItems();
    }

    /**
     * Non-main flavors always have access. The main flavor requires an active subscription.
     */
    private boolean hasCustomSmileyAccess() {
        return !BuildFlavor.isMainFlavor() || ProStatus.isSubscribed(getContext());
    }

    /**
     * Always returns null. On success the select-smiley screen is reopened and this one finished.
     * Other results besides SUCCESS and ERROR do nothing.
     */
    private Unit onProRegistrationResult(OperationResult operationResult, Integer integer) {
        switch (operationResult) {
            case SUCCESS:
                // Opens the select-smiley screen anew and then finishes the current activity.
                SelectSmileyActivity_.intentBuilder(getContext()).start();
                getActivity().finish();

                AnalyticsKt.logEventWithParams("account - word pro",
                        new AnalyticsParam("success", "true"));
                break;
            case ERROR:
                // The dialog is shown only while the fragment is attached; the failure event below
                // is logged either way.
                if (getContext() != null) {
                    new TextInputDialogBuilder(getContext())
                            .setTitle(R.string.oops)
                            .setMessage(getResources().getString(R.string.error_no_play_store_connection, getResources().getString(R.string.app_name)))
                            .setPositiveButton(R.string.action_back, SmileyStylePickerFragment::onErrorDialogDismissed)
                            .show();
                }

                AnalyticsKt.logEventWithParams("account - word pro",
                        new AnalyticsParam("success", "false"));
                break;
        }
        return null;
    }

    private static void onErrorDialogDismissed(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * The main flavor uses group_7 and every other flavor uses pro_badge.
     */
    private Drawable createProBadgeDrawable() {
        return getResources().getDrawable(BuildFlavor.isMainFlavor() ? R.drawable.group_7 : R.drawable.pro_badge);
    }

    private void updateItems() {
        // A new list on every call, which is how a replaced customItem reaches the adapter.
        adapter.setItems(Arrays.asList(emojiItem, classicItem, noneItem, customItem, new SpacerListItem(DimensionUtils.dpToPx(64))));
    }
}
