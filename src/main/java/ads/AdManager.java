/*
 * Wraps Google Mobile Ads for one Activity. The constructor loads ad unit ids and the interstitial
 * delay from an asset properties file into static fields that every instance shares.
 * createBannerAd builds and loads a banner, and showInterstitialIfDue shows the ad held in
 * interstitialAd once enough time has passed since lastInterstitialShown. InterstitialLoadCallback
 * and InterstitialAdCallback fill and clear interstitialAd, so it is non-null only while a loaded
 * ad waits to be shown. isNetworkConnected gates both showing and banner visibility.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

public class AdManager {

    public static String interstitialAdUid = "";
    public static String bannerAdUid = "";
    /**
     * Minimum gap between interstitials in milliseconds, read from interstitial_ad_timedelay, and
     * compared with a strict greater-than in showInterstitialIfDue.
     */
    public static long interstitialDelayMillis;
    /**
     * Shared by all instances, and it must be non-null whenever showInterstitialIfDue runs, since
     * it is formatted there.
     */
    public static Date lastInterstitialShown;
    public Activity activity;
    public InterstitialAd interstitialAd;
    public static Properties adsConfig;
    public AdView bannerView;


    public AdManager(Activity activity){
        this.activity = activity;
        // Config is loaded only while adsConfig is null, so the file is read once per process. If
        // the file can't be opened, adsConfig stays null and the next AdManager tries again.
        if(adsConfig == null) {
            synchronized (AdManager.class) {
                AssetManager assetManager = activity.getResources().getAssets();
                InputStream inputStream = null;

                try {
                    inputStream = assetManager.open("ads_config.properties");
                    adsConfig = new Properties();
                    adsConfig.load(inputStream);
                    inputStream.close();

                    if (Boolean.TRUE.toString().equalsIgnoreCase(adsConfig.getProperty("show_test_ads")))
                        adsConfig.getProperty("test_device_id");

                    interstitialAdUid = adsConfig.getProperty("interstitial_ad_uid");
                    // The property must be present and a decimal integer, otherwise Long.parseLong
                    // throws NumberFormatException, which the IOException handler below does not
                    // catch.
                    interstitialDelayMillis = Long.parseLong(adsConfig
                            .getProperty("interstitial_ad_timedelay"));
                    bannerAdUid = adsConfig.getProperty("general_banner_uid");


                } catch (IOException e) {
                    System.err.println("Failed to open Google Ads Configuration property file");
                    e.printStackTrace();
                }
            }
        }
    }


    public void showInterstitialIfDue(){
        if(isNetworkConnected() && interstitialAd != null) {
            // Formatting and reparsing with a pattern that stops at seconds drops the
            // milliseconds, so both times and their difference are whole seconds.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            Date date1 = null, date2 = null;

            try {
                date1 = dateFormat.parse(dateFormat.format(lastInterstitialShown));
            } catch (ParseException e1) {
                Log.d("GoogleAdMobWrapper", "Error parsing date1 inside method isThisRightTime()");
                e1.printStackTrace();
            }

            Calendar calendar = Calendar.getInstance();

            try {
                date2 = dateFormat.parse(dateFormat.format(calendar.getTime()));
            } catch (ParseException e1) {
                Log.d("GoogleAdMobWrapper", "Error parsing date2 inside method isThisRightTime()");
                e1.printStackTrace();
            }

            Log.i("GoogleAdMobWrapper", "Previous Ad Shown Time: " + date1);
            Log.i("GoogleAdMobWrapper", "Current Time: " + date2);


            long difference = 0;
            // If either parse failed, the difference stays 0, which never exceeds a non-negative
            // delay, so no ad is shown.
            if ((date1 != null) && (date2 != null)) {
                difference = date2.getTime() - date1.getTime();
            }

            Log.i("GoogleAdMobWrapper", "Time difference between two Ads :" + difference);

            boolean isRightTime = false;
            // Example: with a delay of 60000, last shown at 12:00:00.750 and now 12:01:01.200, the
            // truncated times 12:00:00 and 12:01:01 differ by 61000, so the ad is shown. A
            // difference of exactly 60000 would not show it.
            if (difference > interstitialDelayMillis) {
                isRightTime = true;
                // The timestamp is updated before show is called, whether or not the ad actually
                // appears.
                lastInterstitialShown = calendar.getTime();
            }

            if (isRightTime) {
                interstitialAd.show(this.activity);
            }
        }
    }



    public AdView createBannerAd(){
        bannerView = new AdView(activity);
        bannerView.setAdSize(AdSize.BANNER);
        bannerView.setAdUnitId(bannerAdUid);

        // Only onAdFailedToLoad does anything. The other listener methods are empty.
        bannerView.setAdListener(new AdListener(){
            @Override
            public void onAdClosed()
            {
            }
            @Override
            public void onAdLoaded()
            {
            }
            @Override
            public void onAdClicked()
            {
            }
            @Override
            public void onAdOpened()
            {
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                AppLog.logError("AD", "Failed to Load " + loadAdError.getMessage());
                String error = String.format("domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                AppLog.showToastIfEnabled(activity,
                                "onAdFailedToLoad() with error: " + error);
                AppLog.logError("Ad",
                                "onAdFailedToLoad() with error: " + error);
            }
        });

        // The request is loaded even when offline; connectivity only sets the initial visibility,
        // which nothing here updates later.
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
        if(isNetworkConnected()) {
            bannerView.setVisibility(View.VISIBLE);
        }else {
            bannerView.setVisibility(View.GONE);
        }

        return bannerView;
    }



    public final boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Compares the name of the NetworkInfo.State enum, so any state other than CONNECTED,
        // CONNECTING included, counts as offline, as does a null active network.
        return (networkInfo != null && networkInfo.getState().toString().equals("CONNECTED"));
    }

}
