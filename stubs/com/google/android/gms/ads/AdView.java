// Stand-in for the Google Mobile Ads SDK's banner view (the SDK is not served here): a plain View
// that keeps the last request it was asked to load and fetches no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest lastRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
    }

    public AdRequest getLastRequest() {
        return lastRequest;
    }

    public void resume() {
    }

    public void pause() {
    }
}
