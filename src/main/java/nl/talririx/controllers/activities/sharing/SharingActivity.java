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
     * Type 1 shows the report share screen and type 0 the statistics screen, as the callers send
     * them. Both get sharingData unchanged, and any other type closes the activity.
     */
    protected final void addContentFragment()
    {
        switch ( sharingType )
        {
            case 1:
                getSupportFragmentManager().beginTransaction().add( R.id.fragmentContainer, ShareReportFragmentBinder.builder().withSharingData( sharingData ).build() ).commit();
                break;
            case 0:
                getSupportFragmentManager().beginTransaction().add( R.id.fragmentContainer, ShareStatisticsFragmentBinder.builder().withStatisticsData( sharingData ).build() ).commit();
                break;
            default:
                finish();
                break;
        }
    }
}
