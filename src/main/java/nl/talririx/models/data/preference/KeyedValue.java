/*
 * Pairs a string key with a value and keeps the constructor's value as defaultValue; equality and
 * hashing look only at the key, so entries with equal keys but different values count as equal.
 */
package nl.talririx.models.data.preference;

public final class KeyedValue<T> {
    public String key;
    public T value;
    /** The same default as value, under the name some callers read it by. */
    public final T defaultValue;

    public KeyedValue(String key, T value) {
        this.key = key;
        this.value = value;
        // Because value is public and can be reassigned later, defaultValue is the only record of
        // the starting value.
        this.defaultValue = value;
    }

    public final String getKey() {
        return this.key;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = obj != null && (obj instanceof KeyedValue) && ((KeyedValue) obj).key.equals(this.key);
        return result;
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
