package nl.talririx.lba;

import android.content.Context;

/**
 * Factory for creating LBA parsers
 */
public final class LbaParserFactory extends LbaParser {

    private Context appContext;


    /**
     * The context is stored in the parser's context field. Account and telephony lookups need it
     * during parsing.
     */
    private LbaParserFactory(Context ctx) {
        appContext = ctx;
        this.context = appContext;
    }
    /**
     * Creates an LBA parser
     * @param ctx The context
     * @return Instance of LbaParser
     */
    public static LbaParserFactory create(Context ctx) {
        return new LbaParserFactory(ctx);
    }

}
