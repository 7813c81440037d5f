/*
 * Maps sort orders to and from the integer codes 0, 1 and 2. fromCode turns any other code into
 * UNKNOWN, so only those three codes survive a round trip; toCode on a null order throws in the
 * switch.
 */
package nl.talririx.fmcore.data.common;

public enum SortOrder {

    UNKNOWN, ASCENDING, DESCENDING;

    public static SortOrder fromCode(int code) {
        switch (code) {
            case 0:
                return UNKNOWN;
            case 1:
                return ASCENDING;
            case 2:
                return DESCENDING;
        }
        return UNKNOWN;
    }

    public static int toCode(SortOrder order) {
        switch (order) {
            case UNKNOWN:
                return 0;
            case ASCENDING:
                return 1;
            case DESCENDING:
                return 2;
        }
        return 0;
    }

}
