/*
 * Base holder for report detail rows in a RecyclerView. It inflates the given layout and looks up
 * the standard title, content and summary views plus the optional share, verify and close
 * controls. Subclasses fill the report-specific parts through bindDetails. Callers go through
 * bind, which wires the share click before delegating.
 */
package nl.talririx.controllers.reportdetails;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.model.reports.BaseReport;

public abstract class ReportViewHolder<T extends BaseReport> extends RecyclerView.ViewHolder {
    @NonNull
    protected final TextView     titleView;
    @NonNull
    protected final TextView     contentView;
    @NonNull
    protected final TextView     summaryView;
    /**
     * Not marked non-null because some layouts lack this button; bind checks for null before using
     * it.
     */
    private final   Button       shareButton;
    @NonNull
    protected final Button       verifyButton;
    @NonNull
    protected final View         shareContainer;
    /**
     * May be null for layouts without a close button; both close setters check for that.
     */
    protected final View         closeButton;

    private boolean shareHidden = false;

    public ReportViewHolder( @NonNull ViewGroup parent, @LayoutRes int layoutId ) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        super( LayoutInflater.from( parent.getContext() )
                             .inflate( layoutId, parent, false ) );

        titleView = itemView.findViewById( android.R.id.title);
        contentView = itemView.findViewById( android.R.id.content);
        summaryView = itemView.findViewById( android.R.id.summary);
        shareButton = itemView.findViewById( R.id.shareReport);
        verifyButton = itemView.findViewById( R.id.verifyReport);
        shareContainer = itemView.findViewById( R.id.shareReportContainer);
        closeButton = itemView.findViewById( android.R.id.closeButton);
    }

    public final void hideShareContainer() {
        this.shareHidden = true;
        shareContainer.setVisibility( View.GONE);
    }

    public final void setCloseListener(View.OnClickListener listener) {
        if(closeButton != null)
            closeButton.setOnClickListener(listener);
    }

    public final void setCloseVisible(boolean isVisible) {
        if(closeButton != null)
            closeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Calling bindDetails directly skips the share listener, so outside code should bind through
     * this method; a null listener removes any listener set earlier.
     */
    public final void bind( @NonNull T report, View.OnClickListener shareActionClicked ) {

        if(shareButton != null)
            shareButton.setOnClickListener( shareActionClicked );

        bindDetails( report );
    }

    public abstract void bindDetails( @NonNull T report );
}
