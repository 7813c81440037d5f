/*
 * Supplies display strings by role, such as title, subtitle, message, label, hint, header and
 * footer, each resolved against a Context. Several roles also have variants looked up by string
 * key or resource id, and getTitleForLba builds a title for an Lba.
 */
package nl.talririx.fmcore.config.api;

import android.content.Context;

import nl.talririx.fmcore.data.model.reports.Lba;

public interface StringProvider {

    String getTitle(Context context);

    String getTitleForLba(Context context, Lba lba);

    String getTitleByKey(Context context, String key);

    String getTitleById(Context context, int resId);

    String getSubtitle(Context context);

    String getSubtitleByKey(Context context, String key);

    String getSubtitleById(Context context, int resId);

    String getMessage(Context context);

    String getMessageByKey(Context context, String key);

    String getMessageById(Context context, int resId);

    String getLabel(Context context);

    String getLabelByKey(Context context, String key);

    String getHint(Context context);

    String getDescription(Context context);

    String getSummary(Context context);

    String getFooter(Context context);

    String getHeader(Context context);

    String getAction(Context context);

    String getCaption(Context context);
}
