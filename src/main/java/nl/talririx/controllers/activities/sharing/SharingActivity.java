package nl.talririx.controllers.activities.sharing;

import android.os.Bundle;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.fragments.share.ShareReportFragmentBinder;
import nl.talririx.controllers.fragments.share.ShareStatisticsFragmentBinder;

/**
 * With no sharingType extra the -1 default matches no case, so the activity closes itself.
 */
public class SharingActivity extends BaseActivity
{
    protected Bundle sharingData;

    protected int sharingType = -1;

    /**
     * Type 0 shows the report share screen and type 1 the statistics screen. Both get sharingData
     * unchanged, and any other type closes the activity.
     */
    protected final void addContentFragment()
    {
        switch ( sharingType )
        {
            case 0:
                getSupportFragmentManager().beginTransaction().add( R.id.fragmentContainer, ShareReportFragmentBinder.builder().sharingData( sharingData ).inject() ).commit();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction().add( R.id.fragmentContainer, ShareStatisticsFragmentBinder.shareStatistics().sharingData( sharingData ).inject() ).commit();
                break;
            default:
                finish();
                break;
        }
    }
}
