package nl.talririx.fmcore.data.roads;

import android.content.Context;

/**
 * Keeps a context per instance; the queries themselves are the inherited static methods and take
 * the database as an argument.
 */
public final class HmpQueryFactory extends HmpQueries {

    private Context context;

    /**
     * @param context application context
     */
    private HmpQueryFactory(Context context) {
        this.context = context;
    }

    /**
     * Creates a new HmpQueryFactory based on the provided device context.
     *
     * @param context application context
     * @return a new instance of HmpQueryFactory
     */
    public static HmpQueryFactory create(Context context) {
        return new HmpQueryFactory(context);
    }
}
