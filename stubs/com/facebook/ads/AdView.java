/*
 * Stand-in for Facebook Audience Network's banner view (an ad service whose SDK runs code from
 * a dex loaded at run time, which cannot load on this JVM). No ad is fetched: loadAd reports
 * on the main thread, after it returns, onAdLoaded when a placement id is set, else onError.
 * The banner is a plain solid placeholder of the banner's size.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {

    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(Color.rgb(66, 103, 178));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.round(adSize.height * context.getResources().getDisplayMetrics().density)));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fetches no ad here, unlike the real AdView, which requests one over the network; the
     * listener hears only on a later main-loop turn.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (placementId != null) {
                    adListener.onAdLoaded(AdView.this);
                } else {
                    adListener.onError(AdView.this, new AdError());
                }
            }
        });
    }

    public void destroy() {
    }
}
