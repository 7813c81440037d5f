/*
 * Plain voice pack description whose public fields are set by the constructor.
 * ValsarenSettings.getVoicePacks returns arrays of it obtained from native code.
 */
package evtavo;

public final class ValsarenSettings$VoicePack {
    public String name;
    public String locale;
    public String dictorName;
    public boolean isDefaultForLocale;
    public boolean isFemaleVoice;

    public ValsarenSettings$VoicePack(String name, String locale, String dictorName, boolean isDefaultForLocale, boolean isFemaleVoice) {
        this.name = name;
        this.locale = locale;
        this.dictorName = dictorName;
        this.isDefaultForLocale = isDefaultForLocale;
        this.isFemaleVoice = isFemaleVoice;
    }
}
