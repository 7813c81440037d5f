/*
 * A switch over IconStyle can index this array by a constant's ordinal. Any constant not assigned
 * in the static block reads as Java's default of 0.
 */
package nl.talririx.views;

import nl.talririx.fmcore.data.common.IconStyle;

// Maps IconStyle ordinals to switch case numbers.
public final class IconStyleMapping {
    public static final int[] $SwitchMap$nl$talririx$fmcore$data$style$IconStyle = new int[IconStyle.values().length];

    static {
        $SwitchMap$nl$talririx$fmcore$data$style$IconStyle[IconStyle.NONE.ordinal()] = 1;
        $SwitchMap$nl$talririx$fmcore$data$style$IconStyle[IconStyle.CLASSIC.ordinal()] = 2;
        $SwitchMap$nl$talririx$fmcore$data$style$IconStyle[IconStyle.EMOJI.ordinal()] = 3;
        $SwitchMap$nl$talririx$fmcore$data$style$IconStyle[IconStyle.CUSTOM.ordinal()] = 4;
    }
}
