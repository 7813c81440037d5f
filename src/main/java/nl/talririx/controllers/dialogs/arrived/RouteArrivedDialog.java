/*
 * A full-width, centered dialog whose only control is a cancel ProgressButton. The button's
 * progress starts as soon as the dialog is created, and the callback handed to startProgress
 * cancels the dialog if it is still on screen. Tapping the button also cancels it. Every cancel
 * runs the cancel listener, which stops the button's progress.
 */
package nl.talririx.controllers.dialogs.arrived;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.views.ProgressButton;

public final class RouteArrivedDialog extends Dialog implements View.OnClickListener
{

	public RouteArrivedDialog(final Context context)
	{
		super(context, R.style.DialogSlideAnim);
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_route_arrived);

		final ProgressButton btnCancel = (ProgressButton) this.findViewById(R.id.btn_cancel);

		btnCancel.setOnClickListener(this);

		// Cancelling by the button, the back key or the progress callback all reach this listener,
		// so each path stops the progress the same way.
		this.setOnCancelListener(dialog -> RouteArrivedDialog.cancelProgress(btnCancel, dialog));
		// The callback goes through dismissIfShowing rather than cancel directly, because it may
		// run after the dialog has already left the screen.
		btnCancel.startProgress(this::dismissIfShowing);

		// getWindow() can return null, so each window setting is applied only when a window
		// exists.
		if (this.getWindow() != null)
		{
			this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			this.getWindow().setGravity(Gravity.CENTER);
		}
	}

	@Override
	public final void onClick(final View v)
	{
		switch (v.getId())
		{
			case R.id.btn_cancel:
				this.cancel();
				break;
		}
	}

	/**
	 * The isShowing check stops a late progress callback from cancelling, and so re-running the
	 * cancel listener, on a dialog that is already gone.
	 */
	private void dismissIfShowing()
	{
		if (this.isShowing())
		{
			this.cancel();
		}
	}

	private static void cancelProgress(final ProgressButton btnHelp,
	                                   final DialogInterface dialogInterface)
	{
		btnHelp.stopProgress();
	}
}
