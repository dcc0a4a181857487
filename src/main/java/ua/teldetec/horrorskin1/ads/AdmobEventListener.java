/*
 * Receives the interstitial ad events that loadSplash forwards from the ad's listener.
 */
package ua.teldetec.horrorskin1.ads;

public interface AdmobEventListener {
    public void adStartLoad();
    public void adLoaded();
    public void adClosed();
    public void adClicked();
}
