package nl.talririx.controllers.fragments.account;

import android.view.KeyEvent;
import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.views.nightmode.NightmodeTextView;

  /**
   * Makes an Enter key press on the repeat field act like a tap on the continue button.
   */
  final class EnterKeyListener
    implements View.OnKeyListener
  {
    final ChangePasswordFragment fragment;
    
    EnterKeyListener(ChangePasswordFragment fragment)
    {
      this.fragment = fragment;
    }
    
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
      if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
      {
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
          ((NightmodeTextView)fragment.findView(ViewIds.accountChangePasswordContinueButton)).callOnClick();
        }
      }
      // Returning false leaves the event unconsumed, so the field still handles the key itself.
      return false;
    }
  }
