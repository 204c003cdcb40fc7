/* Stand-in for the Google Mobile Ads SDK: what initialisation reports. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
