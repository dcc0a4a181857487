// Stand-in for the Google Mobile Ads SDK's AdMob adapter: only its class, the key of the
// network extras bundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
