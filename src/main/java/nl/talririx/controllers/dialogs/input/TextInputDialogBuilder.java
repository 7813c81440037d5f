/*
 * An AlertDialog builder that adds a single text field and recolors the dialog buttons.
 * addTextField inflates an EditText, makes it the dialog's view and returns it so the caller can
 * read the text later. show() returns null without showing when the context leads to a finishing
 * Activity. Otherwise it shows the dialog and tints the positive, neutral and negative buttons
 * with the same color.
 */
package nl.talririx.controllers.dialogs.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import be.landeto.touringmobilis.R;

import nl.talririx.util.KeyboardUtils;

public class TextInputDialogBuilder extends AlertDialog.Builder
{
	public TextInputDialogBuilder(final Context context)
	{
		super(context, R.style.Theme_Default_Dialog_Alert);
	}

	public TextInputDialogBuilder(final Context context, final int themeResId)
	{
		super(context, themeResId);

	}

	/**
	 * Call this before show(). Each call replaces the dialog's view, so only the last field is
	 * shown.
	 */
	public final EditText addTextField(final String hint, final String initialValue)
	{
		// The view is inflated with no parent because the dialog places it later.
		final View view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_dialog_edit_text, null);

		final EditText editText = (EditText) view.findViewById(android.R.id.edit);

		if (!TextUtils.isEmpty(hint))
		{
			editText.setHint(hint);
		}

		if (!TextUtils.isEmpty(initialValue))
		{
			editText.setText(initialValue);
		}

		// On first attach, the keyboard opens after 200 ms and the cursor moves to the end of any
		// initial text. The listener then removes itself, so a later re-attach does nothing.
		editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
		{
			@Override
			public void onViewAttachedToWindow(final View v)
			{
				editText.postDelayed(() -> {
					KeyboardUtils.showKeyboard(editText.getContext(), editText);
					editText.setSelection(editText.getText().length());
				}, 200);

				editText.removeOnAttachStateChangeListener(this);
			}

			@Override
			public void onViewDetachedFromWindow(final View v)
			{
			}
		});

		this.setView(view);

		return editText;
	}

	@Override
	public AlertDialog show()
	{
		// Callers must handle a null result: it means the owning Activity is finishing and nothing
		// was shown.
		final Activity activity = findActivity(this.getContext());
		if (activity != null)
		{
			if (!activity.isFinishing())
			{
				return this.showWithColoredButtons();
			}
			else
			{
				return null;
			}
		}
		else
		{
			return this.showWithColoredButtons();
		}
	}

	/**
	 * The Activity behind a context, unwrapping ContextWrappers such as a dialog's theme wrapper;
	 * null when there is none.
	 */
	public static Activity findActivity(Context context)
	{
		// Unwraps one layer at a time. A theme wrapper around an Activity yields that Activity. A
		// context whose chain ends in a non-wrapper base, as with the Application, gives null.
		while (context instanceof ContextWrapper)
		{
			if (context instanceof Activity)
			{
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	private AlertDialog showWithColoredButtons()
	{
		// The buttons exist only after super.show() has created the dialog. The null checks skip
		// any button that getButton does not return.
		final AlertDialog dialog = super.show();
		final Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
		final Button neutralButton = dialog.getButton(Dialog.BUTTON_NEUTRAL);
		final Button negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);

		if (positiveButton != null)
		{
			positiveButton.setTextColor(this.getContext().getResources().getColor(R.color.fav_roads));
		}
		if (neutralButton != null)
		{
			neutralButton.setTextColor(this.getContext().getResources().getColor(R.color.fav_roads));
		}
		if (negativeButton != null)
		{
			negativeButton.setTextColor(this.getContext().getResources().getColor(R.color.fav_roads));
		}

		return dialog;
	}
}
