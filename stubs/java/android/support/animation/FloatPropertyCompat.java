// Stand-in for support-dynamic-animation's animatable property (library not served).
package android.support.animation;

public abstract class FloatPropertyCompat<T> {

    final String propertyName;

    public FloatPropertyCompat(String name) {
        this.propertyName = name;
    }

    public abstract float getValue(T object);

    public abstract void setValue(T object, float value);
}
