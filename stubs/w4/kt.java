// Stand-in for the Mobile Ads mediation adapter registry; the stand-in has no adapters.
package w4;

public final class kt {
}
