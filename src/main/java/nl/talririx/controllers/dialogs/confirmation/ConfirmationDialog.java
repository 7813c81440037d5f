/*
 * A confirm/close dialog. The constructors only store texts and callbacks, and onCreate inflates
 * the layout and applies them. The confirm button's background depends on the negative flag. A
 * confirm tap hands the dialog itself to onConfirm, so the dialog stays open unless the callback
 * dismisses it. A close tap runs onClose when it is set and cancels the dialog otherwise. Every
 * constructor leaves onClose null.
 */
package nl.talririx.controllers.dialogs.confirmation;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import nl.talririx.ViewIds;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class ConfirmationDialog extends Dialog
{
	/**
	 * Any of these texts may be null, in which case the layout's own text is kept. message holds
	 * plain text and messageText holds a CharSequence; each constructor sets only one of them.
	 */
	private String    title;
	private String    message;
	private String    confirmText;
	private String    closeText;
	private CharSequence messageText;
	private Function1<? super ConfirmationDialog, Unit> onConfirm;
	private Function0<Unit>                             onClose;
	private boolean                                     negative;

	public ConfirmationDialog(final Context context, final String title, final String message,
	                           final boolean negative, final String confirmText,
	                           final String closeText,
	                           final Function1<? super ConfirmationDialog, Unit> onConfirm)
	{
		super(context);

		this.title = title;
		this.message = message;
		this.negative = negative;
		this.confirmText = confirmText;
		this.closeText = closeText;
		this.onConfirm = onConfirm;
		this.onClose = null;
	}

	// The byte argument is not used
	public ConfirmationDialog(final Context context, final String title, final String message,
	                          final boolean negative, final String confirmText,
	                          final String closeText,
	                          final Function1<? super ConfirmationDialog, Unit> onConfirm,
	                          final byte unused)
	{
		// Delegates to the first constructor without using the byte.
		this(context, title, message, negative, confirmText, closeText, onConfirm);
	}

	/**
	 * Takes the message as a CharSequence so styled text keeps its spans. This form always uses
	 * the positive confirm style.
	 */
	public ConfirmationDialog(final Context context, final String title,
	                          final CharSequence message,
	                          final String confirmText, final String closeText,
	                          final Function1<? super ConfirmationDialog, Unit> onConfirm)
	{
		super(context);

		this.title = title;
		this.messageText = message;
		this.negative = false;
		this.confirmText = confirmText;
		this.closeText = closeText;
		this.onConfirm = onConfirm;
		this.onClose = null;
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_confirmation);

		// Color 0 is fully transparent, so only the layout's own background shows around the
		// content.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		// A negative dialog gives the confirm button the negative button drawable; otherwise it
		// gets the positive one.
		if (this.negative)
		{
			TextView informationDialogConfirm = (TextView) this.findViewById(ViewIds.informationDialogConfirm);
			informationDialogConfirm.setBackground(this.getContext().getDrawable(R.drawable.button_verify_negative));
		}
		else
		{
			TextView informationDialogConfirm = (TextView) this.findViewById(ViewIds.informationDialogConfirm);
			informationDialogConfirm.setBackground(this.getContext().getDrawable(R.drawable.button_positive));
		}

		if (this.title != null)
		{
			NightmodeTextView informationDialogTitle = (NightmodeTextView) this.findViewById(ViewIds.informationDialogTitle);
			informationDialogTitle.setText(this.title);
		}
		if (this.message != null)
		{
			NightmodeTextView informationDialogText = (NightmodeTextView) this.findViewById(ViewIds.informationDialogText);
			informationDialogText.setText(this.message);
		}

		// If both message fields were set, this one would win, since it is applied after message.
		if (this.messageText != null)
		{
			((NightmodeTextView) this.findViewById(ViewIds.informationDialogText)).setText(this.messageText);
		}

		if (this.confirmText != null)
		{
			TextView informationDialogConfirm = (TextView) this.findViewById(ViewIds.informationDialogConfirm);
			informationDialogConfirm.setText(this.confirmText);
		}
		if (this.closeText != null)
		{
			TextView informationDialogClose = (TextView) this.findViewById(ViewIds.informationDialogClose);
			informationDialogClose.setText(this.closeText);
		}
		// The field is copied into a final local so the anonymous listener captures the value held
		// at creation time.
		final Function1<? super ConfirmationDialog, Unit> confirmAction = this.onConfirm;
		// With no onConfirm, the confirm button gets no click listener and tapping it does
		// nothing.
		if (confirmAction != null)
		{
			((TextView) this.findViewById(ViewIds.informationDialogConfirm)).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View it)
				{
					confirmAction.invoke(ConfirmationDialog.this);
				}
			});
		}
		final Function0<Unit> closeAction = this.onClose;
		if (closeAction != null)
		{
			((TextView) this.findViewById(ViewIds.informationDialogClose)).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View it)
				{
					closeAction.invoke();
				}
			});
		}
		else
		{
			((TextView) this.findViewById(ViewIds.informationDialogClose)).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View it)
				{
					// cancel() closes the dialog and fires any cancel listener the caller
					// registered.
					ConfirmationDialog.this.cancel();
				}
			});
		}
	}
}
