/*
 * Activity for the smiley picker that, after the base handling, forwards each activity result to
 * ProPurchaseManager.INSTANCE.
 */
package nl.talririx.controllers.activities.smiley;

import android.content.Intent;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.managers.purchase.ProPurchaseManager;

public class SelectSmileyActivity extends BaseActivity
{
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );
        ProPurchaseManager.INSTANCE.onActivityResult( requestCode, resultCode, data );
    }
}
