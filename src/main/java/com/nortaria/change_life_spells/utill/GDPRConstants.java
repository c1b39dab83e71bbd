/*
 * Collects ad consent through the User Messaging Platform and starts the Mobile Ads SDK once ads
 * may be requested. gdprMessageInit asks for a consent update. When that succeeds, it shows the
 * form if one is required and then checks canRequestAds. It also checks canRequestAds straight
 * away, so consent saved in an earlier session starts ads without waiting. An atomic flag lets the
 * two paths start the SDK at most once.
 */
package com.nortaria.change_life_spells.utill;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

public class GDPRConstants {

    /**
     * Null until gdprMessageInit runs, and replaced on each call.
     */
    public static ConsentInformation mConsentInformation;
    private static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    public static void gdprMessageInit(Activity activity) {

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        mConsentInformation = UserMessagingPlatform.getConsentInformation(activity);
        mConsentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {

                    // Form errors are only logged, and the code still goes on to the canRequestAds
                    // check.
                    if (formError != null) {
                        Log.e("AddRequested>>>", formError.getMessage());
                    }

                    // Consent has been gathered.
                    if (mConsentInformation.canRequestAds()) {
                        initializeMobileAdsSdk(activity);
                    }
                }),
                formError -> {

                });

        // Runs before the update callbacks, using consent state stored from an earlier session.
        if (mConsentInformation.canRequestAds()) {
            initializeMobileAdsSdk(activity);
        }

    }

    private static void initializeMobileAdsSdk(Activity activity) {

        // Set before the once-only guard, so each call replaces the global request configuration,
        // even after the SDK has started.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(0)
                .setTagForUnderAgeOfConsent(0)
                .setMaxAdContentRating("T")
                .build());

        // Since we're about to initialize the Mobile Ads SDK, let's set isMobileAdsInitializeCalled to
        // true.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            // getAndSet returns the previous value, so only the first caller gets past this point.
            return;
        }


        // The completion callback is empty, so nothing waits for the SDK to finish starting.
        MobileAds.initialize(activity, initializationStatus -> {
        });


    }


}
