package nl.talririx.fmcore.data.db;

/**
 * Preference keys under which the version of each offline database is stored.
 */
public enum DbVersionKey {
    ALERTCODES("pref_alertc_db_version"),
    HECTOMETER("pref_hectometer_db_version"),
    ROAD_BE("pref_wegen_be_db_version"),
    ROAD("pref_wegen_db_version"),
    SPEEDCAM("pref_flitspaal_db_version");

    /**
     * Key in the preferences store; renaming it loses the version already stored for that
     * database.
     */
    public final String prefKey;

    private DbVersionKey(String prefKey) {
        this.prefKey = prefKey;
    }

}
