// Stand-in for a Mobile Ads feature flag: a flag with its value.
package w4;

public final class pl<T> {

    final T value;

    public pl(T value) {
        this.value = value;
    }
}
