/*
 * Intent builder that targets TalririxBaseService_, so callers start the subclass that fills in
 * the managers.
 */
package nl.talririx.services.base;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class TalririxBaseServiceBuilder
    extends ServiceIntentBuilder<TalririxBaseServiceBuilder>
{


    public TalririxBaseServiceBuilder(Context context) {
        super(context, TalririxBaseService_.class);
    }

}
