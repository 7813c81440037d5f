/*
 * Lookup tables that map an enum constant's ordinal to a case number for switch statements. LOGIN
 * gives 1 and REGISTER 2, DUTCH 1 and FRENCH 2, and every other SupportedLanguage ordinal stays 0.
 * Each table is sized from values().length.
 */
package nl.talririx.controllers.fragments.parking.connect;

import nl.talririx.fmcore.service.locale.SupportedLanguage;

public final class EnumSwitchMaps {
    public static final int[] $SwitchMap$nl$talririx$controllers$fragments$parking$connect$AccountAction = new int[AccountAction.values().length];
    public static final int[] $SwitchMap$nl$talririx$fmcore$service$language$Language;

    static {
        $SwitchMap$nl$talririx$controllers$fragments$parking$connect$AccountAction[AccountAction.LOGIN.ordinal()] = 1;
        $SwitchMap$nl$talririx$controllers$fragments$parking$connect$AccountAction[AccountAction.REGISTER.ordinal()] = 2;
        $SwitchMap$nl$talririx$fmcore$service$language$Language = new int[SupportedLanguage.values().length];
        $SwitchMap$nl$talririx$fmcore$service$language$Language[SupportedLanguage.DUTCH.ordinal()] = 1;
        $SwitchMap$nl$talririx$fmcore$service$language$Language[SupportedLanguage.FRENCH.ordinal()] = 2;
    }
}
