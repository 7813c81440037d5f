package nl.talririx.controllers.bottomsheets.fixed;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import nl.talririx.logging.ReportLogger;

/**
 * Bottom sheet behavior that starts hidden and keeps any Throwable thrown by the superclass's onInterceptTouchEvent()
 * from leaving the call.
 */
public class FixedBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V>
{
	private boolean firstLayout = true;

	public FixedBottomSheetBehavior(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final boolean onLayoutChild(final CoordinatorLayout parent, final V child, final int layoutDirection)
	{
		// The hidden state is forced only once, so later layout passes keep whatever state the
		// sheet has reached since.
		if (this.firstLayout)
		{
			// Start hidden by restoring a hidden state before the first layout
			super.onRestoreInstanceState(parent, child,
					new SavedState(super.onSaveInstanceState(parent, child), BottomSheetBehavior.STATE_HIDDEN));

			this.firstLayout = false;
		}
		return super.onLayoutChild(parent, child, layoutDirection);
	}

	@Override
	public final boolean onInterceptTouchEvent(final CoordinatorLayout parent, final V child, final MotionEvent event)
	{
		// Catches Throwable, so Errors as well as exceptions become a false result; the caught
		// object itself is not passed to the logger.
		try
		{
			return super.onInterceptTouchEvent(parent, child, event);
		}
		catch (final Throwable e)
		{
			// Swallow the error and only log it
			ReportLogger.getLogger().error("Error occured in FixedBottomSheetBehavior");
			return false;
		}
	}
}
