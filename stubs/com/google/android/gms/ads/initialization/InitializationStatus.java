/* Stand-in for Google Mobile Ads, which no registry here serves: a blank ad service. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
