// Stand-in for the Google consent SDK (not served here): the consent answers.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
