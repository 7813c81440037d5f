/*
 * Night-mode edit text that handles the back key before the input method sees it and runs optional
 * actions on the key-down. While its window has focus it follows the night mode bus to recolour
 * its text. When it gains window focus in portrait it shows the keyboard once the view is visible,
 * and when it loses focus it drops its bus subscriptions.
 */
package nl.talririx.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;

import nl.talririx.AttrIdTable;
import nl.talririx.extensions.ViewVisibility;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.util.OrientationUtils;
import nl.talririx.models.bus.NightmodeBusProvider;
import nl.talririx.util.KeyboardUtils;
import nl.talririx.views.nightmode.NightmodeEditText;

public class TriggerRunnableEditText extends NightmodeEditText
{
    private boolean hilightOnFocus = false;
    private SubscriptionGroup subscriptions3 = new SubscriptionGroup();
    public TriggerRunnableEditText(Context context)
    {
        super(context);
    }

    public TriggerRunnableEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Index 0 of the styled attributes is read as hilightOnFocus, defaulting to false, and the
        // array is recycled right after.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, AttrIdTable.TriggerRunnableEditText);
        hilightOnFocus = obtainStyledAttributes.getBoolean(0, false);
        obtainStyledAttributes.recycle();
    }

    /**
     * Public hook that runs on the back key-down. When it is set, that key-down is consumed; when
     * it is null, the key-down falls through to the default handling.
     */
    public Runnable backAction;

    private Runnable preImeAction;

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Every back event that is not a key-down, such as the key-up, is consumed, so only
            // the down press triggers the actions.
            if (event.getAction() != KeyEvent.ACTION_DOWN)
            {
                return true;
            }

            if(preImeAction != null)
            {
                preImeAction.run();
            }
            if (backAction != null)
            {
                backAction.run();
                return true;
            }
        }
        return false;
    }

    private void updateAppearance(boolean nightmode) {
        // The text is white only in night mode with hilightOnFocus set, and black in every other
        // case.
        setTextColor(nightmode ? (hilightOnFocus ? Color.WHITE : Color.BLACK) : Color.BLACK);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // The night mode bus is not subscribed in the layout editor.
            if (!isInEditMode())
            {
                subscriptions3.track(
                        NightmodeBusProvider.getNightmodeBus().subscribe(nightmode -> updateAppearance((boolean) nightmode))
                );
            }
            if (OrientationUtils.isPortrait(getContext())) {
                ViewVisibility.whenVisible(this, () -> {
                    KeyboardUtils.showKeyboard(this);
                    return null;
                });
            }
        } else {
            // Drops the night mode subscription that was tracked when focus was gained.
            subscriptions3.unsubscribeAll();
        }
    }
}
