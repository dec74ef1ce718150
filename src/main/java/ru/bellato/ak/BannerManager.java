/*
 * Wraps the ads library for one activity. showBanner adds a banner view to a given LinearLayout
 * and starts loading it, and the pause, resume and destroy methods forward lifecycle calls to that
 * banner once it exists. Interstitials come in two ways: LoadInt prepares one for a later showInt,
 * while showIntImmediately shows one as soon as it has loaded.
 */
package ru.bellato.ak;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BannerManager {

    private Activity activity;
    private AdView adView;
    private static final String AD_MOB_BANNER_ID = "YOUR_AD_MOB_BANNER_ID";
    private static final String INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_UNIT_ID";
    private InterstitialAd interstitial;

    public BannerManager(Activity activity) {
        super();
        this.activity = activity;
    }

    public void showBanner(int adContainer) {
        // Only the latest banner is kept in adView, so lifecycle calls reach only that one.
        adView = new AdView(activity);
        adView.setAdUnitId(AD_MOB_BANNER_ID);
        adView.setAdSize(AdSize.BANNER);
        // The container id must name a LinearLayout in the activity's current content view, so
        // setContentView has to run before this call.
        LinearLayout layout = (LinearLayout) activity.findViewById(adContainer);
        layout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    public void LoadInt(){
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(INTERSTITIAL_UNIT_ID);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

    public void showInt(){
        // Does nothing if LoadInt was never called or the ad has not finished loading yet.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public void showIntImmediately(){
        // показать сразу после загрузки
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(INTERSTITIAL_UNIT_ID);
        interstitial.setAdListener(new AdListener () {
            public void onAdLoaded() {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                super.onAdLoaded();
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    public void onPause() {
        // The null check lets the activity forward lifecycle calls even before showBanner has
        // created a banner.
        if (adView != null) {
            adView.pause();
        }
    }

    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
    }
}
