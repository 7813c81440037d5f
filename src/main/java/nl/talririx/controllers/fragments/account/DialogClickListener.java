package nl.talririx.controllers.fragments.account;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

  /**
   * Adapts a Kotlin Function2 to a dialog button listener. The title, message and button ids are
   * stored, but only action is used on click.
   */
  final class DialogClickListener
    implements DialogInterface.OnClickListener
  {
    final Function2<? super DialogInterface, ? super Integer, Unit> action;
    final int buttonRes;
    final int messageRes;
    final int titleRes;
    
    DialogClickListener(int paramInt1, int paramInt2, int paramInt3, Function2<? super DialogInterface, ? super Integer, Unit> action)
    {
      titleRes = paramInt1;
      messageRes = paramInt2;
      buttonRes = paramInt3;
      this.action = action;
    }
    
    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
      // The int button id is boxed to fit Function2's Integer parameter.
      action.invoke(paramDialogInterface, Integer.valueOf(paramInt));
    }
  }
