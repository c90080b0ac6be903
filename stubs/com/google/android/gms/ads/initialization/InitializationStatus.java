// Stand-in for the Mobile Ads initialization status; the stand-in has no adapters to report.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
