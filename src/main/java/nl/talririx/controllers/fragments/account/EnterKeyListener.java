package nl.talririx.controllers.fragments.account;

import android.view.KeyEvent;
import android.view.View;

import nl.talririx.ViewIds;
import nl.talririx.views.nightmode.NightmodeTextView;

  /**
   * Makes key code 66 with action 0 on the repeat field act like a tap on the continue button.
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
    public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
    {
      paramInt = paramKeyEvent.getKeyCode();
      if (paramInt == 66)
      {
        paramInt = paramKeyEvent.getAction();
        if (paramInt == 0)
        {
          paramInt = ViewIds.accountChangePasswordContinueButton;
          paramView = fragment.findView(paramInt);
          paramView = (NightmodeTextView)paramView;
          paramView.callOnClick();
        }
      }
      // Returning false leaves the event unconsumed, so the field still handles the key itself.
      return false;
    }
  }
