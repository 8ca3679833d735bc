// Stand-in for the Google Mobile Ads SDK (no registry serves the version the app calls): no ad is ever served.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
