/*
 * Receives the consent decision: true means personalized ad requests, false means
 * non-personalized.
 */
package ua.teldetec.horrorskin1.ads;

public interface AdsReadyListener {
    void onReady(boolean isPersonalized);
}
