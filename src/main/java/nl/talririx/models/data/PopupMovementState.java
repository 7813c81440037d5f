/*
 * Holds a panel state and a height as a value object with field-wise equality, hashing and a
 * labelled string. The no-argument constructor gives the uninitialized state with height zero.
 */
package nl.talririx.models.data;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.models.types.PanelState;

public final class PopupMovementState {
    public PanelState state;
    private int height;

    private PopupMovementState(PanelState state) {
        this.state = state;
        this.height = 0;
    }

    // Bit 0 of the mask selects the default state instead of the given one
    public PopupMovementState(PanelState state, int mask) {
        // With mask 3 from the no-argument constructor, bit 0 is set, so the null argument is
        // replaced by PanelState.UNINITIALIZED.
        this((mask & 1) != 0 ? PanelState.UNINITIALIZED : state);
    }

    public PopupMovementState() {
        this(null, 3);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof PopupMovementState))
            return false;

        // Intrinsics.areEqual compares the states with null handling. Height is private and only
        // ever set to zero, so in practice equality depends on the state.
        return Intrinsics.areEqual(state, ((PopupMovementState) other).state) && height == ((PopupMovementState) other).height;
    }

    @Override
    public int hashCode() {
        int result = state != null ? state.hashCode() : 0;
        result = 31 * result + height;
        return result;
    }

    @Override
    public String toString() {
        return "PopupMovementState(state=" + state + ", height=" + height + ")";
    }
}
