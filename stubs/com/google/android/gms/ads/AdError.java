/* Stand-in for Google Mobile Ads, which no registry here serves: a blank ad service. It reports no errors. */
package com.google.android.gms.ads;

/**
 * This class carries no code, message or domain, unlike Google Mobile Ads.
 */
public class AdError {
}
