/*
 * Shows one coordinate of an Lba: the parent's key as content and the coordinate's own title as
 * summary, with the title view hidden when the parent's priority is 1.
 */
package nl.talririx.controllers.reportdetails;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.data.model.reports.Lba;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;

public final class LbaHolder extends ReportViewHolder {
    public LbaHolder( @NonNull ViewGroup parent ) {
        super(parent, R.layout.view_details_lba);
    }

    @Override
    public final void bindDetails( @NonNull BaseReport report ) {
        LbaCoordinateExt ext = (LbaCoordinateExt) report;
        Lba lba = ext.parentLba;

        if( lba.priority == 1 ) {
            // INVISIBLE keeps the title's space, so the rest of view_details_lba does not shift.
            this.titleView.setVisibility( View.INVISIBLE );
        } else {
            this.titleView.setVisibility( View.VISIBLE );
        }

        contentView.setText( lba.key );
        summaryView.setText( ext.title );
    }
}
