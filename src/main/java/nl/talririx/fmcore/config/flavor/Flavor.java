/*
 * Lists the build flavors; each constant carries a flavorName string. The boolean helpers test
 * identity against one or two constants. ConfigHolder.getFlavor returns whichever constant the
 * configuration manager selects.
 */
package nl.talririx.fmcore.config.flavor;

public enum Flavor {
    DEFAULT(""),
    TALRIRIX("talririx"),
    TOURING("touring"),
    RTL("RTL Trafic"),
    CITSINTERNAL("CITSINTERNAL"),
    CITRUSMEISTER("Truckmeister");

    public final String flavorName;

    private Flavor(String flavorName) {
        this.flavorName = flavorName;
    }

    public final boolean isTouring() {
        return this == TOURING;
    }

    public final boolean isRtl() {
        return this == RTL;
    }

    public final boolean isCitrusmeister() {
        return this == CITRUSMEISTER;
    }

    /**
     * Travel times exist only for Belgium, which the touring and RTL flavors cover.
     */
    public final boolean isTravelTimeEnabled() {
        return this == TOURING || this == RTL;
    }

}
