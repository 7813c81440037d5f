/*
 * Turn priorities with int codes: KEEP_DEFAULT is -1, the others 0 and 1.
 */
package nl.talririx.fmcore.models.navigation;

public enum TurnPriority {
    KEEP_DEFAULT(-1), PROTECTED(0), PERMISSIVE(1);

    public int value;

    TurnPriority(int value) {
        this.value = value;
    }
}
