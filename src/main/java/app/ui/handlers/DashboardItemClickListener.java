/*
 * Routes taps on the dashboard grid. Positions 0 to 10 each log an analytics event, build an
 * intent carrying a section key, a title id and a feed URL, show an interstitial if one is due,
 * open a content screen and reset that tile's icon to its default. Position 11 opens a shop page
 * outside the app. Every tap, including one on a position with no case, disables the grid before
 * the switch, and a delayed task is posted to follow it.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import ads.AppLog;
import ads.EnableViewTask;
import ads.PrefsHelper;

import ganesh.puja.aarti.GlobalApp;
import ganesh.puja.aarti.R;
import ganesh.puja.aarti.activities.DashboardActivity;
import ganesh.puja.aarti.activities.ListViewActivity;
import ganesh.puja.aarti.activities.VideoPlayerActivity;

import java.net.URL;

public class DashboardItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Each tap reads the context, ad manager, icon arrays and resources from this activity.
     */
    public final DashboardActivity activity;

    public DashboardItemClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // index is 1-based: position 0 is case 1. The array writes use index - 1 to get back to
        // the tapped slot, so case 3 writes slot 2.
        int index = position + 1;
        // Built before the switch and used by every case except 4 and 12, which build their own
        // intents.
        Intent toView = new Intent(activity, ListViewActivity.class);
        // Block further clicks for a second
        adapterView.setEnabled(false);
        // postDelayed on the view runs the task on the UI thread 1000 ms later.
        adapterView.postDelayed(new EnableViewTask(adapterView), 1000L);
        // Cases 1 to 11 differ only in event name, section key, title id, URL resource and
        // drawable. A position above 11 matches no case, so apart from the click block nothing
        // happens.
        switch (index) {

            case 1:
                GlobalApp.logEvent("Satvik Murti");
                toView.putExtra("section", "ganeshmurti");
                // The title id is sent as a string extra, not an int, so the receiving screen must
                // read it as a string.
                toView.putExtra("title_id", "2131689719");
                // The feed URL is the stored base_feed_URL joined directly to a section string
                // resource, with no separator added between them.
                toView.putExtra("url", PrefsHelper.getPreference(activity.context, "base_feed_URL") +
                        activity.getString(R.string.satvik_murti_url));
                // The interstitial check runs before startActivity, so any ad is requested while
                // the dashboard is still in front.
                activity.adManager.showInterstitialIfDue();
                activity.startActivity(toView);
                // drawableIds is the same static array that DashboardRefreshCallback fills with
                // "new" icons. Writing the default back here clears that mark for later adapter
                // rebinds, and the next line updates the tile on screen now.
                activity.drawableIds[index - 1] = activity.defaultIcons[index - 1];
                ((ImageView) view).setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_1));
                break;

            case 2:
                GlobalApp.logEvent("Upasana Shastra");
                toView.putExtra("section", "upasana");
                toView.putExtra("title_id", "2131689741");
                toView.putExtra("url", PrefsHelper.getPreference(activity.context, "base_feed_URL") +
                        activity.getString(R.string.upasana_shastra_url));
                activity.adManager.showInterstitialIfDue();
                activity.startActivity(toView);
                activity.drawableIds[index - 1] = activity.defaultIcons[index - 1];
                ((ImageView) view).setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_2));
                break;

            case 3:
                GlobalApp.logEvent("Pujavidhi");
                toView.putExtra("section", "pujavidhi");
                toView.putExtra("title_id", "2131689701");
                toView.putExtra("url", PrefsHelper.getPreference(activity.context, "base_feed_URL") +
                        activity.getString(R.string.puja_vidhi_url));
                activity.adManager.showInterstitialIfDue();
                activity.startActivity(toView);
                activity.drawableIds[index - 1] = activity.defaultIcons[index - 1];
                ((ImageView) view).setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_3));
                break;

            case 4:
                GlobalApp.logEvent("Ganesh Chaturthi Videos");
                // Case 4 goes to the video player instead, so it needs its own intent.
                Intent toVideosView = new Intent(activity, VideoPlayerActivity.class);
                toVideosView.putExtra("section", "videos");
                toVideosView.putExtra("title_id", "2131689750");
                toVideosView.putExtra("url", PrefsHelper.getPreference(activity.context, "base_feed_URL") +
                        activity.getString(R.string.videos_url));
                // video_id and start_point are extras that only this case sends.
                toVideosView.putExtra("video_id", "dx_lwsSWHyM");
                toVideosView.putExtra("start_point", "from_dashboard");
                activity.adManager.showInterstitialIfDue();
                activity.startActivity(toVideosView);
                activity.drawableIds[index - 1] = activity.defaultIcons[index - 1];
                ((ImageView) view).setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_4));
                break;

            case 5:
                GlobalApp.logEvent("Aarati ani Stotre");
                toView.putExtra("section", "aaratistotre");
                toView.putExtra("title_id", "2131689494");
                toView.putExtra("url", PrefsHelper.getPreference(activity.context, "base_feed_URL") +
                        activity.getString(R.string.aarati_stotre_url));
                activity.adManager.showInterstitialIfDue();
                activity.startActivity(toView);
                activity.drawableIds[index - 1] = activity.defaultIcons[index - 1];
                ((ImageView) view).setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_5));
                break;

            case 6:
                GlobalApp.logEvent("Adarsh Ganeshostav");
                toView.putExtra("section", "adarshganeshotsav");
                toView.putExtra("title_id", "2131689527");
                toView.putExtra("url", PrefsHelper.getPreference(activity.context, "base_feed_URL") +
                        activity.getString(R.string.adarsh_utsav_url));
                activity.adManager.showInterstitialIfDue();
                activity.startActivity(toView);
                activity.drawableIds[index - 1] = activity.defaultIcons[index - 1];
                ((ImageView) view).setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_6));
                break;

            case 7:
                GlobalApp.logEvent("Ganapati Visarjan");
                toView.putExtra("section", "visarjan");
                toView.putExtra("title_id", "2131689752");
                toView.putExtra("url", PrefsHelper.getPreference(activity.context, "base_feed_URL") +
                        activity.getString(R.string.visarjan_url));
                activity.adManager.showInterstitialIfDue();
                activity.startActivity(toView);
                activity.drawableIds[index - 1] = activity.defaultIcons[index - 1];
                ((ImageView) view).setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_7));
                break;

            case 8:
                GlobalApp.logEvent("Widamban Rokha");
                toView.putExtra("section", "widamban");
                toView.putExtra("title_id", "2131689755");
                toView.putExtra("url", PrefsHelper.getPreference(activity.context, "base_feed_URL") +
                        activity.getString(R.string.widamban_url));
                activity.adManager.showInterstitialIfDue();
                activity.startActivity(toView);
                activity.drawableIds[index - 1] = activity.defaultIcons[index - 1];
                ((ImageView) view).setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_8));
                break;

            case 9:
                GlobalApp.logEvent("Tirthkshetre");
                toView.putExtra("section", "tirthkshetre");
                toView.putExtra("title_id", "2131689735");
                toView.putExtra("url", PrefsHelper.getPreference(activity.context, "base_feed_URL") +
                        activity.getString(R.string.tirth_kshetre_url));
                activity.adManager.showInterstitialIfDue();
                activity.startActivity(toView);
                activity.drawableIds[index - 1] = activity.defaultIcons[index - 1];
                ((ImageView) view).setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_9));
                break;

            case 10:
                GlobalApp.logEvent("Stories");
                toView.putExtra("section", "stories");
                toView.putExtra("title_id", "2131689731");
                toView.putExtra("url", PrefsHelper.getPreference(activity.context, "base_feed_URL") +
                        activity.getString(R.string.stories_url));
                activity.adManager.showInterstitialIfDue();
                activity.startActivity(toView);
                activity.drawableIds[index - 1] = activity.defaultIcons[index - 1];
                ((ImageView) view).setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_10));
                break;

            case 11:
                GlobalApp.logEvent("Sanshodhan");
                toView.putExtra("section", "sanshodhan");
                toView.putExtra("title_id", "2131689717");
                toView.putExtra("url", PrefsHelper.getPreference(activity.context, "base_feed_URL") +
                        activity.getString(R.string.sanshodhan_url));
                activity.adManager.showInterstitialIfDue();
                activity.startActivity(toView);
                activity.drawableIds[index - 1] = activity.defaultIcons[index - 1];
                ((ImageView) view).setImageDrawable(activity.getResources().getDrawable(R.drawable.btn_11));
                break;

            case 12:
                // The shop opens outside the app. It neither calls showInterstitialIfDue nor resets its
                // icon.
                GlobalApp.logEvent("Granth Shop");
                // The shop URL is a string resource followed by a fixed campaign query string,
                // with no base_feed_URL involved.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(activity.getResources().getString(R.string.shop_granth_url));
                stringBuilder.append("?utm_source=androidapp&utm_medium=granth.shop&utm_campaign=ganesh.pujavidhi");
                String url = stringBuilder.toString();
                String TAG = "DashboardActivity";
                AppLog.logDebug(TAG, "Redirecting to Shop URL " + url);
                boolean returnValue;
                // The URL is checked by building a URL and converting it to a URI; if either
                // throws, the URL counts as invalid. For example, a value with no scheme fails in
                // the URL constructor.
                try {
                    URL urlObject = new URL(url);
                    urlObject.toURI();
                    returnValue = true;

                } catch (Exception e) {
                    returnValue = false;
                }
                if (returnValue) {
                    // A valid URL is handed to whichever app handles ACTION_VIEW for it, outside
                    // this app.
                    Intent toShopIntent = new Intent(Intent.ACTION_VIEW);
                    toShopIntent.setData(Uri.parse(url));
                    activity.startActivity(toShopIntent);
                } else {
                    // When the URL is invalid, nothing is started and only the toast call is made.
                    AppLog.showToastIfEnabled(activity.context, "INVALID URL");
                }
                break;
        }
    }
}
