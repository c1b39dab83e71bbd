package com.nortaria.change_life_spells;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds one preloaded interstitial shared by every activity; it is null whenever no ad is ready,
 * so callers must null-check before show().
 */
public class App extends Application {
    public static InterstitialAd mInterstitialAds;

    @Override
    public void onCreate() {
        super.onCreate();
        // Loading here starts the request once per process, so an ad may already be ready when the
        // first activity wants it.
        loadInterstitialAds();
    }

    private void loadInterstitialAds() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(),
                getApplicationContext().getResources().getString(R.string.interstiall_ids),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAds reference will be null until
                        // an ad is loaded.
                        mInterstitialAds = interstitialAd;
                        // Every outcome of showing clears the shared reference, so a shown ad is
                        // never shown again; no new load is started, so later checks find null.
                        mInterstitialAds.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                                // Called when a click is recorded for an ad.
                                super.onAdClicked();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                // Set the ad reference to null so you don't show the ad a second time.
                                mInterstitialAds = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Called when ad fails to show.
                                mInterstitialAds = null;
                            }

                            @Override
                            public void onAdImpression() {
                                // Called when an impression is recorded for an ad.
                                super.onAdImpression();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                mInterstitialAds = null;
                            }
                        });
                    }


                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Leaves the shared reference null so callers skip showing.
                        mInterstitialAds = null;

                    }
                });
    }
}
