package nl.talririx.controllers.items.ads;

import android.view.View;

import nl.talririx.controllers.base.BaseViewHolder;
import nl.talririx.models.list.ad.AdListItem;

/**
 * Base for ad rows in lists; bind does nothing here, and subclasses take the host's resume, pause
 * and destroy calls.
 */
public abstract class BannerViewHolder extends BaseViewHolder<AdListItem> {
    public BannerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(AdListItem listItem) {
    }

    /**
     * when parent onResume is called
     */
    public abstract void onResume();

    /**
     * when parent onPause is called
     */
    public abstract void onPause();

    /**
     * when parent onDestroy is called
     */
    public abstract void onDestroy();
}
