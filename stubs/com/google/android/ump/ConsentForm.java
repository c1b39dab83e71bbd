/* Stand-in for the User Messaging Platform, which no registry here serves: consent is never required, so no form is shown. */
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
