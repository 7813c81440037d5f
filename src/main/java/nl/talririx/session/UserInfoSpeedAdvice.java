/*
 * Immutable pair of a non-null id and an integer speed advice with value equality: two instances
 * are equal when both their ids and their speed advices match. The constructor rejects a null id
 * through Kotlin's parameter check.
 */
package nl.talririx.session;

import kotlin.jvm.internal.Intrinsics;

public final class UserInfoSpeedAdvice {
    public final String id;
    public final int speedAdvice;

    public UserInfoSpeedAdvice(String id, int speedAdvice) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        this.id = id;
        this.speedAdvice = speedAdvice;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UserInfoSpeedAdvice) {
                UserInfoSpeedAdvice that = (UserInfoSpeedAdvice)other;
                if (Intrinsics.areEqual(this.id, that.id) && this.speedAdvice == that.speedAdvice) {
                    return true;
                }

                return false;
            }
        }
        else {
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        String value = this.id;
        int hash;
        if(value != null) {
            hash = value.hashCode();
        }
        else {
            hash = 0;
        }

        // For example, id "a" hashes to 97, so a speedAdvice of 50 gives 97 * 31 + 50 = 3057;
        // equal objects always give equal hashes.
        return hash * 31 + this.speedAdvice;
    }

    @Override
    public final String toString() {
        return "UserInfoSpeedAdvice(id=" + this.id + ", speedAdvice=" + this.speedAdvice + ")";
    }
}
