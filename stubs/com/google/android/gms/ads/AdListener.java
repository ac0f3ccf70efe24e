// Stand-in for the Google Mobile Ads listener: no ad loads, so nothing ever calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
