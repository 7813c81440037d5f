/*
 * Immutable value holding a name with two integers, occurrences and index. Equality and hashing
 * use all three fields, so two instances with equal values act as the same element in sets and as
 * the same key in maps.
 */
package nl.talririx.util;

import kotlin.jvm.internal.Intrinsics;

public final class RoadNameOccurrence {
    final int index;
    final String name;
    final int occurrences;

    public RoadNameOccurrence(String name, int occurrences, int index) {
        // A null name throws here, so name is never null after construction.
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.name = name;
        this.occurrences = occurrences;
        this.index = index;
    }

    @Override
    public final String toString() {
        return "RoadNameWithOccurrencesAndIndex(name=" + this.name + ", occurrences=" + this.occurrences + ", index=" + this.index + ")";
    }

    @Override
    public final int hashCode() {
        String str = this.name;
        // Combines name, occurrences and index with multiplier 31, using the same fields that
        // equals compares.
        return (((str != null ? str.hashCode() : 0) * 31) + this.occurrences) * 31 + this.index;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same instance is equal at once, without comparing fields.
        if (this != obj) {
            if (obj instanceof RoadNameOccurrence) {
                RoadNameOccurrence roadNameOccurrence = (RoadNameOccurrence) obj;
                if (Intrinsics.areEqual((Object) this.name, (Object) roadNameOccurrence.name) && this.occurrences == roadNameOccurrence.occurrences && this.index == roadNameOccurrence.index) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
