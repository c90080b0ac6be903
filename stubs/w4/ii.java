// Stand-in for the Mobile Ads flag store: ii.d.c.a(flag) reads a flag's value.
package w4;

public final class ii {

    public static final ii d = new ii();

    public final Flags c = new Flags();

    private ii() {
    }

    public static final class Flags {
        public <T> T a(pl<T> flag) {
            return flag.value;
        }
    }
}
