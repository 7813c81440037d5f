/*
 * Builds a configurable parking error dialog. The constructor decides the title, message, close
 * icon and main button, and onCreate applies them to the layout. Three constructors fill the
 * fields: one applies a defaults mask, one takes resource ids, and one takes a ready message text
 * with a fixed title and the close icon on. onCreate then sets texts in order, so a later step
 * overrides an earlier one on the same view. The main button either runs the supplied callback or,
 * when there is none, just cancels the dialog.
 */
package nl.talririx.controllers.dialogs.parking;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import be.landeto.touringmobilis.R;

import kotlin.Unit;

import nl.talririx.ViewIds;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class ParkingErrorDialog extends Dialog {

    private Integer titleResId;
    /**
     * Left null by the message-text constructor; in that case messageText supplies the message
     * instead.
     */
    private Integer messageResId;
    private boolean showCloseButton;
    /**
     * Optional label for the main button; when null, the button keeps the label that onCreate
     * picks from showCloseButton.
     */
    private Integer buttonResId;
    /**
     * Runs when the main button is clicked; when null, that button simply cancels the dialog.
     */
    private kotlin.jvm.functions.Function1<? super ParkingErrorDialog, Unit> onButtonClick;
    private CharSequence messageText;

    // Applies the default values for the arguments flagged in defaultsMask
    public ParkingErrorDialog(Context context,
                              int titleResId,
                              int messageResId,
                              boolean showCloseButton,
                              kotlin.jvm.functions.Function1 onButtonClick,
                              int defaultsMask) {
        // Bit 8 forces showCloseButton to false and bit 0x20 drops onButtonClick; buttonResId is
        // always null here. For example, defaultsMask 0x28 gives no close icon and a button
        // labelled action_close that only cancels, while mask 0 keeps both passed values.
        this(context, titleResId, messageResId, (defaultsMask & 8) != 0 ? false : showCloseButton, null,
                (defaultsMask & 0x20) != 0 ? null : onButtonClick);
    }

    /**
     * The int ids are boxed into the Integer fields, so a dialog built through this constructor
     * always has a title and a message resource.
     */
    public ParkingErrorDialog(Context context,
                              int titleResId,
                              int messageResId,
                              boolean showCloseButton,
                              Integer buttonResId,
                              kotlin.jvm.functions.Function1<? super ParkingErrorDialog, Unit> onButtonClick) {
        super(context);
        this.titleResId = titleResId;
        this.messageResId = messageResId;
        this.showCloseButton = showCloseButton;
        this.buttonResId = buttonResId;
        this.onButtonClick = onButtonClick;
    }

    /**
     * Uses a fixed title and always shows the close icon; messageResId stays null, so onCreate
     * shows the given text.
     */
    public ParkingErrorDialog(Context context,
                              CharSequence message,
                              Integer buttonTextResId,
                              kotlin.jvm.functions.Function1<? super ParkingErrorDialog, Unit> onButtonClick) {
        super(context);
        this.titleResId = R.string.unfortunately_common;
        this.messageText = message;
        this.showCloseButton = true;
        this.buttonResId = buttonTextResId;
        this.onButtonClick = onButtonClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_parking_error);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Integer titleResId = this.titleResId;
        if (titleResId != null) {
            NightmodeTextView errorDialogTitle = (NightmodeTextView) findViewById(ViewIds.parkingErrorDialogTitle);
            errorDialogTitle.setText(getContext().getString(titleResId));
        }

        // Set the message (text or resource has been set before onCreate() is called)
        Integer messageResId = this.messageResId;
        // For objects from the shown constructors, at most one of the two message branches runs,
        // because only the text constructor sets messageText and that constructor leaves
        // messageResId null.
        if (messageResId != null) {
            NightmodeTextView errorDialogText = (NightmodeTextView) findViewById(ViewIds.parkingErrorDialogText);
            errorDialogText.setText(getContext().getString(messageResId));
        }
        CharSequence messageText = this.messageText;
        if (messageText != null) {
            NightmodeTextView errorDialogText = (NightmodeTextView) findViewById(ViewIds.parkingErrorDialogText);
            errorDialogText.setText(messageText);
        }

        // Set the 'cancel' implementation
        if (showCloseButton) {
            NightmodeImageView closeButton = (NightmodeImageView) findViewById(ViewIds.parkingErrorCloseButton);
            closeButton.setVisibility(View.VISIBLE);
            ((NightmodeImageView) findViewById(ViewIds.parkingErrorCloseButton))
                    .setOnClickListener(new ErrorCloseClickListener(this));

            NightmodeTextView tryAgainText = (NightmodeTextView) findViewById(ViewIds.parkingErrorButton);
            tryAgainText.setText(getContext().getString(R.string.common_try_again));
        } else {
            NightmodeImageView closeButton = (NightmodeImageView) findViewById(ViewIds.parkingErrorCloseButton);
            closeButton.setVisibility(View.GONE);

            NightmodeTextView closeText = (NightmodeTextView) findViewById(ViewIds.parkingErrorButton);
            closeText.setText(getContext().getString(R.string.action_close));
        }

        // Set the 'button' implementation
        Integer buttonResId = this.buttonResId;
        // Runs after the label choice above, so a given buttonResId replaces the try-again or
        // close text.
        if (buttonResId != null) {
            NightmodeTextView errorButtonText = (NightmodeTextView) findViewById(ViewIds.parkingErrorButton);
            errorButtonText.setText(getContext().getString(buttonResId));
        }
        kotlin.jvm.functions.Function1<? super ParkingErrorDialog, Unit> onButtonClick = this.onButtonClick;
        // Whatever the label says, a click either runs the callback, which must close the dialog
        // itself if closing is wanted, or cancels the dialog.
        if (onButtonClick != null) {
            NightmodeTextView errorButton = (NightmodeTextView) findViewById(ViewIds.parkingErrorButton);
            errorButton.setOnClickListener(new ErrorActionClickListener(onButtonClick, this));
        } else {
            ((NightmodeTextView) findViewById(ViewIds.parkingErrorButton))
                    .setOnClickListener(new ErrorCancelClickListener(this));
        }
    }

}
