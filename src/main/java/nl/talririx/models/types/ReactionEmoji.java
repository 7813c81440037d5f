/*
 * Reaction emoji, each holding a Unicode code point. getCodePoint returns the stored code point,
 * except for SMILING during the Christmas period, when it returns a fixed alternative.
 * fromNameOrDefault turns a constant name back into a value.
 */
package nl.talririx.models.types;

import nl.talririx.util.BuildFlavor;

public enum ReactionEmoji {

    SMILING(0x1F604),
    HALO(0x1F607),
    SUNGLASSES(0x1F60E),
    POOP(0x1F4A9),
    THUMBS_UP(0x1F44D),
    MONKEY(0x1F648),
    SUN(0x2600),
    FIRE(0x1F525),
    RACING_CAR(0x1F3CE),
    SIREN(0x1F6A8),
    AUTOMOBILE(0x1F697),
    POLICE_CAR(0x1F693),
    PARTY_POPPER(0x1F389),
    BICEPS(0x1F4AA),
    OK_HAND(0x1F44C),
    CRYSTAL_BALL(0x1F52E);

    private int codePoint;

    ReactionEmoji(int codePoint) {
        this.codePoint = codePoint;
    }

    public final int getCodePoint() {
        if (this == SMILING && BuildFlavor.isChristmasPeriod()) {
            return 0x01F385;
        } else {
            return codePoint;
        }
    }

    /**
     * Matching is case-sensitive and exact. "FIRE" gives FIRE, but "fire", an unknown name or null
     * make valueOf throw, and the catch returns SMILING.
     */
    public static ReactionEmoji fromNameOrDefault(String name) {
        try {
            return ReactionEmoji.valueOf(name);
        } catch (Exception e) {
            return SMILING;
        }
    }

}
