// Stand-in for the Mobile Ads object wrapper: holds one value.
package u4;

public final class b_2<T> {

    private final T value;

    public b_2(T value) {
        this.value = value;
    }
}
