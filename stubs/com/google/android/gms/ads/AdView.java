/* Stand-in for the Google Mobile Ads SDK, which no registry serves: no network, blank ads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** A banner: a plain grey box of its size once an ad is loaded, nothing before. */
public class AdView extends View {
    private AdSize adSize;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Loads at once with no network, unlike the SDK's asynchronous load.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        setBackgroundColor(Color.LTGRAY);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        boolean shown = loaded && adSize != null;
        setMeasuredDimension(shown ? (int) (adSize.widthDp * density) : 0, shown ? (int) (adSize.heightDp * density) : 0);
    }
}
