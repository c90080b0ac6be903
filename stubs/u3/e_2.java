// Stand-in for the Mobile Ads ad size; h is the standard banner.
package u3;

public final class e_2 {

    public static final e_2 h = new e_2(320, 50);

    private final int width;
    private final int height;

    private e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
