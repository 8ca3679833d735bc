// Stand-in for the Google Mobile Ads SDK (no registry serves the version the app calls): no ad is ever served.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
