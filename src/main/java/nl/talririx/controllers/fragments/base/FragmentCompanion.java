/*
 * Stateless class with a private no-argument constructor and a public one that ignores its byte.
 */
package nl.talririx.controllers.fragments.base;

public final class FragmentCompanion {
    private FragmentCompanion() {
    }

    public FragmentCompanion(byte marker) {
        this();
    }
}
