/*
 * Decides whether ads may be personalized and loads banner and interstitial ads to match.
 * checkConsent asks the consent SDK for the user's status and shows a consent form only when the
 * status is unknown and the request comes from the EEA or an unknown place. Each decision is
 * reported through AdsReadyListener.onReady rather than returned. That boolean is then passed to
 * loadBanner or loadSplash, which build their requests through getAdRequest. The static form field
 * is shared by checkConsent's form flow and changeMind, and the form's own load callback reads it
 * to show the form.
 */
package ua.teldetec.horrorskin1.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;

import ua.teldetec.horrorskin1.R;

public class AdmobController {

    /**
     * Holds the form being loaded. It is assigned before load() so onConsentFormLoaded can call
     * show() on it, and each checkConsent form flow or changeMind call replaces it.
     */
    private static ConsentForm form;

    /**
     * Taken from the SDK after a successful status update and forced to false when the update
     * fails. checkConsent reads it to decide whether an unknown status needs the form.
     */
    public static boolean inEeaOrUnknown;

    @SuppressWarnings("FieldCanBeLocal")
    private static String policyURL = "https://sites.google.com/view/eugdpr/";

    public static void checkConsent(final Context context, final AdsReadyListener todo) {
        Log.i("ContentInformation", "checkConsent");

        final ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        Log.i("ContentInformation", "have consentInformation instance");

        // The SDK looks up the consent status for the publisher id held in the admob_pub_id string
        // resource.
        String[] publisherIds = {context.getString(R.string.admob_pub_id)};
        Log.i("ContentInformation", "requestConsentInfoUpdate");

        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                Log.i("ContentInformation", "User's consent status successfully updated.");
                Log.i("ContentInformation", consentStatus.name());
                // This is read inside the callback, after the update, so it reflects the location
                // the SDK has just determined.
                inEeaOrUnknown = ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
                Log.i("ContentInformation", "inEeaOrUnknown=" + inEeaOrUnknown);
                switch (consentStatus) {
                    case PERSONALIZED:
                        todo.onReady(true);
                        break;
                    case NON_PERSONALIZED:
                        todo.onReady(false);
                        break;
                    // An unknown status leads to the form only inside the EEA or an unknown
                    // location. Elsewhere the else branch allows personalized ads without asking.
                    case UNKNOWN:
                        if (inEeaOrUnknown) {
                            Log.i("ContentInformation", "Ask form");
                            // If parsing fails, privacyUrl stays null and is still passed to the
                            // builder below.
                            URL privacyUrl = null;
                            try {
                                privacyUrl = new URL(policyURL);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                            // The form offers both the personalized and the non-personalized
                            // option. It must be stored in form before load(), because
                            // onConsentFormLoaded shows it through that field.
                            form = new ConsentForm.Builder(context, privacyUrl)
                                    .withListener(new ConsentFormListener() {
                                        @Override
                                        public void onConsentFormLoaded() {
                                            Log.i("ContentInformation", "onConsentFormLoaded");
                                            form.show();
                                        }

                                        @Override
                                        public void onConsentFormOpened() {
                                            Log.i("ContentInformation", "onConsentFormOpened");
                                        }

                                        @Override
                                        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                            // userPrefersAdFree is ignored here; only the chosen
                                            // status decides personalization.
                                            switch (consentStatus) {
                                                case PERSONALIZED:
                                                    todo.onReady(true);
                                                    break;
                                                case NON_PERSONALIZED:
                                                // Closed without a choice: non-personalized ads, as on a form error.
                                                case UNKNOWN:
                                                    todo.onReady(false);
                                                    break;
                                            }
                                        }

                                        @Override
                                        public void onConsentFormError(String errorDescription) {
                                            Log.w("ContentInformation", errorDescription);
                                            todo.onReady(false);
                                        }
                                    })
                                    .withPersonalizedAdsOption()
                                    .withNonPersonalizedAdsOption()
                                    .build();
                            // The form is shown later, in onConsentFormLoaded, and the result
                            // comes through onConsentFormClosed or onConsentFormError.
                            form.load();
                        } else {
                            todo.onReady(true);
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                Log.i("ContentInformation", "User's consent status failed to update.");
                inEeaOrUnknown = false;
                todo.onReady(false);
            }
        });
        Log.i("ContentInformation", "requestConsentInfoUpdate SENT");
    }

    public static void changeMind(final Context context, final AdsReadyListener todo){
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(policyURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.i("ContentInformation", "onConsentFormLoaded");
                        form.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.i("ContentInformation", "onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        switch (consentStatus) {
                            case PERSONALIZED:
                                todo.onReady(true);
                                break;
                            case NON_PERSONALIZED:
                            // Closed without a choice: non-personalized ads, as on a form error.
                            case UNKNOWN:
                                todo.onReady(false);
                                break;
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.w("ContentInformation", errorDescription);
                        todo.onReady(false);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }

    /**
     * A personalized request carries no extras. Otherwise the npa extras bundle attached for
     * AdMobAdapter is what marks the request as non-personalized.
     */
    private static AdRequest getAdRequest(boolean isPersonalized) {
        AdRequest adRequest;
        if (isPersonalized)
            adRequest = new AdRequest.Builder().build();
        else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        return adRequest;
    }

    /**
     * A fresh request is built on every call, so a changed consent choice takes effect on the next
     * load.
     */
    public static void loadBanner(AdView adView, boolean isPersonalized) {
        AdRequest adRequest = getAdRequest(isPersonalized);
        adView.loadAd(adRequest);
    }

    /**
     * Creates an interstitial for the ads_interstitial_id unit, sends its events to eventListener
     * (which may be null) and starts loading at once. Showing the returned ad is left to the
     * caller, and adLoaded signals that it is ready.
     */
    public static InterstitialAd loadSplash(Context context, final AdmobEventListener eventListener, boolean isPersonalized){
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.ads_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // isLoaded is checked again before reporting, so adLoaded fires only for an ad
                // that is ready to show.
                if (eventListener != null)
                    if (interstitialAd.isLoaded())
                        eventListener.adLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdClosed() {
                if (eventListener != null)
                    eventListener.adClosed();
            }

            @Override
            public void onAdClicked() {
                if (eventListener != null) eventListener.adClicked();
            }
        });
        AdRequest adRequest = getAdRequest(isPersonalized);
        interstitialAd.loadAd(adRequest);
        return interstitialAd;
    }



}
