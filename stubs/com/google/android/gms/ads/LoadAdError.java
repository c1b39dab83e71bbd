/* Stand-in for Google Mobile Ads, which no registry here serves: a blank ad service. It reports no load errors. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
