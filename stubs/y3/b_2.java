// Stand-in for the Mobile Ads initialization status; the stand-in has no adapters to report.
package y3;

public final class b_2 {
}
