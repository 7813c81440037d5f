/*
 * Carries no state; its public constructor ignores the marker argument and forwards to the private
 * one.
 */
package nl.talririx.controllers.activities.main;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MainDrawerActivity$Companion {
    private MainDrawerActivity$Companion() {
    }

    public MainDrawerActivity$Companion(DefaultConstructorMarker marker) {
        this();
    }
}
